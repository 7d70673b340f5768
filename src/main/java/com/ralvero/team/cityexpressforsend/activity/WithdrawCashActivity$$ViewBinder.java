/*
 * Connects the withdraw screen's views to the matching fields of WithdrawCashActivity and sends
 * clicks on the pay icon, the account-type row and the confirm button to its single onClick
 * method. bind looks up each id in the given source, and the finder fails if a required view is
 * absent. unbind clears the same twelve fields. Both lists must stay in step with the activity's
 * @Bind fields.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class WithdrawCashActivity$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.activity.WithdrawCashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each field assignment must read it before
    // the next findRequiredView overwrites it.
    View view;
    // The quoted description only appears in the finder's error message when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_acount, "field 'editAcount'");
    target.editAcount = finder.castView(view, R.id.edit_acount, "field 'editAcount'");
    // viewPayIcon is declared as a plain View, so the looked-up view is assigned without castView.
    view = finder.findRequiredView(source, R.id.view_pay_icon, "field 'viewPayIcon' and method 'onClick'");
    target.viewPayIcon = view;
    // The debouncing listener filters rapid repeat taps, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        // All three listeners call the same target method, which tells the sources apart by view
        // id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_acount_type, "field 'tvAcountType'");
    target.tvAcountType = finder.castView(view, R.id.tv_acount_type, "field 'tvAcountType'");
    // viewArrow gets no listener; the activity only rotates it while the type popup is open.
    view = finder.findRequiredView(source, R.id.view_arrow, "field 'viewArrow'");
    target.viewArrow = view;
    // The row is cast to the field's LinearLayout type, and the click listener is set on the same
    // view.
    view = finder.findRequiredView(source, R.id.ll_change_type, "field 'llChangeType' and method 'onClick'");
    target.llChangeType = finder.castView(view, R.id.ll_change_type, "field 'llChangeType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_valaus, "field 'editValaus'");
    target.editValaus = finder.castView(view, R.id.edit_valaus, "field 'editValaus'");
    // The confirm button's click starts the activity's validation and password flow.
    view = finder.findRequiredView(source, R.id.fab_comfirm, "field 'fabComfirm' and method 'onClick'");
    target.fabComfirm = finder.castView(view, R.id.fab_comfirm, "field 'fabComfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.editAcount = null;
    target.viewPayIcon = null;
    target.tvBalance = null;
    target.tvAcountType = null;
    target.viewArrow = null;
    target.llChangeType = null;
    target.editName = null;
    target.editValaus = null;
    target.fabComfirm = null;
    target.layoutContent = null;
    target.tvTips = null;
  }
}
