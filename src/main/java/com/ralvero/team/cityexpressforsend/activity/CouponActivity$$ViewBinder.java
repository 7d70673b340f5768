/*
 * Wires CouponActivity's six view fields to the views with matching ids and clears them again in
 * unbind. No listeners are attached here, because the activity installs its switch and item
 * listeners itself after loading. Each lookup is required, so a missing id makes binding fail.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class CouponActivity$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.activity.CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.switch_op, "field 'switchOp'");
    target.switchOp = finder.castView(view, R.id.switch_op, "field 'switchOp'");
    view = finder.findRequiredView(source, R.id.rl_coupon_op, "field 'rlCouponOp'");
    target.rlCouponOp = finder.castView(view, R.id.rl_coupon_op, "field 'rlCouponOp'");
    // Assigned without a cast because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.view, "field 'view_fgx'");
    target.view_fgx = view;
    view = finder.findRequiredView(source, R.id.rl_empyview, "field 'rlEmpyview'");
    target.rlEmpyview = finder.castView(view, R.id.rl_empyview, "field 'rlEmpyview'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerview = null;
    target.switchOp = null;
    target.rlCouponOp = null;
    target.view_fgx = null;
    target.rlEmpyview = null;
  }
}
