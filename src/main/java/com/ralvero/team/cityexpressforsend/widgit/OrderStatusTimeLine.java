/*
 * Shows a three-step order timeline, each step a label plus a marker view found in the inflated
 * view_orderstatus_timeline layout. initView must run before setStatus, which every constructor
 * ensures, because setStatus writes straight into the six fields it fills. setStatus maps one
 * OrderStatus code to the texts, text colors and marker drawables of all three steps at once, so
 * each matched call fully replaces the previous look.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.utils.OrderStatus;

public class OrderStatusTimeLine extends LinearLayout {
    private TextView tv_status1;
    private TextView tv_status2;
    private TextView tv_status3;

    private View view_status1;
    private View view_status2;
    private View view_status3;

    /**
     * Opaque ARGB colors: 0xff3399ff, a blue, marks steps already reached; 0xff888888, a mid grey
     * despite the field name, marks pending steps and, for cancelled orders, every step.
     */
    private int color_blue = 0xff3399ff;
    private int color_black = 0xff888888;


    public OrderStatusTimeLine(Context context) {
        super(context);
        initView(context);
    }

    public OrderStatusTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderStatusTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated without a parent, so layout params on the layout's root element are not
        // applied; addView below gives it this LinearLayout's default params instead.
        View rootView = View.inflate(context, R.layout.view_orderstatus_timeline, null);

        tv_status1 = rootView.findViewById(R.id.tv_status1);
        tv_status2 = rootView.findViewById(R.id.tv_status2);
        tv_status3 = rootView.findViewById(R.id.tv_status3);

        view_status1 = rootView.findViewById(R.id.view_status1);
        view_status2 = rootView.findViewById(R.id.view_status2);
        view_status3 = rootView.findViewById(R.id.view_status3);

        addView(rootView);

    }

    /**
     * status should be one of the OrderStatus constants below; any other value matches no case and
     * leaves the labels, colors and markers as they were, including the layout's own defaults on
     * first use.
     */
    public void setStatus(int status) {
        switch (status) {
            // Only the first step is reached: one blue label with an ic_timeline_new marker, the
            // other two grey with ic_timeline_old.
            case OrderStatus.STATUS_WAITPAYMENT:
                tv_status1.setText("待支付");
                tv_status2.setText("待接单");
                tv_status3.setText("待送达");

                tv_status1.setTextColor(color_blue);
                tv_status2.setTextColor(color_black);
                tv_status3.setTextColor(color_black);

                view_status1.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status2.setBackgroundResource(R.drawable.ic_timeline_old);
                view_status3.setBackgroundResource(R.drawable.ic_timeline_old);
                break;
            case OrderStatus.STATUS_PAYCOMPLETE:
                tv_status1.setText("已支付");
                tv_status2.setText("待接单");
                tv_status3.setText("待送达");

                tv_status1.setTextColor(color_blue);
                tv_status2.setTextColor(color_blue);
                tv_status3.setTextColor(color_black);

                view_status1.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status2.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status3.setBackgroundResource(R.drawable.ic_timeline_old);
                break;
            // This case and the sending case differ from the paid case only in the second label's
            // text; colors and markers stay at two steps reached.
            case OrderStatus.STATUS_RECEIVE:
                tv_status1.setText("已支付");
                tv_status2.setText("快递人已接单");
                tv_status3.setText("待送达");

                tv_status1.setTextColor(color_blue);
                tv_status2.setTextColor(color_blue);
                tv_status3.setTextColor(color_black);

                view_status1.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status2.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status3.setBackgroundResource(R.drawable.ic_timeline_old);
                break;
            case OrderStatus.STATUS_SENDING:
                tv_status1.setText("已支付");
                tv_status2.setText("快递人派送中");
                tv_status3.setText("待送达");

                tv_status1.setTextColor(color_blue);
                tv_status2.setTextColor(color_blue);
                tv_status3.setTextColor(color_black);

                view_status1.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status2.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status3.setBackgroundResource(R.drawable.ic_timeline_old);
                break;
            // Completed and commented orders share one look, with all three steps blue and marked
            // new.
            case OrderStatus.STATUS_COMPLETE:
            case OrderStatus.STATUS_COMMENTED:
                tv_status1.setText("已支付");
                tv_status2.setText("快递人派送中");
                tv_status3.setText("已送达");

                tv_status1.setTextColor(color_blue);
                tv_status2.setTextColor(color_blue);
                tv_status3.setTextColor(color_blue);

                view_status1.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status2.setBackgroundResource(R.drawable.ic_timeline_new);
                view_status3.setBackgroundResource(R.drawable.ic_timeline_new);
                break;
            // The three cancel codes share one look that reverses the usual pattern: every label
            // is grey, and only the third, cancelled step gets ic_timeline_new while the first two
            // get ic_timeline_old.
            case OrderStatus.STATUS_CANCELFORUSER:
            case OrderStatus.STATUS_CANCELFORCUSER:
            case OrderStatus.STATUS_CANCELFORTIMEOUT:
                tv_status1.setText("订单已提交");
                tv_status2.setText("待支付");
                tv_status3.setText("订单已取消");

                tv_status1.setTextColor(color_black);
                tv_status2.setTextColor(color_black);
                tv_status3.setTextColor(color_black);

                view_status1.setBackgroundResource(R.drawable.ic_timeline_old);
                view_status2.setBackgroundResource(R.drawable.ic_timeline_old);
                view_status3.setBackgroundResource(R.drawable.ic_timeline_new);
                break;
        }

    }
}
