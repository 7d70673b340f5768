/*
 * Starts WelcomeActivity, grants every permission it asks for and checks which screen follows.
 * With no stored session that is the login screen. Once login(SENDER) has left a session, it is
 * the main screen, and UserUtil.userisLogin is set as well.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestCase {

    private Activity startAndAnswerPermissions() {
        Activity splash = launch(WelcomeActivity.class);
        // Robolectric records the permission request but never answers it. The helper answers it
        // by calling onRequestPermissionsResult with PERMISSION_GRANTED for each requested
        // permission, in the same order and length.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Lets the work started by the granted permissions finish before the caller checks the
        // started activity.
        settle();
        return splash;
    }

    @Test
    public void withoutSessionGoesToLogin() {
        assertStarted(startAndAnswerPermissions(), LoginAndRegisterActivity.class);
    }

    @Test
    public void storedSessionCookieLogsInAutomatically() {
        login(SENDER);
        assertStarted(startAndAnswerPermissions(), MainActivity.class);
        assertTrue(com.ralvero.team.cityexpressforsend.utils.UserUtil.userisLogin);
    }
}
