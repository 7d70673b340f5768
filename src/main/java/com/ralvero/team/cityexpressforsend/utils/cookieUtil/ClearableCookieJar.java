package com.ralvero.team.cityexpressforsend.utils.cookieUtil;

import okhttp3.CookieJar;

/**
 * A cookie jar that can be cleared.
 */
public interface ClearableCookieJar extends CookieJar {

  /**
   * Clear the cookie jar.
   */
  void clear();
}
