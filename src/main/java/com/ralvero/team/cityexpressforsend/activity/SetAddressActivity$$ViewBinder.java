/*
 * Wires SetAddressActivity's toolbar, recycler view and add button from the given source, and
 * routes add-button clicks to the activity's no-argument onClick. unbind clears the same three
 * fields.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class SetAddressActivity$$ViewBinder<T extends SetAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    // The description string goes into the exception findRequiredView throws when the id is
    // absent, so a renamed or removed view fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onClick'");
    target.fabAdd = finder.castView(view, R.id.fab_add, "field 'fabAdd'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap opens the add screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerview = null;
    target.fabAdd = null;
  }
}
