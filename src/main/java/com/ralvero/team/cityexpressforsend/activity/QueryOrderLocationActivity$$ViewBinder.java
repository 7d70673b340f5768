/*
 * Wires the views of QueryOrderLocationActivity's layout into its fields, attaches click handlers,
 * and clears those fields again on unbind. bind looks up each view by resource id through the
 * Finder, casts it to the field's declared type and stores it on the target. Three of the views
 * also forward clicks to the target's single onClick method, which picks its action by view id.
 * unbind nulls every field that bind set, so it belongs after bind.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class QueryOrderLocationActivity$$ViewBinder<T extends QueryOrderLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. findRequiredView fails with the quoted
    // description if an id is absent from the layout, so a layout missing any of these ids stops
    // binding at that lookup.
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    // btnClear is declared as a plain View, so the found view is stored as is, without castView.
    target.btnClear = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.img_grounps, "field 'imgGrounps'");
    target.imgGrounps = finder.castView(view, R.id.img_grounps, "field 'imgGrounps'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
    target.layoutResult = finder.castView(view, R.id.layout_result, "field 'layoutResult'");
    view = finder.findRequiredView(source, R.id.contener, "field 'contener'");
    target.contener = finder.castView(view, R.id.contener, "field 'contener'");
    view = finder.findRequiredView(source, R.id.card_order, "field 'cardOrder'");
    target.cardOrder = finder.castView(view, R.id.card_order, "field 'cardOrder'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // Only btnClear, rlSetting and fabDelete get listeners; every other view is only stored in its
    // field.
    view = finder.findRequiredView(source, R.id.fab_delete, "field 'fabDelete' and method 'onClick'");
    target.fabDelete = finder.castView(view, R.id.fab_delete, "field 'fabDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the view hierarchy; any use of them
    // afterwards throws NullPointerException until bind runs again.
    target.editSearch = null;
    target.btnClear = null;
    target.toolbar = null;
    target.mRecyclerview = null;
    target.imgGrounps = null;
    target.tvName = null;
    target.tvAddress = null;
    target.rlSetting = null;
    target.layoutResult = null;
    target.contener = null;
    target.cardOrder = null;
    target.tvTime = null;
    target.fabDelete = null;
    target.tvRemark = null;
  }
}
