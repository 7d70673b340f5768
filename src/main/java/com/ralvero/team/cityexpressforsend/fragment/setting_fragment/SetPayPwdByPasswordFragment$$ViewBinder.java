/*
 * Wires the views of SetPayPwdByPasswordFragment to its fields and sends all button clicks to its
 * single onClick method. bind looks up each view by id in the inflated layout, casts it to the
 * field's type and stores it on the target. The five buttons also get a debounced listener that
 * passes on the clicked view, so onClick tells them apart by id. unbind clears every field that
 * bind set and belongs after the view is torn down.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

/**
 * The binder is generic over T, so the same binder also serves subclasses of the fragment.
 */
public class SetPayPwdByPasswordFragment$$ViewBinder<T extends SetPayPwdByPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the layout, so every id here must exist in the inflated view. castView reports the same
        // field if the view has an unexpected type.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field \'toolbar\'");
        view = (View) finder.findRequiredView(source, R.id.et_now_password, "field \'etNowPassword\'");
        target.etNowPassword = finder.castView(view, R.id.et_now_password, "field \'etNowPassword\'");
        view = (View) finder.findRequiredView(source, R.id.et_new_password, "field \'etNewPassword\'");
        target.etNewPassword = finder.castView(view, R.id.et_new_password, "field \'etNewPassword\'");
        view = (View) finder.findRequiredView(source, R.id.et_ensure_password, "field \'etEnsurePassword\'");
        target.etEnsurePassword = finder.castView(view, R.id.et_ensure_password, "field \'etEnsurePassword\'");
        view = (View) finder.findRequiredView(source, R.id.btn_save, "field \'btnSave\' and method \'onClick\'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field \'btnSave\'");
        // The debouncing listener ignores clicks that arrive before the main thread re-enables it,
        // which keeps a quick double tap on save from starting two password requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);

            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_show_password1, "field \'btnShowPassword1\' and method \'onClick\'");
        target.btnShowPassword1 = finder.castView(view, R.id.btn_show_password1, "field \'btnShowPassword1\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);

            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_show_password2, "field \'btnShowPassword2\' and method \'onClick\'");
        target.btnShowPassword2 = finder.castView(view, R.id.btn_show_password2, "field \'btnShowPassword2\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);

            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_show_password3, "field \'btnShowPassword3\' and method \'onClick\'");
        target.btnShowPassword3 = finder.castView(view, R.id.btn_show_password3, "field \'btnShowPassword3\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);

            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_usemobile, "field \'btnUsemobile\' and method \'onClick\'");
        target.btnUsemobile = finder.castView(view, R.id.btn_usemobile, "field \'btnUsemobile\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);

            }
        });
    }

    @Override
    public void unbind(final T target) {

        // Clears exactly the fields bind assigned, so the fragment keeps no references to the
        // views of a destroyed layout; the click listeners stay attached to the views themselves.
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
