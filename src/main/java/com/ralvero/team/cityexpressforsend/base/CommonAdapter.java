/*
 * Generic RecyclerView adapter. It owns a private list of items, inflates layoutId for each new
 * holder and calls the subclass's convert to bind one item to one row. Click and long-click
 * listeners are attached once per created holder and read the holder's position at the moment of
 * the click, so they stay correct after inserts and removals. The mutating methods change the
 * private list and then send the matching notify call, so callers must change data through them
 * rather than through their own list.
 */
package com.ralvero.team.cityexpressforsend.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvero.team.cityexpressforsend.base.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView适配器：子类只需实现convert绑定一项数据
 * <p>
 * 适配器持有传入列表的副本，调用方增删自己的列表不会影响这里的数据
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Used to inflate rows. It is protected so that convert in a subclass can use it as well.
     */
    protected Context context;
    private int layoutId;
    private List<T> datas;
    private com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
    }

    protected abstract void convert(CommonViewHolder holder, T t);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the RecyclerView's layout params without
        // attaching it here; the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Declared final so the listeners below can read its current position when a click
        // happens.
        final CommonViewHolder holder = new CommonViewHolder(itemView);
        // 点击位置在点击时读取，MyRecyclerView中包括头部的数量
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed, so releasing it still delivers a
                // normal click. Returning true stops that click.
                if (itemLongClickListener == null) {
                    return false;
                }
                itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition());
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // The data index equals the adapter position. No header offset is applied here.
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Replaces the contents in place and keeps the same list object. list must be non-null,
     * because addAll throws on null.
     */
    public void setData(List<T> list) {
        datas.clear();
        datas.addAll(list);
        // Triggers a full refresh, with no per-item animation.
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Identical to addData. clearData likewise just calls clear.
     */
    public void addOrders(List<T> list) {
        addData(list);
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /**
     * position must lie between 0 and size. For example, inserting at 2 in a 5-item list shifts
     * items 2 to 4 into slots 3 to 5, and notifyItemInserted(2) animates only the new row.
     */
    public void addItem(int position, T t) {
        datas.add(position, t);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // Because position is an int, this removes by index even when T is Integer.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position, T t) {
        // Replaces the element at position and redraws that row only. position must already exist.
        datas.set(position, t);
        notifyItemChanged(position);
    }

    /**
     * 同时接受CommonAdapter.ItemClickListener和base.listener.ItemClickListener
     */
    public void setOnItemClickListener(com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener listener) {
        // Passing null turns clicks off, because onClick checks for null before calling.
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface ItemClickListener extends com.ralvero.team.cityexpressforsend.base.listener.ItemClickListener {
    }
}
