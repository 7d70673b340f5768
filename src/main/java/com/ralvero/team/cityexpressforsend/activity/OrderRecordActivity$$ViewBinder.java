/*
 * Finds the toolbar, list and swipe-to-refresh views in OrderRecordActivity's layout by id, casts
 * each one to its field type and stores it on the activity. unbind clears the same three fields. A
 * missing id makes findRequiredView fail at bind time, and the error names the quoted field.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;

public class OrderRecordActivity$$ViewBinder<T extends OrderRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.mRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'"), R.id.recyclerview, "field 'mRecyclerview'");
    target.mSwiperefresh = finder.castView((View) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwiperefresh'"), R.id.swiperefresh, "field 'mSwiperefresh'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerview = null;
    target.mSwiperefresh = null;
  }
}
