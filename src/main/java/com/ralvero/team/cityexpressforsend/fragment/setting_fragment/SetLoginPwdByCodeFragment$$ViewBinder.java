/*
 * Binds the eight views of the change-login-password screen onto a SetLoginPwdByCodeFragment.
 * Clicks on the get-code, confirm and show-password buttons all go to its single onClick, which
 * tells them apart by view id. Every lookup is required, so the layout must contain all eight ids.
 * unbind nulls the same fields again.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class SetLoginPwdByCodeFragment$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetLoginPwdByCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_yanzheng, "field 'etYanzheng'");
    target.etYanzheng = finder.castView(view, R.id.et_yanzheng, "field 'etYanzheng'");
    // The description names both the field and the method, so an error for a missing view shows
    // both uses.
    view = finder.findRequiredView(source, R.id.bt_getyanzheng, "field 'btGetYanZheng' and method 'onClick'");
    target.btGetYanZheng = finder.castView(view, R.id.bt_getyanzheng, "field 'btGetYanZheng'");
    // ButterKnife's debouncing listener drops clicks that arrive right after one it has just
    // passed on, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    // Same debounced routing; confirm clicks end in the btn_sure branch of onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'editMobile'");
    target.editMobile = finder.castView(view, R.id.edit_mobile, "field 'editMobile'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btn_show_password, "field 'btnShowPassword' and method 'onClick'");
    target.btnShowPassword = finder.castView(view, R.id.btn_show_password, "field 'btnShowPassword'");
    // The show-password toggle also goes through onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
  }

  @Override
  public void unbind(T target) {
    target.etYanzheng = null;
    target.btGetYanZheng = null;
    target.btnSure = null;
    target.toolbar = null;
    target.editMobile = null;
    target.etPwd = null;
    target.btnShowPassword = null;
    target.tvMsg = null;
  }
}
