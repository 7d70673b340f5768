/*
 * Tests the list pieces the order screens are built on: MyRecyclerView with a header and a
 * load-more footer, QueryAdapter's data operations, the search history, paging in
 * OrderRecordActivity, and OrderStatusTimeLine's colours and markers for each status. Positions in
 * MyRecyclerView count the header, so the adapter item at index i sits at layout position i + 1,
 * and item counts include one footer row. The tall-screen qualifier lets a whole first page be
 * laid out, so findViewHolderForLayoutPosition finds its rows.
 */
package com.ralvero.team.cityexpressforsend;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.activity.OrderRecordActivity;
import com.ralvero.team.cityexpressforsend.activity.QueryOrderLocationActivity;
import com.ralvero.team.cityexpressforsend.adapter.QueryAdapter;
import com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.OrderStatusTimeLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list parts the order screens rest on; a tall screen, so that a whole page is laid out. */
@Config(qualifiers = "h2000dp")
public class ListRulesTest extends AppTestCase {

    @Test
    public void adapterDataOperationsAndClickPositionsCountTheHeader() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // A bare activity hosts the list, so the adapter is tested apart from any app screen; with
        // loading more turned off, no footer text shows in the texts below.
        MyRecyclerView list = new MyRecyclerView(host);
        host.setContentView(list);
        list.setVLinerLayoutManager();
        TextView header = new TextView(host);
        header.setText("历史搜索");
        list.addHeaderView(header);
        list.setLoadingMoreEnabled(false);
        List<String> given = new ArrayList<>(Arrays.asList("a", "b"));
        final QueryAdapter adapter = new QueryAdapter(given);
        list.setAdapter(adapter);
        final List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener gets the layout position, header included, so the item is read at
                // position - 1.
                clicked.add(position + "=" + adapter.getItem(position - 1));
            }
        });
        // the adapter keeps its own copy
        given.add("c");
        settle();
        assertEquals("历史搜索\na\nb\n", texts(list));

        // addItem puts x at index 0 and shifts a and b to 1 and 2, so updateItem(2) replaces b
        // with B.
        adapter.addItem(0, "x");
        adapter.updateItem(2, "B");
        settle();
        assertEquals("历史搜索\nx\na\nB\n", texts(list));
        // Removing index 1 drops a, leaving x and B.
        adapter.removeItem(1);
        settle();
        assertEquals("历史搜索\nx\nB\n", texts(list));
        adapter.addData(Arrays.asList("y"));
        settle();
        assertEquals("历史搜索\nx\nB\ny\n", texts(list));
        // Layout positions 2 and 3 are items 1 and 2 below the header, B and y.
        list.findViewHolderForLayoutPosition(2).itemView.performClick();
        list.findViewHolderForLayoutPosition(3).itemView.performClick();
        assertEquals(Arrays.asList("2=B", "3=y"), clicked);

        // setData replaces every item, and clear leaves only the header.
        adapter.setData(Arrays.asList("z"));
        settle();
        assertEquals("历史搜索\nz\n", texts(list));
        adapter.clear();
        settle();
        assertEquals("历史搜索\n", texts(list));
    }

    @Test
    public void historyRowBelowTheHeaderQueriesItsOwnNumber() {
        // Each new search goes to the top, so 10002, added last, is listed first.
        AppPreferences.getInstance().addSearchText("10001");
        AppPreferences.getInstance().addSearchText("10002");
        QueryOrderLocationActivity query = launch(QueryOrderLocationActivity.class);
        assertEquals("历史搜索\n10002\n10001\n", QueryOrderTest.history(query));
        ((MyRecyclerView) query.findViewById(R.id.recyclerview)).findViewHolderForLayoutPosition(2).itemView.performClick();
        settle();
        assertEquals("文件袋", text(query, R.id.tv_name));
        // Querying 10001 moves it back to the top of the history.
        assertEquals("历史搜索\n10001\n10002\n", QueryOrderTest.history(query));
    }

    @Test
    public void loadMoreStates() {
        login(SENDER);
        OrderRecordActivity record = launch(OrderRecordActivity.class);
        MyRecyclerView list = (MyRecyclerView) record.findViewById(R.id.recyclerview);
        View spinner = record.findViewById(R.id.pb_loading);
        // Ten orders on the first page, plus the footer row.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals("上拉加载更多", text(record, R.id.tv_loading));
        assertEquals(View.GONE, spinner.getVisibility());

        // swiping again while a page is loading asks for it only once
        list.onScrollStateChanged(MyRecyclerView.SCROLL_STATE_IDLE);
        assertEquals("正在加载...", text(record, R.id.tv_loading));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        list.onScrollStateChanged(MyRecyclerView.SCROLL_STATE_IDLE);
        settle();
        // Only one page was added, two more orders: 12 rows plus the footer.
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals("上拉加载更多", text(record, R.id.tv_loading));
        assertEquals(View.GONE, spinner.getVisibility());

        // The next page comes back empty, so the footer says there is no more, and a later idle
        // scroll changes neither the text nor the count.
        list.onScrollStateChanged(MyRecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals("没有更多了", text(record, R.id.tv_loading));
        list.onScrollStateChanged(MyRecyclerView.SCROLL_STATE_IDLE);
        assertEquals("没有更多了", text(record, R.id.tv_loading));
        assertEquals(12 + 1, list.getAdapter().getItemCount());

        // pulling down reloads the first page and lets paging start again
        record.onRefresh();
        settle();
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals("上拉加载更多", text(record, R.id.tv_loading));
    }

    @Test
    public void timelinePerOrderStatus() {
        OrderStatusTimeLine timeline = new OrderStatusTimeLine(Robolectric.setupActivity(Activity.class));
        int[] statuses = {0, 1, 2, 3, 4, 5, -1, -2, -3, 99};
        // the three steps' labels, + when shown reached (blue, with the new marker), - when not
        String[] shown = {
                "+待支付 -待接单 -待送达", "+已支付 +待接单 -待送达", "+已支付 +快递人已接单 -待送达",
                "+已支付 +快递人派送中 -待送达", "+已支付 +快递人派送中 +已送达", "+已支付 +快递人派送中 +已送达",
                "-订单已提交 -待支付 -订单已取消", "-订单已提交 -待支付 -订单已取消", "-订单已提交 -待支付 -订单已取消",
                "-订单已提交 -待支付 -订单已取消"};
        // The label and marker ids are kept in step order, so one index pairs each step's label
        // with its marker.
        int[] labels = {R.id.tv_status1, R.id.tv_status2, R.id.tv_status3};
        int[] markers = {R.id.view_status1, R.id.view_status2, R.id.view_status3};
        for (int i = 0; i < statuses.length; i++) {
            timeline.setStatus(statuses[i]);
            StringBuilder steps = new StringBuilder();
            for (int step = 0; step < 3; step++) {
                TextView label = (TextView) timeline.findViewById(labels[step]);
                steps.append(step == 0 ? "" : " ").append(label.getCurrentTextColor() == 0xff3399ff ? "+" : "-")
                        .append(label.getText());
            }
            assertEquals("status " + statuses[i], shown[i], steps.toString());
            // the cancelled states (and an unknown one, which keeps them) mark only the last step
            String marks = "";
            for (int marker : markers) {
                // getCreatedFromResId gives the drawable resource the marker's background was made
                // from.
                int drawable = shadowOf(timeline.findViewById(marker).getBackground()).getCreatedFromResId();
                marks += drawable == R.drawable.ic_timeline_new ? "+" : "-";
            }
            // Stripping all but the signs turns a label line into the expected markers; for
            // example "+已支付 +待接单 -待送达" gives "++-".
            String reached = shown[i].replaceAll("[^+-]", "");
            assertEquals("status " + statuses[i], statuses[i] < 0 || statuses[i] == 99 ? "--+" : reached, marks);
        }
    }
}
