/*
 * A GridView measured to the full height of all its rows, so it shows every row without scrolling
 * itself even inside a scrolling parent; it also drops the over-scroll glow and starts
 * unfocusable.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 该控件让GridView按内容高度全部展开
 */

public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        // Delegates so the single-argument form gets the same setup.
        this(context,null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //关闭越界滚动的发光效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        //初始化控件不能获取焦点
        setFocusable(false);
    }




    /**
     * Integer.MAX_VALUE >> 2 fits because MeasureSpec keeps the mode in the top two bits and the
     * size in the remaining 30; the incoming height spec is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*这里设置第二个参数为MeasureSpec.AT_MOST,
        * 并给出一个极大的高度,控件高度会按内容展开到所需的大小
        * */
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
