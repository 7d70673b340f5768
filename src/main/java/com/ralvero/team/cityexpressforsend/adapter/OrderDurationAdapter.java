/*
 * Binds each finished Order into a record row: goods text, a value line, a rating bar from its
 * grade, the goods picture loaded from a fixed server base URL, and the time the delivery took.
 * That time is the gap in seconds between the receive and finish dates, turned into text by
 * DateUtil.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;

import java.util.List;

public class OrderDurationAdapter extends CommonAdapter<Order> {
    public OrderDurationAdapter(List<Order> mData) {
        super(ConstanceUtils.CONTEXT, R.layout.item_orderrecord_lv, mData);
    }

    @Override
    protected void convert(CommonViewHolder holder, Order order) {
        // DateUtil computes the gap from getReceiveDate to getFinshDate in seconds;
        // getTimeDuration then formats it after the time-taken prefix.
        int offectTime = DateUtil.getOffectSeconds(order.getFinshDate(), order.getReceiveDate());
        Log.e("main", "convert:-------------------  " + offectTime);
        // tv_valus starts with the support value and may be replaced below; getGoodsPic is
        // appended to the base URL as-is, with no separator added.
        holder.setText(R.id.tv_name, order.getGoodsDetail())
                .setText(R.id.tv_valus, "￥" + order.getSupportValue())
                .setRating(R.id.ratingbar, order.getOrderGrade())
                .setText(R.id.tv_time, "耗时" + DateUtil.getTimeDuration(offectTime))
                .setImageUrl(R.id.img_grounps, "http://203.0.113.10" + order.getGoodsPic());
        View view = holder.getView(R.id.view_tollsign);
        TextView tvMsg = (TextView) holder.getView(R.id.tv_msg);
        // getOrderType() must not be null. "toll" orders show the toll sign and the
        // collection-amount label with the goods price, as the order screen does, and all others
        // the insured-value label with getSupportValue.
        if (order.getOrderType().equals("toll")) {
            view.setVisibility(View.VISIBLE);
            tvMsg.setText("代收费金额：");
            holder.setText(R.id.tv_valus, "￥" + order.getGoodsPrice());
        } else {
            view.setVisibility(View.GONE);
            tvMsg.setText("保价金：");
        }
    }
}
