/*
 * Callback that a list adapter fires with the clicked row view and its position.
 */
package com.ralvero.team.cityexpressforsend.base.listener;

import android.view.View;

/**
 * 列表项点击，position为该项在RecyclerView中的位置（包括头部）
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
