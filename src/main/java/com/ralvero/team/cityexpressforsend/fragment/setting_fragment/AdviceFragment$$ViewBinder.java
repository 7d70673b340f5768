/*
 * Connects an AdviceFragment to its inflated views. bind looks up the suggestion field, the phone
 * field, the commit button and the toolbar by id and stores each in the target's matching field.
 * Clicks on the first three are routed to the target's single onClick. unbind clears the same four
 * fields, so the fields may only be read between bind and unbind.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class AdviceFragment$$ViewBinder<T extends AdviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the inflated
    // layout, so every id bound here must exist in fragment_advice.
    view = finder.findRequiredView(source, R.id.et_suggestion, "field 'etSuggestion' and method 'onClick'");
    target.etSuggestion = finder.castView(view, R.id.et_suggestion, "field 'etSuggestion'");
    // The debouncing listener drops a click that follows another too quickly, then forwards to
    // onClick, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'etPhoneNumber' and method 'onClick'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'etPhoneNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.etSuggestion = null;
    target.etPhoneNumber = null;
    target.btnCommit = null;
    target.toolbar = null;
  }
}
