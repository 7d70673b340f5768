/*
 * Binds every view field UserMsgActivity declares by its id and attaches debounced click listeners
 * to the avatar, the more row and the call button. All three listeners pass the clicked view to
 * the single onClick(View), which tells them apart by id, so each listened id here must have a
 * matching case there. unbind nulls every field that bind set.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.WrapHeightGridView;

public class UserMsgActivity$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.activity.UserMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws with its description string if the id is absent from the
    // source. Binding then stops at the first missing view, and later fields stay unset.
    view = finder.findRequiredView(source, R.id.bg_head, "field 'bgHead'");
    target.bgHead = finder.castView(view, R.id.bg_head, "field 'bgHead'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    // The clicked view p0 is passed on so onClick can switch on its id. The debouncing base class
    // ignores a click that arrives right after another.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.tv_rating, "field 'tvRating'");
    target.tvRating = finder.castView(view, R.id.tv_rating, "field 'tvRating'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'");
    target.tvTimes = finder.castView(view, R.id.tv_times, "field 'tvTimes'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    // gvLabel and lvJilu are both cast to WrapHeightGridView, matching the field types declared in
    // the activity.
    view = finder.findRequiredView(source, R.id.gv_label, "field 'gvLabel'");
    target.gvLabel = finder.castView(view, R.id.gv_label, "field 'gvLabel'");
    view = finder.findRequiredView(source, R.id.tv_reputation, "field 'tvReputation'");
    target.tvReputation = finder.castView(view, R.id.tv_reputation, "field 'tvReputation'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.lv_jilu, "field 'lvJilu'");
    target.lvJilu = finder.castView(view, R.id.lv_jilu, "field 'lvJilu'");
    // Same listener pattern as the avatar. In onClick, rl_more opens the send-record screen.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onClick'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // fab_call is also reached without this listener: after a permission grant, the activity calls
    // onClick(fabCall) directly.
    view = finder.findRequiredView(source, R.id.fab_call, "field 'fabCall' and method 'onClick'");
    target.fabCall = finder.castView(view, R.id.fab_call, "field 'fabCall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all fifteen fields so the activity no longer references the views. The click listeners
   * set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.bgHead = null;
    target.imgHead = null;
    target.ratingbar = null;
    target.tvRating = null;
    target.tvTimes = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.gvLabel = null;
    target.tvReputation = null;
    target.tvSex = null;
    target.tvMobile = null;
    target.lvJilu = null;
    target.rlMore = null;
    target.fabCall = null;
  }
}
