/*
 * Connects CommentActivity's toolbar, courier header views, rating bar, label grid, scroll view,
 * send button and time text to their views by id. Two views, fab_send and rl_usermsg, pass taps to
 * the same onClick(View) together with the tapped view, so the activity can switch on its id.
 * unbind nulls the stored fields; rl_usermsg is never stored in a field, so it has nothing to
 * clear.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.WrapHeightGridView;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingbar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.gv_label, "field 'gvLabel'");
    target.gvLabel = finder.castView(view, R.id.gv_label, "field 'gvLabel'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    // This view is both stored in fabSend and given a click listener, so the description used on a
    // missing id names both.
    view = finder.findRequiredView(source, R.id.fab_send, "field 'fabSend' and method 'onClick'");
    target.fabSend = finder.castView(view, R.id.fab_send, "field 'fabSend'");
    // Debouncing ignores a tap that follows another too closely, which keeps a double tap on send
    // from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // Looked up only to attach the click listener; findRequiredView still fails if the layout
    // lacks rl_usermsg.
    view = finder.findRequiredView(source, R.id.rl_usermsg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imgHead = null;
    target.tvName = null;
    target.ratingBar = null;
    target.gvLabel = null;
    target.scrollview = null;
    target.fabSend = null;
    target.tvTime = null;
  }
}
