/*
 * Wraps an OkHttp Cookie so that equality and hashing use only its name, domain, path, secure and
 * hostOnly flags, leaving out value and expiry. Two cookies with the same identity therefore count
 * as one element in hash-based collections, and decorateAll wraps a whole collection for that use.
 */
package com.ralvero.team.cityexpressforsend.utils.cookieUtil.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

class IdentifiableCookie {

  private Cookie cookie;

  /**
   * Keeps the input order and wraps every cookie, duplicates included; an empty collection yields
   * an empty list.
   */
  static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
    List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());
    for (Cookie cookie : cookies) {
      identifiableCookies.add(new IdentifiableCookie(cookie));
    }
    return identifiableCookies;
  }

  IdentifiableCookie(Cookie cookie) {
    this.cookie = cookie;
  }

  Cookie getCookie() {
    return cookie;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof IdentifiableCookie)) {
      return false;
    }

    IdentifiableCookie otherIdentifiableCookie = (IdentifiableCookie) other;
    return otherIdentifiableCookie.cookie.name().equals(cookie.name())
            && otherIdentifiableCookie.cookie.domain().equals(cookie.domain())
            && otherIdentifiableCookie.cookie.path().equals(cookie.path())
            && otherIdentifiableCookie.cookie.secure() == cookie.secure()
            && otherIdentifiableCookie.cookie.hostOnly() == cookie.hostOnly();
  }

  @Override
  public int hashCode() {
    int hash = 17;
    hash = 31 * hash + cookie.name().hashCode();
    hash = 31 * hash + cookie.domain().hashCode();
    hash = 31 * hash + cookie.path().hashCode();
    // Hashes the same five fields that equals compares, so equal wrappers always share a hash.
    hash = 31 * hash + (cookie.secure() ? 0 : 1);
    hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
    return hash;
  }
}
