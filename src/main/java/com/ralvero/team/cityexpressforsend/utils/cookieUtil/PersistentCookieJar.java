package com.ralvero.team.cityexpressforsend.utils.cookieUtil;

import com.ralvero.team.cityexpressforsend.utils.cookieUtil.cache.CookieCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * A {@link ClearableCookieJar} that serves cookies from a {@link CookieCache} and keeps the
 * persistent ones in SharedPreferences, so a session survives a restart of the app.
 * Expired cookies are dropped when they are next looked at.
 */
public class PersistentCookieJar implements ClearableCookieJar {

  private CookieCache cache;
  private SharedPrefsCookiePersistor persistor;

  public PersistentCookieJar(CookieCache cache, SharedPrefsCookiePersistor persistor) {
    this.cache = cache;
    this.persistor = persistor;
    this.cache.addAll(persistor.loadAll());
  }

  @Override
  public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    cache.addAll(cookies);
    persistor.saveAll(cookies);
  }

  @Override
  public synchronized List<Cookie> loadForRequest(HttpUrl url) {
    List<Cookie> expiredCookies = new ArrayList<>();
    List<Cookie> validCookies = new ArrayList<>();
    for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
      Cookie cookie = it.next();
      if (cookie.expiresAt() < System.currentTimeMillis()) {
        expiredCookies.add(cookie);
        it.remove();
      } else if (cookie.matches(url)) {
        validCookies.add(cookie);
      }
    }
    persistor.removeAll(expiredCookies);
    return validCookies;
  }

  @Override
  public synchronized void clear() {
    cache.clear();
    persistor.clear();
  }
}
