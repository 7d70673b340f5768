/*
 * Hides a FloatingActionButton while content in the same CoordinatorLayout scrolls one way and
 * shows it again when it scrolls back. onStartNestedScroll opts in to vertical nested scrolls so
 * that CoordinatorLayout then forwards each scroll step to onNestedScroll, which decides from the
 * vertical distance consumed.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义FAB行为
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior{
    /** Default constructor for instantiating Behaviors. */

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        // CoordinatorLayout looks for this (Context, AttributeSet) signature when it creates a
        // behavior named in a layout_behavior attribute.
        super();
    }


    /**
     * Compares for equality, so only a purely vertical axis value opts in here; anything else is
     * left to the superclass.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {

        //垂直方向的滑动事件时,开始响应滚动
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout,child,directTargetChild,target,nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only the sign of dyConsumed matters: a step consuming no vertical distance, such as a
        // purely horizontal one, neither hides nor shows, and showing also needs the button to be
        // clickable.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            //当判断出向上移动并且可见的时候，隐藏该view
            child.hide();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE && child.isClickable()) {
            //向下移动且不可见时，显示该view
            child.show();
        }
    }

}
