/*
 * Inflates view_tab_item into itself as a vertical, centred column, then fills the icon, the title
 * and the title colour from the constructor arguments. Selection shows only through alpha: the
 * constructor sets it from the index, and toggle sets it afterwards.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.R;

/**
 * 底部标签：图标加标题，未选中时半透明
 */
public class TabItemView extends LinearLayout {
    private ImageView imgIcon;
    private TextView tvTitle;

    public TabItemView(Context context, String title, int iconResId, int color, int index) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.view_tab_item, this);
        imgIcon = findViewById(R.id.img_icon);
        tvTitle = findViewById(R.id.tv_title);
        imgIcon.setImageResource(iconResId);
        tvTitle.setText(title);
        tvTitle.setTextColor(color);
        // 第一个标签默认选中，TabLayout的监听在添加标签之后才设置
        toggle(index == 0);
    }

    /**
     * Sets the same alpha on the icon and the title and changes no other state, so repeated calls
     * with the same value change nothing.
     */
    public void toggle(boolean selected) {
        float alpha = selected ? 1f : 0.5f;
        imgIcon.setAlpha(alpha);
        tvTitle.setAlpha(alpha);
    }
}
