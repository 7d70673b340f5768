/*
 * Connects a ComplaintActivity instance to its inflated layout. bind looks up each required view
 * by resource id and casts it into the matching field of the activity. It also attaches click
 * listeners that forward to the activity's single onClick(View) handler, and unbind clears the
 * fields again. The six complaint rows and the call row all share that one handler, which tells
 * them apart by view id. The fields are assigned directly from this class, so the bound fields in
 * ComplaintActivity must stay non-private and in this package.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class ComplaintActivity$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.activity.ComplaintActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous listener below captures it. Every lookup here is
   * required, so a layout missing any of these ids makes binding fail instead of leaving a field
   * null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field or method in the failure message when the id is
    // absent or the view has an unexpected type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.cb_1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.rl_complaint1, "field 'rlComplaint1' and method 'onClick'");
    target.rlComplaint1 = finder.castView(view, R.id.rl_complaint1, "field 'rlComplaint1'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so near-simultaneous repeated taps on a row reach onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb2'");
    target.cb2 = finder.castView(view, R.id.cb_2, "field 'cb2'");
    view = finder.findRequiredView(source, R.id.rl_complaint2, "field 'rlComplaint2' and method 'onClick'");
    target.rlComplaint2 = finder.castView(view, R.id.rl_complaint2, "field 'rlComplaint2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb3'");
    target.cb3 = finder.castView(view, R.id.cb_3, "field 'cb3'");
    view = finder.findRequiredView(source, R.id.rl_complaint3, "field 'rlComplaint3' and method 'onClick'");
    target.rlComplaint3 = finder.castView(view, R.id.rl_complaint3, "field 'rlComplaint3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb4'");
    target.cb4 = finder.castView(view, R.id.cb_4, "field 'cb4'");
    view = finder.findRequiredView(source, R.id.rl_complaint4, "field 'rlComplaint4' and method 'onClick'");
    target.rlComplaint4 = finder.castView(view, R.id.rl_complaint4, "field 'rlComplaint4'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb5'");
    target.cb5 = finder.castView(view, R.id.cb_5, "field 'cb5'");
    view = finder.findRequiredView(source, R.id.rl_complaint5, "field 'rlComplaint5' and method 'onClick'");
    target.rlComplaint5 = finder.castView(view, R.id.rl_complaint5, "field 'rlComplaint5'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb6'");
    target.cb6 = finder.castView(view, R.id.cb_6, "field 'cb6'");
    view = finder.findRequiredView(source, R.id.rl_complaint6, "field 'rlComplaint6' and method 'onClick'");
    target.rlComplaint6 = finder.castView(view, R.id.rl_complaint6, "field 'rlComplaint6'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The other-reason row, its container and the text box are bound as fields only, with no
    // listener; ComplaintActivity shows the row from selectComplaint and reads the text in
    // submitComplaint.
    view = finder.findRequiredView(source, R.id.rl_complaint_other, "field 'rlComplaintOther'");
    target.rlComplaintOther = finder.castView(view, R.id.rl_complaint_other, "field 'rlComplaintOther'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.edit_other, "field 'editOther'");
    target.editOther = finder.castView(view, R.id.edit_other, "field 'editOther'");
    // The call row gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_call, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cb1 = null;
    target.rlComplaint1 = null;
    target.cb2 = null;
    target.rlComplaint2 = null;
    target.cb3 = null;
    target.rlComplaint3 = null;
    target.cb4 = null;
    target.rlComplaint4 = null;
    target.cb5 = null;
    target.rlComplaint5 = null;
    target.cb6 = null;
    target.rlComplaint6 = null;
    target.rlComplaintOther = null;
    target.llContent = null;
    target.editOther = null;
  }
}
