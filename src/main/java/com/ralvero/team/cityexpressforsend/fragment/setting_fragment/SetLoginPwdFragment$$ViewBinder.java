/*
 * Connects SetLoginPwdFragment's annotated fields to the views of its inflated layout and sends
 * clicks on five buttons to the fragment's single onClick method. bind runs when onCreateView
 * calls ButterKnife.bind, and unbind runs when onDestroyView calls ButterKnife.unbind, so the
 * fields are only non-null between those two calls.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class SetLoginPwdFragment$$ViewBinder<T extends SetLoginPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up in source and fails with an error naming the quoted field
    // if the layout lacks it, so every view listed here must exist in the layout; castView then
    // casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_now_password, "field 'etNowPassword'");
    target.etNowPassword = finder.castView(view, R.id.et_now_password, "field 'etNowPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_ensure_password, "field 'etEnsurePassword'");
    target.etEnsurePassword = finder.castView(view, R.id.et_ensure_password, "field 'etEnsurePassword'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // All five buttons share target.onClick, which tells them apart by view id. The debouncing
    // listener drops a click that arrives before the main thread has finished handling the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_password1, "field 'btnShowPassword1' and method 'onClick'");
    target.btnShowPassword1 = finder.castView(view, R.id.btn_show_password1, "field 'btnShowPassword1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_password2, "field 'btnShowPassword2' and method 'onClick'");
    target.btnShowPassword2 = finder.castView(view, R.id.btn_show_password2, "field 'btnShowPassword2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_password3, "field 'btnShowPassword3' and method 'onClick'");
    target.btnShowPassword3 = finder.castView(view, R.id.btn_show_password3, "field 'btnShowPassword3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_usemobile, "field 'btnUsemobile' and method 'onClick'");
    target.btnUsemobile = finder.castView(view, R.id.btn_usemobile, "field 'btnUsemobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing every field lets the views be released after the fragment's view is destroyed; any
   * later read of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.etNowPassword = null;
    target.etNewPassword = null;
    target.etEnsurePassword = null;
    target.btnSave = null;
    target.btnShowPassword1 = null;
    target.btnShowPassword2 = null;
    target.btnShowPassword3 = null;
    target.btnUsemobile = null;
  }
}
