/*
 * Exercises the screens reached from an order's detail screen: rating the courier through
 * CommentActivity, filing a complaint, his profile with its paged delivery record, the route plan
 * and the call buttons. Most tests start from openOrder, then follow a click to the intent it
 * started and launch that intent, so each screen gets exactly the extras its predecessor put in.
 * Results are checked on the screen, in toasts, and in the test server's store, which is read by
 * reflection through its private store field.
 */
package com.ralvero.team.cityexpressforsend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.RatingBar;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralvero.team.cityexpressforsend.activity.CommentActivity;
import com.ralvero.team.cityexpressforsend.activity.ComplaintActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.activity.RoutePlanActivity;
import com.ralvero.team.cityexpressforsend.activity.SendRecordActivity;
import com.ralvero.team.cityexpressforsend.activity.UserMsgActivity;
import com.ralvero.team.cityexpressforsend.model.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courier of an order: rating and complaining about him, his profile and record, his route. */
public class CourierTest extends AppTestCase {

    /** The order's detail screen, loaded from the server as a pushed or listed order opens it. */
    static OrderMsgActivity openOrder(String orderId) {
        // Only the id is set, so every other field on the detail screen has to come from the
        // server's reply.
        Order order = new Order();
        order.setOrderId(orderId);
        return launch(OrderMsgActivity.class, new Intent().putExtra("orderMsg", order).putExtra("refresh", true));
    }

    /** Opens the screen the click on the view asks for. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent intent = started(from);
        // Fails here if the click started some other screen, before that intent is launched.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The order as the backend replacement now holds it. */
    private JsonNode stored(String orderId) throws Exception {
        // Reaches through the server's private store field to its orders map, keyed by order id;
        // an id that was never stored gives null.
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        Field orders = store.getClass().getDeclaredField("orders");
        orders.setAccessible(true);
        return (JsonNode) ((Map<?, ?>) orders.get(store)).get(orderId);
    }

    /**
     * Launches on a copy of the given intent, so the same intent can be reused for a second
     * rating. Each tag is a grid position, passed as both position and id, and getChildAt needs
     * that label to be laid out.
     */
    private static CommentActivity rate(Intent commentIntent, float stars, int... tags) {
        CommentActivity comment = launch(CommentActivity.class, new Intent(commentIntent));
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(stars);
        GridView labels = (GridView) comment.findViewById(R.id.gv_label);
        for (int tag : tags) {
            labels.performItemClick(labels.getChildAt(tag), tag, tag);
        }
        click(comment, R.id.fab_send);
        return comment;
    }

