/*
 * Base class for the app tests. Before each test it starts a fresh backend on a free port, routes
 * HTTP through it, and resets the app's static login state and the EventBus; after each test it
 * settles and stops the server. The helpers act as a user would and then settle the main looper,
 * so tests read results without sleeping. recordUrls and intercept swap the OkHttpUtils client for
 * a copy with one more interceptor, and settle watches that client's dispatcher to decide when the
 * app is idle.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import expressserver.ExpressServer;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it runs: its manifest, Application and screens under Robolectric, talking through the proxy
 * setting to a fresh backend replacement for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded accounts (stubs/server/resources/expressserver/seed.json). */
    protected static final String SENDER = "13800000001", UNVERIFIED = "13800000002", PASSWORD = "123456",
            PAY_PASSWORD = "654321";

    /**
     * Recreated for every test, so no backend data carries over between tests.
     */
    protected ExpressServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, so a test never clashes with any other listener.
        server = ExpressServer.start(0);
        // The app addresses fixed hosts, and these properties send its HTTP traffic to this test's
        // server as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // These statics outlive a test in the same JVM, so without this reset a login from an
        // earlier test would carry over.
        UserUtil.userisLogin = false;
        UserUtil.user = new User();
        // a new EventBus for each test, so screens of earlier tests get no events
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Settling first lets calls still in flight finish before the server goes away, instead of
        // ending in connection errors.
        settle();
        server.stop();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // build has already run create, start and resume, and settle then waits for the requests
        // those steps started.
        T activity = build(type, intent).get();
        settle();
        return activity;
    }

    /** The screen set up as launch does, with no wait for its requests; the test drives the rest of its life. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setClass is needed because a plain new Intent has no component. An intent taken from
        // started already names the class and is simply set to the same value.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in on the login screen, as a user does. */
    protected void login(String mobile) {
        LoginAndRegisterActivity activity = launch(LoginAndRegisterActivity.class);
        type(activity, R.id.edit_name, mobile);
        type(activity, R.id.edit_pwd, PASSWORD);
        click(activity, R.id.btn_login);
        // Returns once the app's static login flag turns true; otherwise waitFor fails the test
        // after 15 s.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserUtil.userisLogin;
            }
        });
    }

    /** Every url the app requests from now on, as OkHttp sends it. */
    protected static List<HttpUrl> recordUrls() {
        // Copy-on-write because OkHttp threads append to the list while the test thread reads it.
        final List<HttpUrl> urls = new CopyOnWriteArrayList<>();
        // Rebuilds the current client with one more interceptor. Calls stack, so a later
        // recordUrls or intercept keeps this one.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    public Response intercept(Chain chain) throws IOException {
                        urls.add(chain.request().url());
                        return chain.proceed(chain.request());
                    }
                }).build());
        return urls;
    }

    /**
     * From now on each request to a url ending in the path waits until the returned latch is counted down,
     * then gets the body as the server's answer (null: the server's own).
     */
    protected static CountDownLatch intercept(final String path, final String body) {
        final CountDownLatch release = new CountDownLatch(1);
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    public Response intercept(Chain chain) throws IOException {
                        // Requests to other paths pass straight through without waiting.
                        if (!chain.request().url().encodedPath().endsWith(path)) {
                            return chain.proceed(chain.request());
                        }
                        try {
                            // Blocks the thread running the call (a dispatcher thread for enqueued
                            // calls), so the test can check the screen while the call is held.
                            // Until the latch is counted down, settle sees the call as running and
                            // waits out its full 15 s.
                            release.await();
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                        // The request still reaches the server, so its side effects happen even
                        // when the body is replaced.
                        Response response = chain.proceed(chain.request());
                        if (body == null) {
                            return response;
                        }
                        // The real body is closed before it is discarded so its connection is
                        // released. The replacement body has no media type.
                        response.close();
                        return response.newBuilder().body(ResponseBody.create(null, body)).build();
                    }
                }).build());
        return release;
    }

    /** Runs the main looper until no request is under way. */
    protected static void settle() {
        // For example, five consecutive rounds with no running or queued call end the wait after
        // about 1 s of looper time. A callback that starts a new call in round 3 resets the count
        // to 0. After 15 s of real time the method returns without failing.
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            okhttp3.Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            sleep(20);
        }
    }

    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception and so passes the
                    // catch below unchanged. Exceptions thrown by the condition itself are
                    // wrapped.
                    fail("the app did not get there in time");
                }
                // Uses shorter steps than settle, so a condition is seen soon after it turns true.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly, so text watchers run but no key events are sent.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // Every click settles, so the requests and screen changes it causes have normally finished
        // when click returns.
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen the activity asked to open (past the system's permission dialog), or null. */
    protected static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records a runtime permission request as a started activity with this action.
        // Skipping those returns the first real screen.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    protected static void assertStarted(Activity activity, Class<? extends Activity> type) {
        Intent intent = started(activity);
        // Compares class names, so a missing intent reports as a mismatch against null.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Every visible text under the view, one a line. */
    protected static String texts(View view) {
        // Unlike StartApp.collectTexts, every visible TextView adds a line even when it is empty,
        // and hints are not included. Buttons and edit fields count as TextViews here.
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
