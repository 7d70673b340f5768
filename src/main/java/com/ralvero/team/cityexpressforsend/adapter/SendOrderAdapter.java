/*
 * Binds each outgoing Order into a row with goods text, the first picture from its comma-separated
 * picture list, and the receiving address. An order with a remark shows a larger picture and a
 * remark line. In-progress orders show the time elapsed since the receive date, and all others
 * show the request time. Toll orders show a toll sign.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.DisplayUtil;
import com.ralvero.team.cityexpressforsend.utils.OrderStatus;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class SendOrderAdapter extends CommonAdapter<Order> {
    /**
     * Picture side lengths in pixels, converted once from 88 and 106 dp when the adapter is built.
     */
    private int normalSize = (int) DisplayUtil.dip2px(88);
    private int remarkSize = (int) DisplayUtil.dip2px(106);

    public SendOrderAdapter(List<Order> mData) {
        super(ConstanceUtils.CONTEXT, R.layout.item_sendorder_rv, mData);
    }

    @Override
    protected void convert(CommonViewHolder holder, Order order) {
        // The split must return at least one path because photos.get(0) is read next; that path is
        // appended as-is to a fixed server base URL.
        List<String> photos = StringUtil.getList(order.getGoodsPic(), ",");
        holder.setText(R.id.tv_name, order.getGoodsDetail())
                .setImageUrl(R.id.img_grounps, "http://203.0.113.10" + photos.get(0))
                .setText(R.id.tv_address, order.getReceiveAddress());
        ImageView imgPhoto = (ImageView) holder.getView(R.id.img_grounps);
        // The picture's layout params are edited in place, and both branches set width and height,
        // so a reused row never keeps the other size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPhoto.getLayoutParams();
        if (StringUtil.isEmpty(order.getOrderRemark())) {//无备注内容
            params.height = normalSize;
            params.width = normalSize;
            holder.setVisible(R.id.tv_remark, false);
        } else {//有备注内容
            params.height = remarkSize;
            params.width = remarkSize;
            holder.setVisible(R.id.tv_remark, true)
                    .setText(R.id.tv_remark, "备注：" + order.getOrderRemark());
        }
        // Only RECEIVE and SENDING show elapsed time, counted from getReceiveDate up to the moment
        // of binding, e.g. 3700 seconds goes to getTimeDuration(3700). The text does not change
        // again until the row is rebound.
        if (order.getOrderStaus() == OrderStatus.STATUS_SENDING || order.getOrderStaus() == OrderStatus.STATUS_RECEIVE) {
            int offectTime = DateUtil.getOffectSeconds(new Date(), order.getReceiveDate());
            holder.setText(R.id.tv_time, "已耗时" + DateUtil.getTimeDuration(offectTime));
        } else {
            holder.setText(R.id.tv_time, DateUtil.getStringbyDate(order.getRequestDate(), DateUtil.dateFormatYMDHMS));
        }

        View view = holder.getView(R.id.view_tollsign);
        // equals is called on the order type, so a null type throws; other types set the sign to
        // GONE so a reused row does not keep it.
        if (order.getOrderType().equals("toll")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
