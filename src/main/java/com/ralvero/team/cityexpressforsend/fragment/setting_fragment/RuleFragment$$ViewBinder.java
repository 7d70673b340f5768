/*
 * Looks up the rule page's web view and toolbar in an inflated layout and stores them on a
 * RuleFragment, then clears both references when unbound. RuleFragment triggers both steps through
 * ButterKnife.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class RuleFragment$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.fragment.setting_fragment.RuleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes the finder throw, and the quoted field name goes into that error.
    view = finder.findRequiredView(source, R.id.rule_webView, "field 'ruleWebView'");
    target.ruleWebView = finder.castView(view, R.id.rule_webView, "field 'ruleWebView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.ruleWebView = null;
    target.toolbar = null;
  }
}
