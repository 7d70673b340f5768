/*
 * Builds a thin horizontal strip of nine equal cells, each a plain View painted with the
 * order_address_bottom_unit drawable and sized by DisplayUtil.dip2px(2f) in height. Every
 * constructor runs initView once, so the cells are created when the view is built and never
 * rebuilt afterwards.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DisplayUtil;

/**
 * 重写该控件
 * <p>
 * 获取屏幕宽度
 * 将屏幕分割成9块，循环添加9个Unit到view中
 * 每个占屏幕宽度的1/9
 */

public class OrderAddressBottomLine extends LinearLayout {

    public OrderAddressBottomLine(Context context) {
        super(context);
        initView(context);
    }

    public OrderAddressBottomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderAddressBottomLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Integer division drops the remainder, so the strip can fall a few pixels short of
        // ConstanceUtils.screenWidth: 1080 gives 120 per cell and 1080 in total, while 1000 gives
        // 111 per cell and 999. The width is read only here, at construction.
        int unit_width = ConstanceUtils.screenWidth / 9;
        this.setOrientation(HORIZONTAL);

        for (int i = 0; i < 9; i++) {
            View unit = new View(context);
            unit.setBackgroundResource(R.drawable.order_address_bottom_unit);
            LayoutParams params = new LayoutParams(unit_width, (int) DisplayUtil.dip2px(2f));
            unit.setLayoutParams(params);
            this.addView(unit);
        }
    }
}
