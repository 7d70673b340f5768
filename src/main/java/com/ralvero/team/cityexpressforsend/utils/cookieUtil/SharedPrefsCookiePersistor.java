package com.ralvero.team.cityexpressforsend.utils.cookieUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps persistent cookies in their own SharedPreferences file, one JSON string per cookie.
 * Session cookies and expired cookies are not kept.
 */
public class SharedPrefsCookiePersistor {

  private SharedPreferences preferences;

  public SharedPrefsCookiePersistor(Context context) {
    preferences = context.getSharedPreferences("cookie_persistence", Context.MODE_PRIVATE);
  }

  public List<Cookie> loadAll() {
    List<Cookie> cookies = new ArrayList<>();
    for (Object value : preferences.getAll().values()) {
      Cookie cookie = decode(String.valueOf(value));
      if (cookie != null) {
        cookies.add(cookie);
      }
    }
    return cookies;
  }

  /**
   * Stores each persistent, unexpired cookie, and drops the stored cookie of the same identity
   * for the others (a session cookie or an expired one replaces it).
   */
  public void saveAll(Collection<Cookie> cookies) {
    SharedPreferences.Editor editor = preferences.edit();
    for (Cookie cookie : cookies) {
      if (cookie.persistent() && cookie.expiresAt() > System.currentTimeMillis()) {
        editor.putString(key(cookie), encode(cookie));
      } else {
        editor.remove(key(cookie));
      }
    }
    editor.commit();
  }

  public void removeAll(Collection<Cookie> cookies) {
    SharedPreferences.Editor editor = preferences.edit();
    for (Cookie cookie : cookies) {
      editor.remove(key(cookie));
    }
    editor.commit();
  }

  public void clear() {
    preferences.edit().clear().commit();
  }

  private static String key(Cookie cookie) {
    return cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|" + cookie.secure()
            + "|" + cookie.hostOnly();
  }

  private static String encode(Cookie cookie) {
    try {
      JSONObject json = new JSONObject();
      json.put("name", cookie.name());
      json.put("value", cookie.value());
      json.put("expiresAt", cookie.expiresAt());
      json.put("domain", cookie.domain());
      json.put("path", cookie.path());
      json.put("secure", cookie.secure());
      json.put("httpOnly", cookie.httpOnly());
      json.put("hostOnly", cookie.hostOnly());
      return json.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Returns null for a string that is not a stored cookie.
   */
  private static Cookie decode(String encoded) {
    try {
      JSONObject json = new JSONObject(encoded);
      Cookie.Builder builder = new Cookie.Builder()
              .name(json.getString("name"))
              .value(json.getString("value"))
              .expiresAt(json.getLong("expiresAt"))
              .path(json.getString("path"));
      if (json.getBoolean("hostOnly")) {
        builder.hostOnlyDomain(json.getString("domain"));
      } else {
        builder.domain(json.getString("domain"));
      }
      if (json.getBoolean("secure")) {
        builder.secure();
      }
      if (json.getBoolean("httpOnly")) {
        builder.httpOnly();
      }
      return builder.build();
    } catch (JSONException | IllegalArgumentException e) {
      e.printStackTrace();
      return null;
    }
  }
}
