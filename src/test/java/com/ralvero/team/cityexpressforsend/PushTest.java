/*
 * Simulates push messages as broadcasts to the app, then checks the message list and the screens
 * that opened notifications lead to. push delivers a message with its JSON extras. open replays a
 * notification tap for a message id and returns the activity that was started. pushType in the
 * extras picks the behaviour these tests observe: 0, 1 and 2 carry an orderId that opens the
 * order, 3 is a notice, 4 a version notice and 5 a coupon.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.activity.CouponActivity;
import com.ralvero.team.cityexpressforsend.activity.MessageActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.VersionUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    /** A push as the push client hands it to the app: a broadcast to the manifest's receiver. */
    static void push(String msgId, String extras, String message) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    private static Intent open(String msgId) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the message id is sent, so the screen to open must come from what was kept when
        // that id was pushed.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MSG_ID, msgId));
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushedMessageIsStoredAndListed() {
        push("m1", "{\"pushType\":0,\"orderId\":\"10003\",\"title\":\"快递员已接单\"}", "李师傅正在赶来");
        push("m2", "{\"pushType\":3,\"title\":\"系统公告\"}", "春节照常配送");
        MessageActivity activity = launch(MessageActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        String shown = texts(list);
        // The later push, the notice, is listed above the earlier order message: its title comes
        // first, then its body, then the order title. The shown text goes into the failure
        // message.
        assertTrue(shown, shown.indexOf("系统公告\n") >= 0 && shown.indexOf("春节照常配送") > shown.indexOf("系统公告")
                && shown.indexOf("快递员已接单") > shown.indexOf("春节照常配送") && shown.contains("李师傅正在赶来"));

        // the notice opens in a dialog, the order message opens its order, its id taken from the push
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("春节照常配送", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent order = started(activity);
        assertEquals(OrderMsgActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10003", ((Order) order.getParcelableExtra("orderMsg")).getOrderId());
    }

    @Test
    public void openingNotificationOpensItsScreen() {
        push("n1", "{\"pushType\":2,\"orderId\":\"10007\",\"title\":\"订单已取消\"}", "");
        push("n2", "{\"pushType\":5,\"title\":\"新优惠券\"}", "送您5元券");
        push("n3", "{\"pushType\":3,\"title\":\"公告\"}", "");

        // pushType 5 opens coupons, and pushType 3 opens the message list.
        assertEquals(CouponActivity.class.getName(), open("n2").getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), open("n3").getComponent().getClassName());
        Intent order = open("n1");
        assertEquals(OrderMsgActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10007", ((Order) order.getParcelableExtra("orderMsg")).getOrderId());
    }

    @Test
    public void clearingMessages() {
        push("c1", "{\"pushType\":1,\"orderId\":\"10005\",\"title\":\"订单已完成\"}", "已送达");
        MessageActivity activity = launch(MessageActivity.class);
        // The fab asks for confirmation in a dialog. Only the positive button clears the list.
        click(activity, R.id.fab_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(texts(activity.findViewById(R.id.recyclerview)).contains("订单已完成"));
        // A freshly launched message screen is still empty, so the clearing lasts beyond the
        // screen that did it.
        assertFalse(texts(launch(MessageActivity.class).findViewById(R.id.recyclerview)).contains("订单已完成"));
    }

    @Test
    public void eachOrderNotificationOpensItsOwnOrder() {
        push("o1", "{\"pushType\":0,\"orderId\":\"10003\",\"title\":\"快递员已接单\"}", "");
        push("o2", "{\"pushType\":1,\"orderId\":\"10005\",\"title\":\"订单已完成\"}", "");
        // Each notification keeps its own order id, so opening o1 and then o2 gives 10003 and then
        // 10005 rather than the latest one.
        assertEquals("10003", ((Order) open("o1").getParcelableExtra("orderMsg")).getOrderId());
        assertEquals("10005", ((Order) open("o2").getParcelableExtra("orderMsg")).getOrderId());
    }

    @Test
    public void notificationNotRecordedSinceTheStartOpensTheMessages() {
        // An id that was never pushed in this run falls back to the message list.
        assertEquals(MessageActivity.class.getName(), open("before-restart").getComponent().getClassName());
    }

    @Test
    public void versionNoticeComparesEachSegmentAsANumber() {
        try {
            // As the test name says, each segment is compared as a number: "0.9.10" does not raise
            // the flag, and "1.1" does. The finally block puts the static flag back for later
            // tests.
            push("v1", "{\"pushType\":4,\"version\":\"0.9.10\"}", "");
            assertFalse(VersionUtil.hasNewVersion);
            push("v2", "{\"pushType\":4,\"version\":\"1.1\"}", "");
            assertTrue(VersionUtil.hasNewVersion);
        } finally {
            VersionUtil.hasNewVersion = false;
        }
    }
}
