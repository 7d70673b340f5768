/*
 * Tests OrderMsgActivity on orders the local server seeds. It covers the unpaid countdown and the
 * hand-off to payment, the finished view with its rating and share menu, and cancel followed by
 * republish. It also covers calling and copying from the contact rows, and a refresh cut short by
 * leaving. open imitates a notification by passing only an order id with refresh=true, so every
 * field shown must come from the server's answer. The main looper is advanced by hand wherever the
 * screen depends on elapsed time.
 */
package com.ralvero.team.cityexpressforsend;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.activity.PayActivity;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.widgit.BottomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends AppTestCase {

    /** Opens an order's detail as a notification does: by its id, loaded from the server. */
    private OrderMsgActivity open(String orderId) {
        login(SENDER);
        Order order = new Order();
        order.setOrderId(orderId);
        OrderMsgActivity detail = launch(OrderMsgActivity.class,
                new Intent().putExtra("orderMsg", order).putExtra("refresh", true));
        // Checking the number here makes sure loading has finished before the caller reads any
        // other field.
        assertEquals("订单号：" + orderId, text(detail, R.id.order_num));
        return detail;
    }

    /** Seconds left on the pay button, which reads "去支付 mm:ss". */
    private static int secondsLeft(OrderMsgActivity detail) {
        // For example, "去支付 24:37" becomes ["24", "37"], and 24 * 60 + 37 = 1477.
        String[] time = text(detail, R.id.btn_pay).replace("去支付 ", "").split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void unpaidOrderCountsDownToItsPaymentTimeout() {
        OrderMsgActivity detail = open("10012");
        assertEquals("等待支付（请在30分钟内支付）", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_rating).getVisibility());
        // placed 5 minutes ago: about 25 minutes are left of the 30
        int left = secondsLeft(detail);
        // The window is wide enough to absorb the seconds that pass while the order loads.
        assertTrue(text(detail, R.id.btn_pay), left > 23 * 60 && left < 25 * 60);
        // Idling the main looper for 3 seconds runs exactly three ticks, so the reading drops by
        // exactly 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left - 3, secondsLeft(detail));

        click(detail, R.id.btn_pay);
        Intent pay = started(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10012", pay.getStringExtra("orderId"));
        // The pay screen gets both the order id and the fare of 12.0 as extras.
        assertEquals(12.0, pay.getDoubleExtra("valus", 0), 0);
    }

    @Test
    public void finishedOrderShowsCourierRatingAndShareMenu() {
        OrderMsgActivity detail = open("10001");
        assertEquals("订单已完成", text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
        assertEquals("李师傅", text(detail, R.id.tv_cname));
        // the courier's grades: 5, 4 and 4.5
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingbar)).getRating(), 0);
        assertEquals("新建订单", text(detail, R.id.btn_order_operate));

        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // The share item uses the id action_address, and selecting it opens the share dialog.
        assertEquals("分享", toolbar.getMenu().findItem(R.id.action_address).getTitle());
        toolbar.getMenu().performIdentifierAction(R.id.action_address, 0);
        settle();
        // The BottomDialog is looked up by the tag "share" in the platform fragment manager, not
        // the support one.
        BottomDialog share = (BottomDialog) detail.getFragmentManager().findFragmentByTag("share");
        assertTrue(share.getDialog().isShowing());
    }

    @Test
    public void cancelUnpaidOrderThenRepublishIt() {
        OrderMsgActivity detail = open("10012");
        click(detail, R.id.btn_order_operate);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // The server records a cancelled order with status -1.
        assertEquals(-1, server.orderStatus("10012"));
        assertEquals("订单已取消", text(detail, R.id.tv_order_status));

        assertEquals("重新发布该订单", text(detail, R.id.btn_order_operate));
        click(detail, R.id.btn_order_operate);
        // a new unpaid order with the same goods
        assertEquals(0, server.orderStatus("10013"));
        assertEquals("订单号：10013", text(detail, R.id.order_num));
        assertEquals("等待支付（请在30分钟内支付）", text(detail, R.id.tv_order_status));
        assertEquals("物品信息：午餐便当（重约1.0千克）", text(detail, R.id.tv_ordermsg));
    }

    @Test
    public void tappedPhoneRowIsDialledOnceTheUserAllowsCalls() {
        OrderMsgActivity detail = CourierTest.openOrder("10009");
        click(detail, R.id.call_send_rl);
        // the system asked, and the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The handler is called by hand with request code 101 and grant result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        detail.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = started(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000006", call.getDataString());
    }

    @Test
    public void longPressOnTheAddressOnlyOffersToCopyIt() {
        OrderMsgActivity detail = CourierTest.openOrder("10009");
        View row = detail.findViewById(R.id.address_send_ll);
        // DOWN at time 0, one second of idle time, then UP at 1000 ms: together they make a long
        // press rather than a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The long press must show only the popup and start no activity.
        assertNull(started(detail));
    }

    @Test
    public void leavingWhileTheOrderLoadsCrashesNothing() {
        // The order request is held until release counts down, so the refresh cannot finish before
        // the activity is gone.
        CountDownLatch release = intercept("Order_findOrder.action", null);
        Order order = new Order();
        order.setOrderId("10009");
        ActivityController<OrderMsgActivity> controller = build(OrderMsgActivity.class,
                new Intent().putExtra("orderMsg", order).putExtra("refresh", true));
        // the refresh starts and is held
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The activity is torn down while its request is held. The released answer then arrives to
        // a destroyed screen, and the test passes if settle throws nothing.
        controller.pause().stop().destroy();
        release.countDown();
        settle();
    }
}
