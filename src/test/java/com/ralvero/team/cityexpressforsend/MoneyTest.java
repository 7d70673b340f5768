/*
 * Exercises the wallet. It covers the balance and the paged expense list loaded from the local
 * server, and the top-up flow through the amount dialog into PayActivity, ending in a refused
 * Alipay payment. It also covers the support-call dialogs. Server state is set up by real HTTP
 * calls before login. A network failure is simulated by pointing http.proxyPort at port 1. Dialogs
 * are reached through ShadowDialog's latest dialog, so each step must run in the order written.
 */
package com.ralvero.team.cityexpressforsend;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.ralvero.team.cityexpressforsend.activity.MyMoneyActivity;
import com.ralvero.team.cityexpressforsend.activity.PayActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTestCase {

    /** The expense rows the list holds (its adapter has a header and the load-more footer besides). */
    private static int rows(RecyclerView list) {
        // Subtracts the two non-expense items; for example, an adapter reporting 12 items holds 10
        // expense rows.
        return list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls to the end of the list, as a user pulling up for more. */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the footer, and bringing it into view is what asks for the
        // next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    @Test
    public void balanceAndExpensesPage() throws Exception {
        // eleven withdrawals on the server: one more record than a page
        for (int i = 0; i < 11; i++) {
            // Each call withdraws 1 for userId 2 and sends the pay password as its SHA-1 hex
            // digest.
            String url = "http://127.0.0.1:" + server.getPort() + "/Express/pay/Pay_ATM?inCashType=AliPay&userId=2"
                    + "&account=a&value=1&payPwd=" + DigestUtils.sha1Hex(PAY_PASSWORD);
            // execute is synchronous, so all eleven records exist before the activity loads them;
            // close releases each response.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        }
        login(UNVERIFIED);
        MyMoneyActivity money = launch(MyMoneyActivity.class);
        assertEquals("39.0", text(money, R.id.tv_valus));
        final RecyclerView list = (RecyclerView) money.findViewById(R.id.recyclerview);
        // The first page holds 10 rows, so the eleventh record waits for a load-more.
        assertEquals(10, rows(list));
        assertTrue(texts(list).contains("提现到支付宝 a\n"));
        assertTrue(texts(list).contains("- 1.0\n"));

        // a page that fails to load can be asked for again
        System.setProperty("http.proxyPort", "1");
        // Pooled connections are dropped so that the next request must open a new connection and
        // run into the changed proxy port.
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        scrollToEnd(list);
        assertEquals("网络连接出错，请检查网络", ShadowToast.getTextOfLatestToast());
        // Pointing the proxy back at the local server lets the retry get through.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Scrolling back to the top and then to the end again gives a fresh scroll onto the
        // footer, which triggers the retry.
        list.scrollToPosition(0);
        settle();
        scrollToEnd(list);
        assertEquals(11, rows(list));
        // One more scroll past the last page must add no rows and show the end-of-list text
        // instead.
        scrollToEnd(list);
        assertEquals(11, rows(list));
        assertTrue(texts(list).contains("没有更多了"));
    }

    @Test
    public void topUpOpensPayInChargeMode() {
        login(SENDER);
        MyMoneyActivity money = launch(MyMoneyActivity.class);
        assertEquals("200.0", text(money, R.id.tv_valus));
        // withdrawal chosen and cancelled: the menu opens again on top-up
        click(money, R.id.fabBtn);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick at position 1 picks the second menu entry; the negative button then
        // closes its dialog without acting.
        menu.getListView().performItemClick(null, 1, 1);
        menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(money, R.id.fabBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test has no id for the amount field, so it is found by walking the dialog's decor
        // view.
        findEditText(amount.getWindow().getDecorView()).setText("50");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        Intent intent = started(money);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isChargeMoney", false));
        PayActivity pay = launch(PayActivity.class, intent);
        // The amount typed as "50" comes back formatted as ￥50.0 on the pay screen.
        assertEquals("￥50.0", text(pay, R.id.tv_valus));
        assertEquals(View.GONE, pay.findViewById(R.id.balance_rl).getVisibility());

        // Alipay answers unpaid: the user is told, nothing is credited
        click(pay, R.id.alipay_rl);
        click(pay, R.id.rl_pay);
        // The payment result arrives asynchronously, so the test polls until the failure toast
        // appears instead of checking once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // lastOrderInfo is the order string handed to PayTask, and it must carry the amount 50.0.
        assertTrue(PayTask.lastOrderInfo.contains("50.0"));
        assertEquals(200.0, server.balance(SENDER), 0.001);
    }

    @Test
    public void supportCallDialsOnceCallsAreAllowed() {
        login(SENDER);
        // The call permission is granted before launch, so dialling needs only the two
        // confirmations that follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MyMoneyActivity money = launch(MyMoneyActivity.class);
        click(money, R.id.btn_auountdetail);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent intent = started(money);
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:0000-5550100", intent.getDataString());
    }

    /**
     * Depth-first search returning the first EditText in the tree, or null when there is none. For
     * a view that is not a ViewGroup the loop ends at once because its instanceof test fails.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
