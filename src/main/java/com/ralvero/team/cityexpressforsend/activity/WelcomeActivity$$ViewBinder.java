/*
 * Binds the view with id img from the activity's layout into the activity's img field, and clears
 * that field again on unbind, so the activity never holds the view after unbinding.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the view hierarchy be released once WelcomeActivity unbinds in
    // onDestroy.
    target.img = null;
  }
}
