/*
 * Binds SendRecordActivity's views. bind finds the required toolbar and recyclerview views and
 * casts them into toolbar and mRecyclerview, failing with the quoted description if either id is
 * missing. unbind nulls both fields so the activity stops holding them.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;

public class SendRecordActivity$$ViewBinder<T extends SendRecordActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerview = null;
  }
}
