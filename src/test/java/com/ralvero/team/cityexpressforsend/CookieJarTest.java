/*
 * Checks the app's persistent cookie jar. Login stores the session cookie so that a re-created
 * client still sends it, but only to the same host. The jar persists only cookies with an expiry
 * and drops them once they expire or are replaced by an expired cookie with the same identity.
 * jarOfNewStart imitates a restart by re-running the Application's onCreate and reading the cookie
 * jar of the client that onCreate sets up.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Application;
import android.content.Context;

import com.ralvero.team.cityexpressforsend.utils.cookieUtil.PersistentCookieJar;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.SharedPrefsCookiePersistor;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.cache.SetCookieCache;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** utils/cookieUtil: what the jar keeps across a new start of the app, and what it drops. */
public class CookieJarTest extends AppTestCase {

    /**
     * Two different hosts, so a cookie saved for the first must not be loaded for the second.
     */
    private static final HttpUrl MAIN = HttpUrl.parse("http://203.0.113.10/Express/order/Order_findOrder.action"),
            OTHER = HttpUrl.parse("http://203.0.113.1/Express/user/User_getCoupon");

    /**
     * Calling onCreate again makes the app configure its OkHttp client anew, so the returned jar
     * holds what was persisted rather than the previous jar's memory.
     */
    private static CookieJar jarOfNewStart() {
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
    }

    private static String names(List<Cookie> cookies) {
        // A sorted set makes the result independent of load order, for example "[b, c]".
        TreeSet<String> names = new TreeSet<>();
        for (Cookie cookie : cookies) {
            names.add(cookie.name());
        }
        return names.toString();
    }

    @Test
    public void loginSessionOutlivesANewStartForItsOwnHostOnly() {
        login(SENDER);
        CookieJar jar = jarOfNewStart();
        List<Cookie> cookies = jar.loadForRequest(MAIN);
        // Exactly one cookie comes back: the server's session id, marked httpOnly.
        assertEquals(1, cookies.size());
        assertEquals("JSESSIONID", cookies.get(0).name());
        assertTrue(cookies.get(0).httpOnly());
        // The same jar returns nothing for the other host.
        assertTrue(jar.loadForRequest(OTHER).isEmpty());
    }

    @Test
    public void sessionAndExpiredCookiesAreNotKept() throws Exception {
        // Built directly from a cache and a persistor over the app's preferences, so saving here
        // writes to the same storage a new start reads.
        PersistentCookieJar jar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()));
        // a has no expiry, b expires after 1 s and c after an hour. All three share the path, so
        // all of them match MAIN.
        jar.saveFromResponse(MAIN, Arrays.asList(Cookie.parse(MAIN, "a=1; Path=/Express"),
                Cookie.parse(MAIN, "b=1; Path=/Express; Max-Age=1"),
                Cookie.parse(MAIN, "c=1; Path=/Express; Max-Age=3600")));
        // In memory the jar returns all three cookies.
        assertEquals(3, jar.loadForRequest(MAIN).size());
        // A new start sees only b and c, because a cookie without an expiry is never written to
        // the persistor.
        assertEquals("[b, c]", names(jarOfNewStart().loadForRequest(MAIN)));

        // Sleeps past b's 1 s lifetime.
        Thread.sleep(1100);
        // The old jar still holds a in memory and has dropped the expired b.
        assertEquals("[a, c]", names(jar.loadForRequest(MAIN)));
        // Loading also removed b from storage, leaving c as the only entry in the preferences.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("cookie_persistence", Context.MODE_PRIVATE).getAll().size());

        // a cookie of the same identity that has expired, as the server sends on logout, replaces the kept one
        jar.saveFromResponse(MAIN, Collections.singletonList(Cookie.parse(MAIN, "c=; Path=/Express; Max-Age=0")));
        // The Max-Age=0 cookie evicts c both in memory and in storage, so the new start below
        // finds nothing.
        assertEquals("[a]", names(jar.loadForRequest(MAIN)));
        assertTrue(jarOfNewStart().loadForRequest(MAIN).isEmpty());
    }
}