    @Test
    public void ratingTheCourierCommentsTheOrderAndUpdatesHisGrade() throws Exception {
        OrderMsgActivity detail = openOrder("10003");
        // On order 10003 the operate button starts the comment screen, which is rated with 2 stars
        // and labels 0 and 3.
        click(detail, R.id.btn_order_operate);
        Intent commentIntent = started(detail);
        CommentActivity comment = rate(commentIntent, 2, 0, 3);

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        assertEquals(5, server.orderStatus("10003"));
        // The two chosen labels are stored joined by a semicolon, in the order they were clicked.
        assertEquals("速度快;准时", stored("10003").path("tags").asText());
        // the courier's profile: (5 + 4 + 4.5 + 2) / 4 = 3.875, and three of four grades are good
        UserMsgActivity profile = follow(comment, R.id.rl_usermsg, UserMsgActivity.class);
        // The 3.875 average is shown rounded to one decimal.
        assertEquals("评分：3.9分", text(profile, R.id.tv_rating));
        assertEquals("75%", text(profile, R.id.tv_reputation));

        // a second rating of the same order is refused, and the screen stays for another try
        CommentActivity again = rate(commentIntent, 5);
        assertEquals("评价失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The grade keeps the first rating's 2 stars, so the refused 5-star try changed nothing on
        // the server.
        assertEquals(2.0, stored("10003").path("orderGrade").asDouble(), 0);
    }

    /**
     * Submits through the toolbar's select action and confirms the dialog, then settles so the
     * reply has been handled before the caller checks the screen.
     */
    private static void confirmComplaint(ComplaintActivity complaint) {
        shadowOf(complaint).clickMenuItem(R.id.action_select);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void complaintIsSubmittedWithAReasonOrTheUsersOwnText() {
        login(SENDER);
        ComplaintActivity complaint = follow(openOrder("10009"), R.id.tv_complaint, ComplaintActivity.class);
        // Reason 3 needs no text of its own, so confirming submits at once.
        click(complaint, R.id.rl_complaint3);
        confirmComplaint(complaint);
        assertTrue(texts(complaint.getWindow().getDecorView()).contains("投诉请求已成功提交，待管理员审核。"));

        // "other" needs the user's own text
        complaint = launch(ComplaintActivity.class, new Intent(complaint.getIntent()));
        click(complaint, R.id.rl_complaint6);
        assertTrue(complaint.findViewById(R.id.rl_complaint_other).isShown());
        confirmComplaint(complaint);
        assertEquals("投诉内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The empty-text check stops the submission, so no success text appears until text has
        // been typed.
        assertFalse(texts(complaint.getWindow().getDecorView()).contains("投诉请求已成功提交"));
        type(complaint, R.id.edit_other, "快递员未按约定时间上门");
        confirmComplaint(complaint);
        assertTrue(texts(complaint.getWindow().getDecorView()).contains("投诉请求已成功提交，待管理员审核。"));
    }

    @Test
    public void courierProfileAndHisDeliveryRecordPageByPage() {
        // Clicking the courier's head picture on the detail screen opens his profile.
        UserMsgActivity profile = follow(openOrder("10001"), R.id.img_head, UserMsgActivity.class);
        String shown = texts(profile.getWindow().getDecorView());
        assertEquals("李师傅", ((CollapsingToolbarLayout) profile.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("完成配送5次", text(profile, R.id.tv_times));
        assertEquals("评分：4.5分", text(profile, R.id.tv_rating));
        assertEquals("100%", text(profile, R.id.tv_reputation));
        assertEquals("13900000003", text(profile, R.id.tv_mobile));
        assertTrue(shown, shown.contains("包裹完好") && shown.contains("文件袋") && shown.contains("运动鞋"));
        // The record grid on the profile holds five entries, the same count tv_times reports.
        assertEquals(5, ((GridView) profile.findViewById(R.id.lv_jilu)).getAdapter().getCount());

        SendRecordActivity record = follow(profile, R.id.rl_more, SendRecordActivity.class);
        RecyclerView list = (RecyclerView) record.findViewById(R.id.recyclerview);
        // Five records plus one extra row, the footer that shows the loading state.
        assertEquals(5 + 1, list.getAdapter().getItemCount());
        // scrolled to the end: the next page starts after the five shown, and there is none
        list.scrollToPosition(5);
        settle();
        // Going idle at the end asks for the next page; the count stays at 5 + 1 because that page
        // is empty.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(5 + 1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("没有更多了"));
    }

    @Test
    public void routePlanShowsDistanceAndDurationFromTheCourierToTheAddress() {
        RoutePlanActivity route = follow(openOrder("10009"), R.id.address_send_ll, RoutePlanActivity.class);
        // courier at 30.5530,114.3420, delivery to 30.5852,114.2910: about 6.05 km, at 30 km/h about 12 minutes
        assertEquals("快递员距离送货点6KM", text(route, R.id.tv_distance));
        assertEquals("大约还需12分钟的车程", text(route, R.id.tv_duration));

        // no route found
        route.onGetDrivingRouteResult(null);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheRoutePlanEarlyOrACourierWithoutPositionCrashesNothing() {
        // The address reply is held until the route screen has been destroyed, so it arrives at a
        // finished screen; this part passes as long as nothing throws.
        CountDownLatch release = intercept("Express_getCuserAddress", null);
        OrderMsgActivity detail = openOrder("10009");
        click(detail, R.id.address_send_ll);
        Robolectric.buildActivity(RoutePlanActivity.class, started(detail)).setup().pause().stop().destroy();
        release.countDown();
        settle();

        // An empty JSON object, released at once, is a courier without a position, and the screen
        // reports that it could not parse the reply.
        intercept("Express_getCuserAddress", "{}").countDown();
        follow(detail, R.id.address_send_ll, RoutePlanActivity.class);
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the call button, confirms the dialog and settles before reading the started intent.
     * ACTION_CALL needs CALL_PHONE, which the caller grants first.
     */
    private static void assertCalls(Activity screen, int button, String number) {
        click(screen, button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = started(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void callButtonsDialTheCourierAndTheServiceLine() {
        // The permission is granted before either screen opens, since both buttons start
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertCalls(follow(openOrder("10001"), R.id.img_head, UserMsgActivity.class), R.id.fab_call, "13900000003");
        assertCalls(launch(ComplaintActivity.class), R.id.ll_call, "0000-5550100");
    }
}
