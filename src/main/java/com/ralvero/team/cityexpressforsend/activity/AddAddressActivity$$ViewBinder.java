/*
 * Connects AddAddressActivity's toolbar, four text inputs and next button to their views by id,
 * and sends taps on the button to the activity's no-argument onClick. unbind nulls every field
 * bound here, so the activity keeps no view references afterwards.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_address, "field 'editAddress'");
    target.editAddress = finder.castView(view, R.id.edit_address, "field 'editAddress'");
    view = finder.findRequiredView(source, R.id.edit_address_detail, "field 'editAddressDetail'");
    target.editAddressDetail = finder.castView(view, R.id.edit_address_detail, "field 'editAddressDetail'");
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'editMobile'");
    target.editMobile = finder.castView(view, R.id.edit_mobile, "field 'editMobile'");
    // The description names both the field and the method because this one view serves both; if
    // the layout has no fab_next view, the failure reports this text.
    view = finder.findRequiredView(source, R.id.fab_next, "field 'fabNext' and method 'onClick'");
    target.fabNext = finder.castView(view, R.id.fab_next, "field 'fabNext'");
    // DebouncingOnClickListener drops a tap that arrives right after another, so a rapid double
    // tap calls onClick once rather than returning the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editName = null;
    target.editAddress = null;
    target.editAddressDetail = null;
    target.editMobile = null;
    target.fabNext = null;
  }
}
