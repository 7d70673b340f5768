/*
 * Exercises searching for an order by number: the result card, the refusal toasts, and the search
 * history kept between visits. search types a number and fires the toolbar's search action.
 * history reads every text in the history list, header included.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.activity.QueryOrderLocationActivity;
import com.ralvero.team.cityexpressforsend.model.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QueryOrderTest extends AppTestCase {

    static void search(QueryOrderLocationActivity query, String orderId) {
        type(query, R.id.edit_search, orderId);
        ((Toolbar) query.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        settle();
    }

    static String history(QueryOrderLocationActivity query) {
        // Joins the list's texts line by line, so an empty history still reads "历史搜索\n".
        return texts(query.findViewById(R.id.recyclerview));
    }

    @Test
    public void queryByNumberKeepsAndClearsHistory() {
        QueryOrderLocationActivity query = launch(QueryOrderLocationActivity.class);
        search(query, "");
        assertEquals("您还没输入订单号", ShadowToast.getTextOfLatestToast());

        search(query, "10001");
        assertEquals(View.VISIBLE, query.findViewById(R.id.layout_result).getVisibility());
        assertEquals("文件袋", text(query, R.id.tv_name));
        assertEquals("黄鹤楼 南门", text(query, R.id.tv_address));
        search(query, "99999");
        assertEquals("查询不到对应的订单", ShadowToast.getTextOfLatestToast());
        // A search that finds nothing is still recorded, and the newest search is listed first.
        assertEquals("历史搜索\n99999\n10001\n", history(query));

        // the card opens the order; not the searcher's own, so without its buttons
        click(query, R.id.card_order);
        Intent intent = started(query);
        assertEquals(OrderMsgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10001", ((Order) intent.getParcelableExtra("orderMsg")).getOrderId());
        // isSearch marks the opened order as found by search, not the user's own.
        assertTrue(intent.getBooleanExtra("isSearch", false));

        // kept for the next visit, until cleared
        query = launch(QueryOrderLocationActivity.class);
        assertEquals("历史搜索\n99999\n10001\n", history(query));
        // Clearing empties this screen's list, and a new launch confirms the clearing was kept.
        click(query, R.id.fab_delete);
        assertEquals("历史搜索\n", history(query));
        assertEquals("历史搜索\n", history(launch(QueryOrderLocationActivity.class)));
    }
}
