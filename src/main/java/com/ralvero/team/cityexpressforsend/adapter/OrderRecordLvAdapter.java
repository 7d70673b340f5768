/*
 * Shows orders in a ListView but reuses the row binding of OrderDurationAdapter. getView inflates
 * a row or recycles one, keeps a CommonViewHolder in the row's tag, and passes the holder and the
 * order to that adapter's convert. Count, items and ids all come from this adapter's own list.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员主页上的接单记录，每行与SendRecordActivity中完整列表的行相同，
 * 所以由OrderDurationAdapter的convert绑定
 */
public class OrderRecordLvAdapter extends BaseAdapter {
    private List<Order> orders;
    /**
     * Used only for its convert method. Rows shown here are driven by orders, not by anything
     * stored inside this adapter.
     */
    private OrderDurationAdapter durationAdapter;

    public OrderRecordLvAdapter(List<Order> orders) {
        this.orders = orders == null ? new ArrayList<Order>() : orders;
        // Built after the null check, so it never receives a null list.
        durationAdapter = new OrderDurationAdapter(this.orders);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_orderrecord_lv, null);
            holder = new CommonViewHolder(convertView);
            // The holder is stored in the tag so that a recycled row keeps its cached child views
            // and skips the lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        // The same binding is used for every row, so a change to convert changes these rows as
        // well.
        durationAdapter.convert(holder, orders.get(position));
        return convertView;
    }
}
