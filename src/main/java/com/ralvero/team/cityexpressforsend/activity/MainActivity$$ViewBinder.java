/*
 * Wires MainActivity's layout views into its fields and routes clicks from the search bar and the
 * two floating menu actions to its onClick(View). Each view is looked up in the source, and the
 * lookup fails if the id is missing. It is then cast to the field's declared type. All three click
 * sources share one handler, which tells them apart by view id. unbind clears only the fields set
 * here, and the click listeners stay attached to their views.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.vp_body, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.vp_body, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
    // The search bar is both a field and a click source, so the same view is cast into rlSearch
    // and also given a listener.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // The debouncing listener drops rapid repeat taps before forwarding to onClick, so one quick
    // double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fab_menu, "field 'fabBtn'");
    target.fabBtn = finder.castView(view, R.id.fab_menu, "field 'fabBtn'");
    // The two menu actions have no fields of their own and are looked up only to attach the click
    // listener; the layout must still contain them or binding fails.
    view = finder.findRequiredView(source, R.id.action_a, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.action_b, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the six bound fields so the activity no longer holds its views after unbinding; it does
   * not remove listeners.
   */
  @Override public void unbind(T target) {
    target.tabs = null;
    target.appbar = null;
    target.viewpager = null;
    target.mainContent = null;
    target.rlSearch = null;
    target.fabBtn = null;
  }
}
