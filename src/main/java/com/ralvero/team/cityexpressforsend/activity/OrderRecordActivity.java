/*
 * Lists the current user's orders with pull-to-refresh and paging, and opens OrderMsgActivity for
 * a tapped order. A refresh is started by posting to the SwipeRefreshLayout: this shows the
 * spinner and sends message 100 to RecordHandler, whose handler calls onRefresh to reset paging
 * and load from offset 0. loadOrders runs in mode 0 to replace the list and stop the spinner, or
 * in mode 1 to append a page and finish the load-more footer. Because initView already starts one
 * refresh, the initialized flag makes onResume refresh only after setup is done.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener;
import com.ralvero.team.cityexpressforsend.adapter.OrderRecordAdapter;
import com.ralvero.team.cityexpressforsend.callback.OrderCallback;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerview)
    MyRecyclerView mRecyclerview;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout mSwiperefresh;

    /**
     * destroyed keeps error callbacks away from views after onDestroy. initialized is set at the
     * end of initView, so the onResume right after onCreate does not start a second refresh.
     */
    private boolean destroyed = false, initialized = false;
    private OrderRecordAdapter orderAdapter;
    private String requestTag = OrderRecordActivity.class.getSimpleName();
    private List<Order> orders = new ArrayList<>();

    private RecordHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Must exist before initView, whose refresh sends message 100 to this handler.
        handler = new RecordHandler(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initialized) {
            refreshData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_record;
    }

    private void initView() {
        new ToolBarBuilder(this, toolbar).setTitle("订单记录").build();

        mSwiperefresh.setColorSchemeResources(R.color.blue1, R.color.blue2, R.color.blue3);
        mSwiperefresh.setOnRefreshListener(this);

        mRecyclerview.setVLinerLayoutManager();
        orderAdapter = new OrderRecordAdapter(orders);
        mRecyclerview.setAdapter(orderAdapter);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLoadingMoreEnabled(true);
        mRecyclerview.setScrollAnimEnable();
        mRecyclerview.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Mode 1 appends rows, using the row count already shown as the offset; for
                // example, 10 loaded rows give first=10.
                loadOrders(1, orderAdapter.getItemCount());
            }
        });
        orderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OrderRecordActivity.this, OrderMsgActivity.class);
                // The Order itself goes into the intent as an extra, so it must be Parcelable or
                // Serializable.
                intent.putExtra("orderMsg", orderAdapter.getItem(position));
                startActivity(intent);
            }
        });

        refreshData();
        initialized = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        destroyed = true;
        OkHttpUtils.getInstance().cancelTag(requestTag);
    }

    public void refreshData() {
        // The posted Runnable runs once the view is attached, so the spinner also appears when
        // this is called from initView during onCreate.
        mSwiperefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwiperefresh.setRefreshing(true);
                // Calling setRefreshing(true) from code does not notify the refresh listener, so
                // the load is started here through the handler.
                handler.sendEmptyMessage(100);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the list's paging state before the full reload from offset 0.
        mRecyclerview.reset();
        loadOrders(0, 0);
    }

    private void loadOrders(final int mode, int first) {
        // The request differs only in first; mode affects just how the result is applied.
        OkHttpUtils.get().url("http://203.0.113.10/Express/order/Order_findAllOrder").addParams("first", "" + first).addParams("id", StringUtil.parseEmpty(UserUtil.user.getId()))
                .addParams("flag", "0").tag(requestTag).build().execute(new OrderCallback() {
            @Override
            public void onResponse(List<Order> response, int id) {
                parseOrders(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!destroyed) {
                    ToastUtil.showNetError();
                    // Stops whichever indicator belongs to this request, so that refreshing or
                    // paging can start again.
                    if (mode == 0) {
                        mSwiperefresh.setRefreshing(false);
                    } else {
                        mRecyclerview.loadMoreComplete();
                    }
                }
            }

            public void parseOrders(List<Order> list, int id) {
                if (list != null && !list.isEmpty()) {
                    if (mode == 0) {
                        orderAdapter.setData(list);
                        mSwiperefresh.setRefreshing(false);
                    } else {
                        orderAdapter.addData(list);
                        mRecyclerview.loadMoreComplete();
                    }
                } else {
                    // An empty refresh clears the list, while an empty page ends paging.
                    if (mode == 0) {
                        orderAdapter.clear();
                        mSwiperefresh.setRefreshing(false);
                    } else {
                        mRecyclerview.noMoreLoading();
                    }
                }
            }
        });
    }

    // Message 100 starts a refresh on the activity, if it still exists
    private static class RecordHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep the activity alive; if the activity has
         * been collected, the message is dropped.
         */
        private WeakReference<OrderRecordActivity> activityRef;

        public RecordHandler(OrderRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderRecordActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 100) {
                    activity.onRefresh();
                }
            }
        }
    }
}
