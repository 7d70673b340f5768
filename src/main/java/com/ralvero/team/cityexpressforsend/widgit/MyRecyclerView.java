package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部和上拉加载更多的RecyclerView
 * <p>
 * setAdapter把传入的适配器包在WrapAdapter中：先是头部，再是数据，最后是加载更多的底部。
 * 因此列表位置包括头部的数量，数据位置 = 列表位置 - 头部数量。
 * 滑动停止且底部可见时回调LoadingListener.onLoadMore()，直到loadMoreComplete()结束这一次加载。
 */
public class MyRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    private List<View> headerViews = new ArrayList<>();
    private View footerView;
    private View pbLoading;
    private TextView tvLoading;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean isLoading = false;
    private boolean isNoMore = false;
    private boolean scrollAnimEnable = false;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = View.inflate(context, R.layout.view_loadmore_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pbLoading = footerView.findViewById(R.id.pb_loading);
        tvLoading = footerView.findViewById(R.id.tv_loading);
        updateFooter();
    }

    public void setVLinerLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
        updateFooter();
    }

    /**
     * 本次加载结束，可以再次加载
     */
    public void loadMoreComplete() {
        isLoading = false;
        updateFooter();
    }

    /**
     * 没有更多数据，不再回调onLoadMore
     */
    public void noMoreLoading() {
        setNoMore(true);
    }

    public void setNoMore(boolean noMore) {
        isLoading = false;
        isNoMore = noMore;
        updateFooter();
    }

    /**
     * 刷新时恢复到可以加载更多的状态
     */
    public void reset() {
        isLoading = false;
        isNoMore = false;
        updateFooter();
    }

    /**
     * 数据项进入屏幕时淡入
     */
    public void setScrollAnimEnable() {
        scrollAnimEnable = true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled
                && !isLoading && !isNoMore && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            // 最后一个可见项是底部
            if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                isLoading = true;
                updateFooter();
                loadingListener.onLoadMore();
            }
        }
    }

    private void updateFooter() {
        if (isNoMore || loadingListener == null) {
            pbLoading.setVisibility(View.GONE);
            tvLoading.setText("没有更多了");
        } else if (isLoading) {
            pbLoading.setVisibility(View.VISIBLE);
            tvLoading.setText("正在加载...");
        } else {
            pbLoading.setVisibility(View.GONE);
            tvLoading.setText("上拉加载更多");
        }
    }

    public interface LoadingListener {
        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // 数据适配器的变化加上头部数量后转给列表
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER - position;
            }
            position -= headerViews.size();
            if (position < adapter.getItemCount()) {
                return adapter.getItemViewType(position);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footerView) {
                };
            }
            if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                return new ViewHolder(headerViews.get(TYPE_HEADER - viewType)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            position -= headerViews.size();
            if (position >= 0 && position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            int type = holder.getItemViewType();
            if (scrollAnimEnable && type != TYPE_FOOTER && !(type <= TYPE_HEADER && type > TYPE_FOOTER)) {
                holder.itemView.setAlpha(0f);
                holder.itemView.animate().alpha(1f).setDuration(300).start();
            }
        }
    }
}
