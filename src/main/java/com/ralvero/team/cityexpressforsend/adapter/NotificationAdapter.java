/*
 * Binds each NotificationMsg into a message row with its title, its time formatted as month, day,
 * hour and minute, and its text, then picks the icon from the message's numeric type.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.NotificationMsg;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;

import java.util.List;

public class NotificationAdapter extends CommonAdapter<NotificationMsg> {
    public NotificationAdapter(List<NotificationMsg> mDatas) {
        super(ConstanceUtils.CONTEXT, R.layout.item_message_rv, mDatas);
    }

    @Override
    protected void convert(CommonViewHolder holder, NotificationMsg msg) {
        holder.setText(R.id.tv_title, msg.getTitle())
                .setText(R.id.tv_time, DateUtil.getStringbylong(msg.getTime(), DateUtil.dateFormatMDHM))
                .setText(R.id.tv_content, msg.getTextMsg());
        // Types 0, 1, 2, 3 and 5 each set their own icon, e.g. 1 gives the completed-order icon
        // and 5 the coupon icon; type 4 or any other value matches no case, so img_icon is not set
        // at all for that row.
        switch (msg.getType()){
            case 0:
                holder.setImageResource(R.id.img_icon, R.drawable.order_timeline_distribution);
                break;
            case 1:
                holder.setImageResource(R.id.img_icon, R.drawable.order_timeline_completion_order);
                break;
            case 2:
                holder.setImageResource(R.id.img_icon, R.drawable.order_timeline_cancel_order);
                break;
            case 3:
                holder.setImageResource(R.id.img_icon, R.drawable.notice);
                break;
            case 5:
                holder.setImageResource(R.id.img_icon, R.drawable.coupon);
                break;
        }
    }
}
