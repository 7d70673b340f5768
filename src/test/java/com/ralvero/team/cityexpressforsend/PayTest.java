/*
 * Drives the pay screen against the local test server, through the login, launch, click, type and
 * settle helpers of AppTestCase. Each test logs in as the sender before opening the pay screen for
 * an order and fare. It then pays by balance, Alipay or WeChat, and checks the toast, whether the
 * screen finishes, and the balance and order status the server keeps. WXAPIFactory.answerPaid is
 * static state that every test shares, so it is put back to unpaid after each test.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ralvero.team.cityexpressforsend.activity.PayActivity;
import com.ralvero.team.cityexpressforsend.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestCase {

    @After
    public void unpaidAgain() {
        // alipayAndWechatAnswerUnpaid sets this static flag to true, and without this reset every
        // later test would get a paid WeChat answer.
        WXAPIFactory.answerPaid = false;
    }

    private PayActivity payScreen(String orderId, double fare) {
        return launch(PayActivity.class, new Intent().putExtra("orderId", orderId).putExtra("valus", fare));
    }

    /** Pays by balance with the pay password and answers the toast the user sees. */
    private String payByBalance(String orderId, double fare, String payPassword) {
        PayActivity pay = payScreen(orderId, fare);
        click(pay, R.id.balance_rl);
        type(pay, R.id.edit_pwd, payPassword);
        click(pay, R.id.rl_pay);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls through waitFor until the latest toast has exactly this text. It is for answers that
     * arrive off the main thread, where the toast is not there yet when the click returns.
     */
    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void balancePaymentWithPayPasswordPaysTheOrder() {
        login(SENDER);
        // Collects every URL the app requests from here on, so the last one can be checked once
        // the payment is done.
        List<HttpUrl> urls = recordUrls();
        PayActivity pay = payScreen("10012", 12.0);
        assertEquals("￥12.0", text(pay, R.id.tv_valus));
        click(pay, R.id.balance_rl);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_code).getVisibility());
        type(pay, R.id.edit_pwd, PAY_PASSWORD);
        click(pay, R.id.rl_pay);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(188.0, server.balance(SENDER), 0.001);
        // Status 1 is a paid order; the unpaid tests expect 0.
        assertEquals(1, server.orderStatus("10012"));
        // the pay password's digest goes in the body
        assertNull(urls.get(urls.size() - 1).queryParameter("payPassword"));

        // a paid order has nothing to pay: a reply without pay data is told, not dropped
        pay = payScreen("10012", 12.0);
        // The same order is opened again after it has been paid, this time with Alipay, so the
        // server has no pay data to return.
        click(pay, R.id.alipay_rl);
        click(pay, R.id.rl_pay);
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
    }

    /** Two quick taps ask twice; no loading dialog stays behind. */
    @Test
    public void doubleTapLeavesNoLoadingDialog() {
        login(SENDER);
        PayActivity pay = payScreen("10012", 12.0);
        click(pay, R.id.balance_rl);
        type(pay, R.id.edit_pwd, PAY_PASSWORD);
        // performClick is called directly instead of click, and the main looper is idled only
        // between the taps. That way the second tap lands while the first request may still be
        // open, before settle runs everything.
        pay.findViewById(R.id.rl_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.rl_pay).performClick();
        settle();
        // However the two taps interleave, the order is paid once. The loop below then checks that
        // every dialog shown along the way was dismissed.
        assertEquals(1, server.orderStatus("10012"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        login(SENDER);
        PayActivity pay = payScreen("10012", 12.0);
        click(pay, R.id.alipay_rl);
        click(pay, R.id.rl_pay);
        waitForToast("支付失败，请重试！");
        // PayTask.lastOrderInfo holds the last order string handed to Alipay, which must name the
        // order as "order10012".
        assertTrue(PayTask.lastOrderInfo.contains("order10012"));

        ShadowToast.reset();
        click(pay, R.id.wechat_rl);
        click(pay, R.id.rl_pay);
        // The WeChat request's prepayId must start with the order id.
        assertTrue(((PayReq) WXAPIFactory.lastRequest).prepayId.startsWith("order10012"));
        // WeChat answers through the app's WXPayEntryActivity: the user is told, the pay screen stays
        WXPayEntryActivity answer = launch(WXPayEntryActivity.class, started(pay));
        assertEquals("支付失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertFalse(pay.isFinishing());
        // A failed answer changes nothing: the order stays unpaid (0) and the balance stays at
        // 200.
        assertEquals(0, server.orderStatus("10012"));
        assertEquals(200.0, server.balance(SENDER), 0.001);

        // a paid answer closes the pay screen
        WXAPIFactory.answerPaid = true;
        // The pay screen is still open from the failed try, so paying again reuses it. This time
        // the static flag makes the WeChat answer paid.
        click(pay, R.id.rl_pay);
        launch(WXPayEntryActivity.class, started(pay));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void balancePaymentRefusals() throws Exception {
        login(SENDER);
        // "6543" has only four digits, so the screen refuses it as incomplete before any password
        // check.
        assertEquals("请输入完整的支付密码！", payByBalance("10012", 12, "6543"));
        // A complete password that does not match gives a different refusal, "wrong password".
        assertEquals("支付密码错误，请重试！", payByBalance("10012", 12, "111111"));
        // the seeded order 10007 timed out (30 minutes after its request) before the server started
        assertEquals("您的订单已超过支付时限，请重新发布订单", payByBalance("10007", 16, PAY_PASSWORD));
        // 100 kg costs 8 + 2 * 99 = 206, more than the balance of 200
        String heavy = publishOrder("100");
        assertEquals("余额不足，请更换支付方式！", payByBalance(heavy, 206, PAY_PASSWORD));

        // None of the four refusals moved money or changed either order's status.
        assertEquals(200.0, server.balance(SENDER), 0.001);
        assertEquals(0, server.orderStatus("10012"));
        assertEquals(0, server.orderStatus(heavy));
    }

    /** Publishes an order of the sender's through the server's own API; answers its id. */
    private String publishOrder(String weight) throws Exception {
        // The order is posted as a multipart form like the app's own, with a one-byte image part
        // under "upload". The userId is "1" and the weight is the one given.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", "1")
                .addFormDataPart("sendAddress", "武汉大学").addFormDataPart("receiveAddress", "黄鹤楼")
                .addFormDataPart("goodsDetail", "书").addFormDataPart("goodsWeight", weight)
                .addFormDataPart("upload", "img.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))
                .build();
        Request request = new Request.Builder().post(body)
                .url("http://127.0.0.1:" + server.getPort() + "/Express/user/Express_publishOrder").build();
        // Reads "orderId" from the JSON reply. A failed call or a reply without that key throws
        // and fails the test.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getString("orderId");
    }
}
