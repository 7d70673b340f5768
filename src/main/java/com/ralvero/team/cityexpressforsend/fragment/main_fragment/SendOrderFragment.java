/*
 * Lists the user's orders with pull-to-refresh and scroll-to-load-more, fetching pages over HTTP
 * with OkHttpUtils. Both paths go through loadOrders: mode 0 replaces the adapter's data and stops
 * the swipe spinner, while mode 1 appends data and ends the list's load-more state. refresh shows
 * the spinner and reaches onRefresh through RefreshHandler. All requests share one tag so
 * onDestroyView can cancel them, and the destroyed flag keeps late callbacks from touching unbound
 * views.
 */
package com.ralvero.team.cityexpressforsend.fragment.main_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener;
import com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity;
import com.ralvero.team.cityexpressforsend.adapter.SendOrderAdapter;
import com.ralvero.team.cityexpressforsend.callback.OrderCallback;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SendOrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.recyclerview)
    MyRecyclerView mRecyclerview;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout mSwiperefresh;
    /**
     * Every order request carries this tag, so cancelTag in onDestroyView can drop them all
     * together.
     */
    private String requestTag = SendOrderFragment.class.getSimpleName();
    private boolean destroyed = false;
    /**
     * Set once any load has started; onResume refreshes only after that, so returning to the page
     * reloads the list.
     */
    private boolean requested = false;
    private List<Order> orders = new ArrayList<>();
    private SendOrderAdapter orderAdapter;
    private RefreshHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sendorder, container, false);
        ButterKnife.bind(this, view);
        // The handler must exist before initViews runs, because its final refresh sends a message
        // to it.
        handler = new RefreshHandler(this);
        initViews();
        return view;
    }

    private void initViews() {
        // 配置下拉刷新
        mSwiperefresh.setColorSchemeResources(R.color.blue1, R.color.blue2, R.color.blue3);
        mSwiperefresh.setOnRefreshListener(this);

        mRecyclerview.setVLinerLayoutManager();
        orderAdapter = new SendOrderAdapter(orders);
        mRecyclerview.setAdapter(orderAdapter);
        mRecyclerview.setLoadingMoreEnabled(true);
        mRecyclerview.setScrollAnimEnable();
        // 配置上拉加载更多
        mRecyclerview.setLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The adapter's item count is sent as the "first" offset, so with 20 orders shown
                // the next page is requested from 20.
                loadOrders(1, orderAdapter.getItemCount());
            }
        });

        orderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), OrderMsgActivity.class);
                // The tapped order is passed as a Parcelable under "orderMsg", so the item must
                // implement Parcelable for this cast to succeed.
                intent.putExtra("orderMsg", (Parcelable) orderAdapter.getItem(position));
                startActivity(intent);
            }
        });
        // 加载数据
        refresh();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Late callbacks check this flag and return, since after unbind the view fields are null.
        destroyed = true;

        OkHttpUtils.getInstance().cancelTag(requestTag);
    }

    public void refresh() {
        // Posting to the swipe layout runs this on the main thread's queue after the current work.
        // The handler message then reaches onRefresh the same way a swipe gesture does.
        mSwiperefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwiperefresh.setRefreshing(true);
                handler.sendEmptyMessage(100);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            refresh();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Resets the list before requesting offset 0 in mode 0, so a refresh always starts from
        // the first page.
        mRecyclerview.reset();
        loadOrders(0, 0);
    }

    private void loadOrders(final int mode, int currentCount) {

        // The flag is set before the request is sent, whether or not the request succeeds.
        requested = true;

        OkHttpUtils.get()
                .url("http://203.0.113.1/Express/user/User_getOrder.action")
                .addParams("first", currentCount + "")
                .addParams("id", StringUtil.parseEmpty(UserUtil.user.getId()))
                .tag(requestTag)
                .build()
                .execute(new OrderCallback() {
                    @Override
                    public void onResponse(List<Order> response, int id) {
                        handleOrders(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (destroyed) {
                            return;
                        }
                        ToastUtil.showNetError();
                        // On failure only the indicator for the current mode is stopped; data
                        // already loaded stays as it was.
                        if (mode == 0) {
                            mSwiperefresh.setRefreshing(false);
                        } else {
                            mRecyclerview.loadMoreComplete();
                        }
                    }

                    public void handleOrders(List<Order> orders, int id) {
                        if (destroyed) {
                            return;
                        }
                        // A null or empty result is handled per mode: a refresh empties the list,
                        // and a load-more tells the list there is nothing more to load.
                        if (orders == null || orders.isEmpty()) {
                            if (mode == 0) {
                                orderAdapter.clearData();
                                mSwiperefresh.setRefreshing(false);
                            } else {
                                mRecyclerview.noMoreLoading();
                            }
                            return;
                        }
                        if (mode == 0) {
                            orderAdapter.setData(orders);
                            mSwiperefresh.setRefreshing(false);
                        } else {
                            orderAdapter.addData(orders);
                            mRecyclerview.loadMoreComplete();
                        }
                    }
                });
    }



    // 静态内部类
    private static class RefreshHandler extends Handler {

        /**
         * The weak reference keeps a still-queued message from holding a destroyed fragment
         * reachable. handleMessage ignores the message once the fragment is gone or when what is
         * not 100.
         */
        private WeakReference<SendOrderFragment> fragmentRef;

        public RefreshHandler(SendOrderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SendOrderFragment fragment = fragmentRef.get();
            if (fragment != null && msg.what == 100) {
                fragment.onRefresh();
            }
        }
    }
}
