/*
 * Drives the settings page of SettingActivity under Robolectric. The first test has no login: it
 * seeds Glide's disk cache with one file, then checks the shown cache size, the push switch,
 * clearing the cache, the version check and the link to the about page. The push switch flips both
 * JPushInterface.pushStopped and the stored notification flag. The second test logs in as SENDER
 * and keeps a MainActivity controller alive across the logout, then checks that logout empties the
 * cookie jar and its stored copy. The third releases a held logout answer only after the page is
 * destroyed.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.ralvero.team.cityexpressforsend.activity.AboutUsActivity;
import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.activity.SettingActivity;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AppSettingFragment in SettingActivity (page 333). */
public class SettingsTest extends AppTestCase {

    /**
     * Launches a new page on every call, so it reads whatever login and preference state the test
     * has set up before it.
     */
    private static SettingActivity settings() {
        return launch(SettingActivity.class, new Intent().putExtra("page", 333));
    }

    @Test
    public void pushSwitchCacheVersionAndAbout() throws Exception {
        // Glide and its disk cache are one per process, but each test has a new cache directory: start them anew
        for (Field field : new Field[]{Glide.class.getDeclaredField("glide"),
                DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            // setAccessible lets the reflective write reach these fields, and the null target
            // works because both are static. Once they are null, the next Glide use builds a new
            // instance and a new disk cache wrapper over the current cache directory.
            field.setAccessible(true);
            field.set(null, null);
        }
        // Glide keeps its default disk cache in this folder under the app's cache directory, so a
        // file written here gives the page a size to report.
        final File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"));
        // 3 * 1024 = 3072 zero bytes, which the page shows as "3" KB below; any other size changes
        // that expected text.
        out.write(new byte[3 * 1024]);
        out.close();
        final SettingActivity activity = settings();
        // No login has happened in this test, so the logout row stays hidden; the second test sees
        // it visible after login.
        assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());
        // the size in KB; its unit is one of the hidden strings
        assertEquals("3", text(activity, R.id.tv_cache));

        SwitchCompat push = (SwitchCompat) activity.findViewById(R.id.setting_push);
        // Notifications start enabled on fresh preferences. Each click toggles both pushStopped,
        // which only stopPush and resumePush set, and the stored flag. The second click brings
        // both back, so the later steps run with push on.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.pushStopped);
        assertFalse(AppPreferences.getInstance().isNotificationEnabled());
        push.performClick();
        assertFalse(JPushInterface.pushStopped);
        assertTrue(AppPreferences.getInstance().isNotificationEnabled());

        click(activity, R.id.clearCache_rv);
        // Clearing does not finish within the click, so the test polls until the shown size reads
        // "0" before checking that the file is gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(text(activity, R.id.tv_cache));
            }
        });
        assertFalse(new File(cache, "picture.0").exists());

        // the server offers 1.0.3, but the blank number pattern makes the app read any version as 1.0.0
        assertEquals("当前版本V-1.0.2", text(activity, R.id.tv_version));
        // The version read as 1.0.0 is not newer than the installed 1.0.2, so the check ends in
        // the toast saying the app is already the latest version.
        click(activity, R.id.checkUpdate_rv);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.about_us_rv);
        // Robolectric only records the started intent, so the test launches AboutUsActivity with
        // it to check the action bar title "关于我们" (About us).
        Intent about = started(activity);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", launch(AboutUsActivity.class, about).getSupportActionBar().getTitle());
    }

    @Test
    public void logoutClearsTheCookieJarAndReturnsToLogin() {
        login(SENDER);
        // Kept as a controller so the same main screen can be stopped and resumed after the
        // logout.
        ActivityController<MainActivity> main = build(MainActivity.class, new Intent());
        settle();
        CookieJar jar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
        HttpUrl url = HttpUrl.parse("http://203.0.113.10/Express/user/User_getUserSession");
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "city=1; Path=/; Max-Age=3600")));
        // login(SENDER) has already left one cookie for this URL, so the jar holds two once city
        // is added. Max-Age=3600 keeps city from expiring during the test.
        assertEquals(2, jar.loadForRequest(url).size());

        SettingActivity activity = settings();
        // With a user logged in, the logout row shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout).getVisibility());
        click(activity, R.id.logout);
        // Logout must empty both the in-memory jar and the cookie_persistence preferences that
        // hold its copy. Otherwise a later start would log in again from the stored cookie, as
        // storedSessionCookieLogsInAutomatically in SplashTest shows.
        assertTrue(jar.loadForRequest(url).isEmpty());
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("cookie_persistence", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(UserUtil.userisLogin);
        assertStarted(activity, LoginAndRegisterActivity.class);
        assertTrue(activity.isFinishing());

        // back from the login screen: the main screen shows no user
        main.pause().stop().restart().start().resume();
        // Going through stop, restart, start and resume runs the main screen's return path, after
        // which "未登录" (not logged in) must appear among its views.
        settle();
        assertTrue(texts(main.get().getWindow().getDecorView()).contains("未登录"));
    }

    /** Leaving the screen while the logout is under way: its late answer finds no screen. */
    @Test
    public void leavingBeforeTheLogoutAnswerCrashesNothing() {
        login(SENDER);
        ActivityController<SettingActivity> settings = build(SettingActivity.class,
                new Intent().putExtra("page", 333));
        settle();
        // The latch holds the logout answer. The page is destroyed before countDown lets the
        // answer through, and the test passes when the settle that follows throws nothing.
        CountDownLatch held = intercept("User_logout.action", null);
        settings.get().findViewById(R.id.logout).performClick();
        settings.pause().stop().destroy();
        held.countDown();
        settle();
    }
}
