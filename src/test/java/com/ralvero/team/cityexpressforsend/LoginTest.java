/*
 * Drives the login and register panels of LoginAndRegisterActivity against the test server. The
 * login test goes from an empty password through a refused one to success, checking the logged-in
 * user, the push alias, the start of MainActivity and the request URLs that recordUrls collects.
 * The register test walks the panel's own checks, from the mobile check to the code and password
 * checks, then a blank mobile that reaches the server, and ends back on the login panel.
 */
package com.ralvero.team.cityexpressforsend;

import android.view.View;

import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login and register panels of LoginAndRegisterActivity. */
public class LoginTest extends AppTestCase {

    @Test
    public void seededAccountLogsInAfterTheServerRefusesAWrongPassword() {
        // The alias is cleared first, so the later check proves that this login set it.
        JPushInterface.alias = null;
        // URLs are recorded from here on. The empty-password click sends nothing, so the two
        // entries are the refused login and the accepted one.
        List<HttpUrl> urls = recordUrls();
        LoginAndRegisterActivity activity = launch(LoginAndRegisterActivity.class);
        type(activity, R.id.edit_name, SENDER);
        click(activity, R.id.btn_login);
        // Only the mobile has been typed, so the empty check refuses before any request is made.
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_pwd, "000000");
        click(activity, R.id.btn_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.userisLogin);
        // No screen was started after the refused password.
        assertNull(started(activity));

        type(activity, R.id.edit_pwd, PASSWORD);
        click(activity, R.id.btn_login);
        assertTrue(UserUtil.userisLogin);
        assertEquals("张三", UserUtil.user.getName());
        assertEquals("1", JPushInterface.alias);
        assertStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        // the password digest goes in the body, not in the url
        assertEquals(2, urls.size());
        // Index 1 is the accepted login request.
        assertNull(urls.get(1).queryParameter("loginPassword"));
        // the next login screen offers the mobile last logged in
        assertEquals(SENDER, text(launch(LoginAndRegisterActivity.class), R.id.edit_name));
    }

    /** The hidden patterns refuse every mobile for a code and every password of 6-20 characters. */
    @Test
    public void registerStopsAtItsOwnValidation() {
        LoginAndRegisterActivity activity = launch(LoginAndRegisterActivity.class);
        click(activity, R.id.tv_register);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_ll).getVisibility());

        type(activity, R.id.edit_name_reg, "13800000009");
        click(activity, R.id.bt_getyanzheng);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The mobile check refused, so the server issued no code for this number.
        assertNull(server.lastCode("13800000009"));
        click(activity, R.id.btn_register);
        // The empty code is reported while the password is still empty too.
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_yanzheng_reg, "123456");
        type(activity, R.id.edit_pwd_reg, "abc12345");
        click(activity, R.id.btn_register);
        assertEquals("密码需由字母,数字或符号两种或以上8位字符组成！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_ll).getVisibility());

        // a blank mobile passes the blank pattern: the server refuses it and the user is told of a network error
        type(activity, R.id.edit_name_reg, "");
        click(activity, R.id.bt_getyanzheng);
        assertEquals("网络连接出错，请检查网络", ShadowToast.getTextOfLatestToast());
        // The code button is left disabled after the failed request.
        assertFalse(activity.findViewById(R.id.bt_getyanzheng).isEnabled());

        // Back returns from the register panel to the login panel.
        click(activity, R.id.btn_back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_ll).getVisibility());
    }
}
