/*
 * Binds SecuritySettingActivity's fragment container. bind finds the required fragment_layout view
 * and casts it into fragmentLayout, and unbind sets that field back to null.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ralvero.team.cityexpressforsend.R;

public class SecuritySettingActivity$$ViewBinder<T extends SecuritySettingActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_layout, "field 'fragmentLayout'");
    target.fragmentLayout = finder.castView(view, R.id.fragment_layout, "field 'fragmentLayout'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentLayout = null;
  }
}
