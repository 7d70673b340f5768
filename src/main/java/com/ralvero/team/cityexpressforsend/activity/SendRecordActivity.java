/*
 * Lists the orders for the userId passed in the intent, page by page. initView sets up the toolbar
 * and a MyRecyclerView backed by OrderDurationAdapter, then loadOrders(0) fetches the first page.
 * Each later page is requested from onLoadMore, with the adapter's item count as the offset.
 * Responses are appended to the adapter, and a null or empty page switches the list to its no-more
 * state. The destroyed flag and the request tag keep callbacks from touching the views after
 * onDestroy.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.OrderDurationAdapter;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.callback.OrderCallback;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SendRecordActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerview)
    MyRecyclerView mRecyclerview;
    private String userId;
    private AlertDialog loadingDialog;
    private OrderDurationAdapter adapter;
    /**
     * Every request carries this tag, so onDestroy can cancel all of them with one cancelTag call.
     */
    private String tag = SendRecordActivity.class.getSimpleName();
    /**
     * Set in onDestroy; both callbacks check it and return without touching views or the dialog
     * once it is true.
     */
    private boolean destroyed = false;
    private List<Order> orders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
        initView();
    }

    private void initView() {
        //设置toolbar
        new ToolBarBuilder(this, toolbar).setTitle("接单记录").build();
        //设置RecyclerView
        mRecyclerview.setVLinerLayoutManager();
        adapter = new OrderDurationAdapter(orders);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLoadingMoreEnabled(true);
        mRecyclerview.setScrollAnimEnable();
        mRecyclerview.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of orders already shown: with 10 loaded, the next
                // request sends first=10.
                loadOrders(adapter.getItemCount());
            }
        });
        //加载订单
        loadOrders(0);
    }

    private void loadOrders(final int first) {
        // Only the first page shows the loading dialog, so only callbacks with first == 0 cancel
        // it. Later pages rely on loadMoreComplete or noMoreLoading to end the list's loading
        // state.
        if (first == 0) {
            loadingDialog = new MyDialog().showLodingDialog(this);
        }
        OkHttpUtils.get()
                .url("http://203.0.113.10/Express/user/Express_getAllOrder")
                .addParams("first", first + "")
                .addParams("userId", userId)
                .tag(tag)
                .build()
                .execute(new OrderCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!destroyed) {
                            ToastUtil.showNetError();
                            mRecyclerview.loadMoreComplete();
                            if (first == 0) {
                                loadingDialog.cancel();
                            }
                        }

                    }

                    @Override
                    public void onResponse(List<Order> response, int id) {
                        if (destroyed) {
                            return;
                        }
                        if (first == 0) {
                            loadingDialog.cancel();
                        }
                        // A non-empty page is appended and loading can go on. A null or empty list
                        // marks the list as having no more items through noMoreLoading.
                        if (response != null && !response.isEmpty()) {
                            adapter.addOrders(response);
                            mRecyclerview.loadMoreComplete();
                        } else {
                            //没有更多了
                            mRecyclerview.noMoreLoading();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        destroyed = true;
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
