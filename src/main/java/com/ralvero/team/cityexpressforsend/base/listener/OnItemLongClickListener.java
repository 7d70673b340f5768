/*
 * Callback for a long press on a row, given the row view and its position.
 */
package com.ralvero.team.cityexpressforsend.base.listener;

import android.view.View;

/**
 * 列表项长按
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
