/*
 * Binds each Order into an order-history row: request time to the second, goods text, fare, and a
 * status line with a matching timeline icon. The switch on getOrderStaus maps each OrderStatus
 * constant to a fixed message and one of four icons, loaded with Glide through the shared
 * ConstanceUtils context. The two completed states share one message and icon.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.OrderStatus;

import java.util.List;

public class OrderRecordAdapter extends CommonAdapter<Order> {
    public OrderRecordAdapter(List<Order> datas) {
        super(ConstanceUtils.CONTEXT, R.layout.item_order_record_rv, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, Order order) {
        // The fare is joined to the currency sign by string concatenation, so no rounding or
        // number format is applied.
        holder.setText(R.id.tv_time, DateUtil.getStringbyDate(order.getRequestDate(), DateUtil.dateFormatYMDHMS))
                .setText(R.id.tv_msg, order.getGoodsDetail())
                .setText(R.id.tv_valus, "￥" + order.getOrderFare());
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        // A status matching none of the cases sets neither the text nor the icon, so both keep
        // whatever the row already held.
        switch (order.getOrderStaus()) {
            // The three cancel states, timeout, cancelled by the courier and cancelled by the
            // user, differ only in text and share the cancel icon.
            case OrderStatus.STATUS_CANCELFORTIMEOUT:
                tvStatus.setText("订单超时，自动取消");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_cancel_order)
                        .into(icon);
                break;
            case OrderStatus.STATUS_CANCELFORCUSER:
                tvStatus.setText("订单被快递员取消");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_cancel_order)
                        .into(icon);
                break;
            case OrderStatus.STATUS_CANCELFORUSER:
                tvStatus.setText("订单已取消");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_cancel_order)
                        .into(icon);
                break;
            // Waiting for payment is the only state drawn with the payment icon.
            case OrderStatus.STATUS_WAITPAYMENT:
                tvStatus.setText("等待支付");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_payment)
                        .into(icon);
                break;
            // Paid, received and sending all use the distribution icon, so only their text tells
            // these stages apart.
            case OrderStatus.STATUS_PAYCOMPLETE:
                tvStatus.setText("等待快递员接单");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_distribution)
                        .into(icon);
                break;
            case OrderStatus.STATUS_RECEIVE:
                tvStatus.setText("快递人已接单");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_distribution)
                        .into(icon);
                break;
            case OrderStatus.STATUS_SENDING:
                tvStatus.setText("快递人派送中");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_distribution)
                        .into(icon);
                break;
            // COMPLETE falls through to COMMENTED, so adding a comment to an order does not change
            // how its row looks.
            case OrderStatus.STATUS_COMPLETE:
            case OrderStatus.STATUS_COMMENTED:
                tvStatus.setText("订单已完成");
                Glide.with(ConstanceUtils.CONTEXT)
                        .load(R.drawable.order_timeline_completion_order)
                        .into(icon);
                break;
        }
    }
}
