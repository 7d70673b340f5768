package com.ralvero.team.cityexpressforsend.utils.cookieUtil.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * A collection of {@link Cookie} meant to do some kind of session or persistent cache.
 * It extends {@link Iterable} in order to allow sequential reads of the cookies.
 */
public interface CookieCache extends Iterable<Cookie> {

  /**
   * Adds all cookies contained in the collection to this cache.
   *
   * @param cookies a collection of cookies to be added
   */
  void addAll(Collection<Cookie> cookies);

  /**
   * Clear this cache.
   */
  void clear();
}
