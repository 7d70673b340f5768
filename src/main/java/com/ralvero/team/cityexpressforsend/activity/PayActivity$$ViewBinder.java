/*
 * Binds the pay screen's views to PayActivity's fields and connects four clickable rows to its
 * onClick. bind looks up each view by resource id in the given source, casts it to the field's
 * type and assigns it, and unbind clears the same eleven fields. Because every lookup is required,
 * bind only succeeds against a layout that contains all of these ids.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.PayPwdEnterView;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is missing,
    // so a layout without any one of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.tv_valus, "field 'tvValus'");
    target.tvValus = finder.castView(view, R.id.tv_valus, "field 'tvValus'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    target.cbWechat = finder.castView(view, R.id.cb_wechat, "field 'cbWechat'");
    // This view is both stored in a field and given a click listener, so its description names
    // both uses and a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.wechat_rl, "field 'wechatRl' and method 'onClick'");
    target.wechatRl = finder.castView(view, R.id.wechat_rl, "field 'wechatRl'");
    // DebouncingOnClickListener drops clicks that follow too soon after one already handled, so a
    // fast double tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cbAlipay'");
    target.cbAlipay = finder.castView(view, R.id.cb_alipay, "field 'cbAlipay'");
    view = finder.findRequiredView(source, R.id.alipay_rl, "field 'alipayRl' and method 'onClick'");
    target.alipayRl = finder.castView(view, R.id.alipay_rl, "field 'alipayRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_balance, "field 'cbBalance'");
    target.cbBalance = finder.castView(view, R.id.cb_balance, "field 'cbBalance'");
    view = finder.findRequiredView(source, R.id.balance_rl, "field 'balanceRl' and method 'onClick'");
    target.balanceRl = finder.castView(view, R.id.balance_rl, "field 'balanceRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The pay button's taps also go to the single onClick, which tells the rows and the button
    // apart by view id.
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onClick'");
    target.rlPay = finder.castView(view, R.id.rl_pay, "field 'rlPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contene, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_contene, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
    view = finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
    target.rlCode = finder.castView(view, R.id.rl_code, "field 'rlCode'");
  }

  /**
   * Only the fields are nulled here; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvValus = null;
    target.cbWechat = null;
    target.wechatRl = null;
    target.cbAlipay = null;
    target.alipayRl = null;
    target.cbBalance = null;
    target.balanceRl = null;
    target.rlPay = null;
    target.rlContent = null;
    target.editPwd = null;
    target.rlCode = null;
  }
}
