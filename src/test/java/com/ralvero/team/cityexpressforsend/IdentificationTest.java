/*
 * Follows an unverified account from login through identity verification to the main screen. Login
 * answers with a prompt and starts the verification screen with turnToMainPage set, and that
 * intent is launched as it is. The name, ID number and a picked photo are filled in, and
 * submitting must update the state both on the server and in UserUtil.user before MainActivity
 * opens and the page finishes.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;

import com.ralvero.team.cityexpressforsend.activity.IdentificationActivity;
import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.activity.PersonalInfoActivity;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IdentificationTest extends AppTestCase {

    @Test
    public void unverifiedAccountIsIdentifiedAndReachesMain() {
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        type(login, R.id.edit_name, UNVERIFIED);
        type(login, R.id.edit_pwd, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("请先进行身份认证", ShadowToast.getTextOfLatestToast());
        Intent intent = started(login);
        // The extra tells the verification screen to go on to MainActivity once it is done.
        assertTrue(intent.getBooleanExtra("turnToMainPage", false));

        IdentificationActivity page = launch(IdentificationActivity.class, intent);
        type(page, R.id.edit_name, "王小明");
        type(page, R.id.edit_idnum, "420100199001011234");
        click(page, R.id.img_idcard);
        // PhotoTest.pickPhoto completes the photo pick that the click on the picture started.
        PhotoTest.pickPhoto(page);
        click(page, R.id.btn_submit);
        assertEquals("3", server.userState(UNVERIFIED));
        assertEquals("3", UserUtil.user.getState());
        assertStarted(page, MainActivity.class);
        assertTrue(page.isFinishing());
        // The personal info screen shows the name submitted here.
        assertEquals("王小明", text(launch(PersonalInfoActivity.class), R.id.tv_name));
    }
}
