package com.ralvero.team.cityexpressforsend.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Coupon;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends CommonAdapter<Coupon> {
    private boolean showCheck = false;
    private Map<Integer, AppCompatCheckBox> checkBoxes = new HashMap<>();

    public CouponAdapter(Context context, List<Coupon> datas, boolean showCheck) {
        super(context, R.layout.item_coupon_rv, datas);
        this.showCheck = showCheck;
    }

    @Override
    protected void convert(CommonViewHolder holder, Coupon coupon) {
        // 30 days is 2,592,000,000 ms, which is above int's 2,147,483,647, so the 30L keeps the
        // product in long arithmetic.
        long time = coupon.getDate().getTime() + 30L * 24 * 60 * 60 * 1000;//30天过期
        // substring(7) needs a mobile of at least 7 characters; an 11-digit number shows its last
        // four digits.
        holder.setText(R.id.tv_valus, coupon.getValue() + "")
                .setText(R.id.tv_title, coupon.getStatement())
                .setText(R.id.tv_mobile, "*限手机尾号" + coupon.getMobile().substring(7) + "使用")
                .setText(R.id.tv_time, "有限期至：" + DateUtil.getStringbylong(time, DateUtil.dateFormatYMD))
                .setChecked(R.id.cb_1, coupon.isCheck())
                .setVisible(R.id.cb_1, showCheck);
        // Boxes are keyed by layout position at bind time. A recycled box is first taken off the
        // row it showed before, so each box stays mapped to the one row it shows.
        AppCompatCheckBox checkBox = (AppCompatCheckBox) holder.getView(R.id.cb_1);
        checkBoxes.values().remove(checkBox);
        checkBoxes.put(holder.getLayoutPosition(), checkBox);
    }

    /**
     * A row with no bound box (never bound, or its box now shows another row) gets a loose box,
     * shown nowhere; the row shows its coupon's check when it is bound.
     */
    public AppCompatCheckBox getCheckBox(int position) {
        AppCompatCheckBox checkBox = checkBoxes.get(position);
        return checkBox != null ? checkBox : new AppCompatCheckBox(context);
    }
}
