/*
 * The shared-preferences round trip depends on order. KeptStateApplication restores the saved
 * files before the app's own onCreate reads anything, and start saves them back only after the
 * last screen has settled. start chooses the backend, launches and drives the app through settle,
 * and then reports what it reached.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import expressserver.ExpressServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of `mvn test -Pstart`: starts the backend replacement (or uses one already running on
 * 127.0.0.1:8089), points the app's fixed addresses at it through the proxy setting, launches the launcher
 * activity, answers the permission dialog as a user would, follows the screens the app opens until it settles,
 * then prints the screen reached with its texts and saves target/start.png. The app's storage is kept in
 * target/start-state between starts. With -Dlogin=mobile/password it also logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.KeptStateApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Only the shared_prefs directory is carried over; nothing else under the app's data directory
     * is copied.
     */
    static final File STATE = new File("target/start-state/shared_prefs");

    /** The app's own Application, with the storage of the previous start put back first. */
    public static class KeptStateApplication extends com.ralvero.team.cityexpressforsend.app.Application {
        @Override
        public void onCreate() {
            // Runs before super.onCreate so that anything the app reads from preferences at
            // startup already sees the previous run's values. On the first run the source is
            // missing and copy does nothing.
            copy(STATE, new File(getApplicationInfo().dataDir, "shared_prefs"));
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        ExpressServer server = null;
        int port = 8089;
        // A successful connection means a backend is already listening there, so it is reused and
        // left running. Any failure to connect falls through to starting a private one.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            System.out.println("using the backend replacement running on port " + port);
        } catch (Exception notRunning) {
            new File("target/start-state").mkdirs();
            // Set before start, this points the new server's sessions file into the kept state
            // directory, beside the preferences.
            System.setProperty("express.sessions", "target/start-state/sessions.json");
            // Port 0 lets the system pick a free port, which is then read back for the proxy
            // setting.
            server = ExpressServer.start(0);
            port = server.getPort();
        }
        // The app requests fixed hosts, and with these properties the HTTP stack sends those
        // requests to the backend as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // setup has already run onCreate through onResume, so any runtime permission request made
        // there is recorded on the shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Granting on the shadow first means later permission checks also see the grant, not
            // only this one callback.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        activity = settle(activity);
        String login = System.getProperty("login", "");
        // The login step is skipped unless the property contains a slash and the settled screen is
        // the login screen. -Dlogin=a/b puts a in the name field and b in the password field, and
        // text after a second slash is dropped.
        if (login.contains("/") && activity.getClass().getSimpleName().equals("LoginAndRegisterActivity")) {
            ((EditText) activity.findViewById(R.id.edit_name)).setText(login.split("/")[0]);
            ((EditText) activity.findViewById(R.id.edit_pwd)).setText(login.split("/")[1]);
            activity.findViewById(R.id.btn_login).performClick();
            // Settling again follows whatever screen the login response opens.
            activity = settle(activity);
        }

        System.out.println("Reached: " + activity.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Visible texts:" + texts);
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out by the settled activity.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        // Saved from the screen that was reached, after the whole run, so preferences written
        // during this run are what the next start restores.
        copy(new File(activity.getApplicationInfo().dataDir, "shared_prefs"), STATE);
        // Only a server started by this run is stopped; a reused one keeps running.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper and the network until no new screen opens for a while; follows started screens. */
    private static Activity settle(Activity activity) throws InterruptedException {
        // quietSince is wall-clock time and is reset whenever a new screen is built. The loop
        // returns after 4 s of real time with no new screen.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 4000) {
            // Each round advances the looper clock by 200 ms but takes at least 50 ms of real
            // time. So up to about 80 quiet rounds, roughly 16 s of looper time, pass before
            // returning, and a delayed screen switch within that span is still followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The real sleep gives network threads time to post their responses, which the next
            // idle then runs.
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component are ignored and do not reset the quiet period.
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // The new screen is built from the started intent so that its extras reach it,
                    // and it becomes the screen watched from now on.
                    activity = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quietSince = System.currentTimeMillis();
            }
        }
        return activity;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view and everything below it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text);
            } else if (hint != null && hint.length() > 0) {
                out.append("\n  (").append(hint).append(")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void copy(File from, File to) {
        // listFiles returns null when the source directory is missing, which makes the copy do
        // nothing. Only top-level files are copied, existing ones are overwritten, and files
        // present only in the target are left in place.
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            try {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
