/*
 * Checks the sender's order lists: the current orders on the main screen with paging, and the full
 * order record with each status. It also checks that destroying the screen while an answer is
 * pending does not crash. Row text comes from texts, one line per text view, and is matched with
 * DOTALL regular expressions. openRow ties a tap on a row to the OrderMsgActivity the app starts.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderRecordActivity;

import com.ralvero.team.cityexpressforsend.fragment.main_fragment.SendOrderFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that a whole page of orders is laid out. */
@Config(qualifiers = "h2000dp")
public class OrderListTest extends AppTestCase {

    /** Taps the row at the list position and opens the order detail the app asked for. */
    static OrderMsgActivity openRow(Activity activity, RecyclerView list, int position) {
        // findViewHolderForLayoutPosition finds only rows that are laid out, which is why the
        // class uses a tall screen.
        list.findViewHolderForLayoutPosition(position).itemView.performClick();
        Intent intent = started(activity);
        assertEquals(OrderMsgActivity.class.getName(), intent.getComponent().getClassName());
        return launch(OrderMsgActivity.class, intent);
    }

    @Test
    public void myOrdersLoadPageByFirstAndOpenAnOrder() {
        login(SENDER);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        // the orders under way, newest first
        assertTrue(texts(list), texts(list).matches("(?s)午餐便当\n.*充电宝\n.*合同文件\n.*已耗时.*蛋糕\n.*"));
        // swiping up at the end asks for the orders after the 4 shown: there are none
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        // Four orders plus the footer make 5 items.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("没有更多了", text(main, R.id.tv_loading));

        // Row 1 is the second-newest order under way, 10011.
        OrderMsgActivity detail = openRow(main, list, 1);
        assertEquals("订单号：10011", text(detail, R.id.order_num));
        assertEquals("等待快递员接单", text(detail, R.id.tv_order_status));
    }

    @Test
    public void orderRecordListsEveryOrderWithItsStatus() {
        login(SENDER);
        OrderRecordActivity record = launch(OrderRecordActivity.class);
        RecyclerView list = (RecyclerView) record.findViewById(R.id.recyclerview);
        // Ten orders plus the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        String shown = texts(list);
        // each row: goods, time, fare, status
        assertTrue(shown, shown.matches("(?s)午餐便当\n[^\n]+\n￥12.0\n等待支付\n.*运动鞋\n[^\n]+\n￥14.0\n订单已完成\n"
                + "蓝牙耳机\n[^\n]+\n￥16.0\n订单超时，自动取消\n钥匙\n[^\n]+\n￥8.0\n订单已取消\n.*"));
        // Position 6 is order 10006, a cancelled one.
        OrderMsgActivity detail = openRow(record, list, 6);
        assertEquals("订单号：10006", text(detail, R.id.order_num));
        assertEquals("订单已取消", text(detail, R.id.tv_order_status));
    }

    /** The screen goes while the orders' answer waits for the main thread: the answer is dropped. */
    @Test
    public void leavingWithTheOrdersAnswerQueuedCrashesNothing() throws Exception {
        login(SENDER);
        ActivityController<MainActivity> main = build(MainActivity.class, new Intent());
        settle();
        ((SendOrderFragment) main.get().getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Spins until OkHttp has no running or queued call, so the answer has been handed off but
        // its main-thread work has not yet run.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
            Thread.sleep(10);
        }
        // The activity is destroyed first; settle then runs the queued answer against the dead
        // screen.
        main.pause().stop().destroy();
        settle();
    }
}
