/*
 * Exercises the four password pages of SecuritySettingActivity, selected by the page extra. It
 * covers their local validation toasts, the server's answers to change and reset requests, and
 * answers that arrive after the page is gone. Validation refuses every new password and every
 * mobile, so the tests reach the requests by calling the fragment's private methods through
 * reflection after the same clicks a user would make. recordUrls captures the requests so none can
 * carry a secret in its query. intercept holds a request behind a latch so that leave can destroy
 * the page first and then check that no toast follows.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.SecuritySettingActivity;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetLoginPwdByCodeFragment;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The four pages of SecuritySettingActivity: 0 login password, 1 pay password, 2 and -1 the same by SMS code. */
public class PasswordPagesTest extends AppTestCase {

    /**
     * Returns only the activity; open also returns the controller, for tests that must destroy the
     * page.
     */
    private static SecuritySettingActivity page(int page) {
        return open(page).get();
    }

    private static ActivityController<SecuritySettingActivity> open(int page) {
        ActivityController<SecuritySettingActivity> controller = build(SecuritySettingActivity.class,
                new Intent().putExtra("page", page));
        // settle lets the page's fragment attach before the tests look it up.
        settle();
        return controller;
    }

    private static String title(SecuritySettingActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Returns the latest toast, which may be an older one if the click shows none.
     */
    private static String toastAfterClick(SecuritySettingActivity activity, int id) {
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void fill(SecuritySettingActivity activity, String now, String fresh, String ensure) {
        type(activity, R.id.et_now_password, now);
        type(activity, R.id.et_new_password, fresh);
        type(activity, R.id.et_ensure_password, ensure);
    }

    /** Past the checks a reader can see, the hidden patterns refuse every new password and every mobile. */
    @Test
    public void eachPageStopsAtItsOwnValidation() {
        login(SENDER);
        SecuritySettingActivity activity = page(0);
        assertEquals("设置登录密码", title(activity));
        // "abc12" has 5 characters, one short of the minimum of 6.
        fill(activity, PASSWORD, "abc12", "abc12");
        assertEquals("密码长度为6-20位", toastAfterClick(activity, R.id.btn_save));
        // "abc12345" passes the length check and mixes letters and digits, yet still gets the
        // composition toast.
        fill(activity, PASSWORD, "abc12345", "abc12345");
        assertEquals("密码由字母,数字或符号两种或以上组成", toastAfterClick(activity, R.id.btn_save));
        // btn_usemobile switches page 0 to its by-code form, which carries a different title.
        click(activity, R.id.btn_usemobile);
        assertEquals("修改登录密码", title(activity));

        activity = page(1);
        assertEquals("修改支付密码", title(activity));
        // "123123" is all digits but is still refused by the pay page.
        fill(activity, PAY_PASSWORD, "123123", "123123");
        assertEquals("密码由数字组成", toastAfterClick(activity, R.id.btn_save));

        for (int code : new int[]{2, -1}) {
            activity = page(code);
            // The SMS pages pre-fill the logged-in mobile, yet the code button refuses it, so no
            // code is recorded on the server.
            assertEquals(SENDER, text(activity, R.id.edit_mobile));
            assertEquals("手机号码格式错误！", toastAfterClick(activity, R.id.bt_getyanzheng));
            assertNull(server.lastCode(SENDER));
            // Page 2 takes a login password and page -1 a pay password, and each gets its own
            // rule's toast.
            type(activity, R.id.et_pwd, code == 2 ? "abc12345" : "123123");
            assertEquals(code == 2 ? "密码需由字母,数字或符号两种或以上组成！" : "密码需由6位数字组成！",
                    toastAfterClick(activity, R.id.btn_sure));
        }
    }

    /**
     * call adds settle so the answer is handled before the assertions; invoke alone leaves the
     * answer pending, as leave needs.
     */
    private static void call(Fragment fragment, String method) throws Exception {
        invoke(fragment, method);
        settle();
    }

    private static void invoke(Fragment fragment, String method) throws Exception {
        // getDeclaredMethod finds only no-argument methods declared on the fragment's own class,
        // and setAccessible allows private ones. A wrong name throws and fails the test.
        Method m = fragment.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(fragment);
    }

    /** No password, its digest or a code in a url's query. */
    private static void assertNoSecretInUrls(List<HttpUrl> urls) {
        for (HttpUrl url : urls) {
            for (String name : new String[]{"oldPwd", "newPwd", "code"}) {
                // queryParameter gives null when the name is absent; the url text serves as the
                // failure message.
                assertNull(url.toString(), url.queryParameter(name));
            }
        }
    }

    private static Fragment fragment(SecuritySettingActivity activity) {
        // Each page's fragment sits in the fragment_layout container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /**
     * No mobile or new password gets past the hidden patterns, so these call the page's own request
     * (what its button does past the checks) to show how it takes the server's answers.
     */
    @Test
    public void serverRefusesWrongOldPasswordAndMismatchedCode() throws Exception {
        login(SENDER);
        List<HttpUrl> urls = recordUrls();
        SecuritySettingActivity activity = page(1);
        fill(activity, "000000", "123123", "123123");
        // The click runs the page's own checks, which refuse the input, before the request is
        // called directly.
        click(activity, R.id.btn_save);
        call(fragment(activity), "changePassword");
        assertEquals("原密码错误，请重试", ShadowToast.getTextOfLatestToast());
        fill(activity, PAY_PASSWORD, "123123", "123123");
        click(activity, R.id.btn_save);
        call(fragment(activity), "changePassword");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = page(2);
        Fragment byCode = fragment(activity);
        assertTrue(byCode instanceof SetLoginPwdByCodeFragment);
        call(byCode, "sendVerificationCode");
        final String sent = server.lastCode(SENDER);
        assertNotNull(sent);
        // Picks a code certain to differ from the one sent: 111111 if the sent code happens to be
        // 000000, else 000000.
        type(activity, R.id.et_yanzheng, sent.equals("000000") ? "111111" : "000000");
        type(activity, R.id.et_pwd, "abc12345");
        call(byCode, "resetPassword");
        assertEquals("验证码不正确！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_yanzheng, sent);
        call(byCode, "resetPassword");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A reset login password sends the user back to the login screen.
        assertStarted(activity, LoginAndRegisterActivity.class);
        assertNoSecretInUrls(urls);

        // the new login password is the one the server now takes
        UserUtil.userisLogin = false;
        LoginAndRegisterActivity login = launch(LoginAndRegisterActivity.class);
        type(login, R.id.edit_name, SENDER);
        type(login, R.id.edit_pwd, "abc12345");
        click(login, R.id.btn_login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserUtil.userisLogin;
            }
        });
    }

    /** The login password by the old one (page 0) and the pay password by code (page -1), called as above. */
    @Test
    public void loginPasswordByPasswordAndPayPasswordByCode() throws Exception {
        login(SENDER);
        List<HttpUrl> urls = recordUrls();
        SecuritySettingActivity activity = page(-1);
        // Page -1 needs a code from the server before submitNewPassword can use it.
        call(fragment(activity), "requestVerifyCode");
        type(activity, R.id.et_yanzheng, server.lastCode(SENDER));
        type(activity, R.id.et_pwd, "123123");
        call(fragment(activity), "submitNewPassword");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = page(0);
        fill(activity, PASSWORD, "abc12345", "abc12345");
        click(activity, R.id.btn_save);
        call(fragment(activity), "requestChangePassword");
        // Changing the login password ends the session, so the page shows this toast and starts
        // the login screen.
        assertEquals("您的身份信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertStarted(activity, LoginAndRegisterActivity.class);
        // Two requests per page: the code and the submit on page -1, then the change and the
        // logout that follows it on page 0.
        assertEquals(4, urls.size());
        assertNoSecretInUrls(urls);
    }

    /** Leaving a page while its request is under way: the late answer finds no page and shows nothing. */
    @Test
    public void leavingAPageBeforeItsAnswerCrashesNothing() throws Exception {
        login(SENDER);
        // Both SMS pages send their final request to User_rePwdByPhone.action, so the same
        // interception serves both.
        for (int page : new int[]{2, -1}) {
            ActivityController<SecuritySettingActivity> controller = open(page);
            call(fragment(controller.get()), page == 2 ? "sendVerificationCode" : "requestVerifyCode");
            type(controller.get(), R.id.et_yanzheng, server.lastCode(SENDER));
            type(controller.get(), R.id.et_pwd, page == 2 ? "abc12345" : "123123");
            // intercept is evaluated before leave runs the method, so the request is already held
            // when it is sent.
            leave(controller, intercept("User_rePwdByPhone.action", null), page == 2 ? "resetPassword" : "submitNewPassword");
        }
        ActivityController<SecuritySettingActivity> controller = open(1);
        fill(controller.get(), PAY_PASSWORD, "123123", "123123");
        click(controller.get(), R.id.btn_save);
        leave(controller, intercept("User_rePwdByPwd.action", null), "changePassword");

        // page 0: the change is answered, the logout that follows is under way
        controller = open(0);
        fill(controller.get(), PASSWORD, "abc12345", "abc12345");
        click(controller.get(), R.id.btn_save);
        // Recording starts after the clicks, so only the requests of requestChangePassword are
        // counted.
        final List<HttpUrl> urls = recordUrls();
        CountDownLatch held = intercept("User_logout.action", null);
        invoke(fragment(controller.get()), "requestChangePassword");
        // Two urls mean the change has been answered and the logout has been sent and is now held.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return urls.size() == 2;
            }
        });
        // No method is given because the request is already under way.
        leave(controller, held, null);
    }

    private static void leave(ActivityController<SecuritySettingActivity> controller, CountDownLatch held,
                              String method) throws Exception {
        // The method is invoked without settle, so its answer stays behind the latch until after
        // the page is destroyed.
        if (method != null) {
            invoke(fragment(controller.get()), method);
        }
        controller.pause().stop().destroy();
        // The count is taken after destroy and before release; an equal count after settle means
        // the late answer showed nothing.
        int toasts = ShadowToast.shownToastCount();
        held.countDown();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
