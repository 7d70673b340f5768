/*
 * A ListView measured to the full height of all its items, so it shows every item without
 * scrolling itself, with the over-scroll glow off and focus off at start.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapHeightListView extends ListView {

    public WrapHeightListView(Context context) {
        this(context,null);
    }

    public WrapHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //关闭越界滚动的发光效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        //初始化控件不能获取焦点
        setFocusable(false);
    }




    /**
     * The incoming height spec is discarded; Integer.MAX_VALUE >> 2 still fits in the 30-bit size
     * field beside the two mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*这里设置第二个参数为MeasureSpec.AT_MOST,
        * 并给出一个极大的高度,控件高度会按内容展开到所需的大小
        * */
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
