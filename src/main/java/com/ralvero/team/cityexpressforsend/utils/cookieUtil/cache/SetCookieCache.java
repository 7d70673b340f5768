package com.ralvero.team.cityexpressforsend.utils.cookieUtil.cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

/**
 * An in-memory {@link CookieCache} that keeps one cookie per name, domain, path, secure and
 * host-only flag; a newer cookie replaces the older one.
 */
public class SetCookieCache implements CookieCache {

  private Set<IdentifiableCookie> cookies = new HashSet<>();

  @Override
  public void addAll(Collection<Cookie> newCookies) {
    for (IdentifiableCookie cookie : IdentifiableCookie.decorateAll(newCookies)) {
      // Set.add keeps the old element when an equal one is present, so remove it first.
      cookies.remove(cookie);
      cookies.add(cookie);
    }
  }

  @Override
  public void clear() {
    cookies.clear();
  }

  @Override
  public Iterator<Cookie> iterator() {
    final Iterator<IdentifiableCookie> iterator = cookies.iterator();
    return new Iterator<Cookie>() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public Cookie next() {
        return iterator.next().getCookie();
      }

      @Override
      public void remove() {
        iterator.remove();
      }
    };
  }
}
