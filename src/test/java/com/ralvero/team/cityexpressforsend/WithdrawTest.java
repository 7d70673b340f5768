/*
 * Exercises WithdrawCashActivity: entering a name and an amount, tapping confirm, typing the pay
 * password into the dialog that follows and reading the result dialog. withdraw and
 * enterPayPassword drive this path and return the latest dialog, and server.balance gives the
 * balance the server keeps. The tests cover a withdrawal of 20 from 50, two wrong passwords, an
 * amount above the balance and a sender with orders under way. They also cover a request still
 * running when the screen is destroyed.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.activity.WithdrawCashActivity;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WithdrawTest extends AppTestCase {

    /** Asks to withdraw the amount, enters the pay password and answers the result dialog. */
    private static AlertDialog withdraw(WithdrawCashActivity screen, String amount, String payPassword) {
        // The amount goes in first; confirm then shows the pay password dialog that
        // enterPayPassword fills.
        type(screen, R.id.edit_valaus, amount);
        click(screen, R.id.fab_comfirm);
        enterPayPassword(payPassword);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void enterPayPassword(String payPassword) {
        // Only the text is set and no button is pressed, because the app acts on the typed
        // password by itself. settle then lets the withdrawal answer arrive, so the next dialog is
        // the result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_pwd)).setText(payPassword);
        settle();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the TextView in which an AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withdrawWithPayPassword() {
        login(UNVERIFIED);
        List<HttpUrl> urls = recordUrls();
        WithdrawCashActivity screen = launch(WithdrawCashActivity.class);
        // UNVERIFIED starts with a balance of 50, and the account field holds the same value as
        // UNVERIFIED.
        assertEquals("￥50.0", text(screen, R.id.tv_balance));
        assertEquals(UNVERIFIED, text(screen, R.id.edit_acount));
        type(screen, R.id.edit_name, "李四");
        AlertDialog result = withdraw(screen, "20", PAY_PASSWORD);

        // The message says the request is in and will be done within two to three working days;
        // its positive button closes the screen.
        assertEquals("提现请求已提交，将在2~3个工作日完成提现。", message(result));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen.isFinishing());
        // 50 - 20 = 30, both in the user held by UserUtil and on the server.
        assertEquals(30.0, UserUtil.user.getBalance(), 0.001);
        assertEquals(30.0, server.balance(UNVERIFIED), 0.001);
        // the pay password's digest goes in the body
        assertNull(urls.get(urls.size() - 1).queryParameter("payPwd"));
    }

    /** A withdrawal still under way when the screen closes shows nothing on it afterwards. */
    @Test
    public void leavingDuringTheRequestShowsNoResult() {
        login(UNVERIFIED);
        // The latch holds the Pay_ATM answer until the screen is gone.
        CountDownLatch release = intercept("Pay_ATM", null);
        ActivityController<WithdrawCashActivity> controller = build(WithdrawCashActivity.class, new Intent());
        type(controller.get(), R.id.edit_name, "李四");
        type(controller.get(), R.id.edit_valaus, "20");
        click(controller.get(), R.id.fab_comfirm);
        final Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((TextView) passwordDialog.findViewById(R.id.edit_pwd)).setText(PAY_PASSWORD);
        // Setting the password sends the request, and a newer dialog, the one shown while waiting,
        // marks that it has gone out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != passwordDialog;
            }
        });
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        release.countDown();
        settle();
        // Had the late answer shown a result dialog, that dialog would be the latest one instead
        // of loading.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusalsAreShown() {
        login(UNVERIFIED);
        WithdrawCashActivity screen = launch(WithdrawCashActivity.class);
        type(screen, R.id.edit_name, "李四");
        // 111111 is not the pay password, so the message says the pay password is wrong and to
        // retry.
        AlertDialog result = withdraw(screen, "20", "111111");
        assertEquals("支付密码出错，请重试", message(result));
        // retry asks for the pay password again
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A second wrong password gives the same message again.
        enterPayPassword("222222");
        assertEquals("支付密码出错，请重试", message(ShadowDialog.getLatestDialog()));
        // 60 is more than the balance of 50, so the answer is insufficient balance and nothing is
        // taken.
        assertEquals("余额不足！", message(withdraw(screen, "60", PAY_PASSWORD)));
        assertEquals(50.0, server.balance(UNVERIFIED), 0.001);

        // the sender has orders under way (paid, not yet delivered): his balance is frozen
        login(SENDER);
        screen = launch(WithdrawCashActivity.class);
        // The message says unfinished orders block withdrawing for now, and the 200 on the server
        // stays.
        assertEquals("你有未完成的订单，暂时无法提现！", message(withdraw(screen, "20", PAY_PASSWORD)));
        assertEquals(200.0, server.balance(SENDER), 0.001);
    }
}
