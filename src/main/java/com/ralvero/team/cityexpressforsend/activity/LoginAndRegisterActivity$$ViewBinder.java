/*
 * Binds the login and register screen's views and click handlers onto a LoginAndRegisterActivity
 * instance, and clears them again on unbind. bind must run before the activity touches any bound
 * field, because each field stays null until this code assigns it. Every clickable view, whether
 * stored or not, forwards to the single target.onClick, which tells the clicks apart by view id.
 * unbind reverses only the field assignments and leaves the listeners attached to the views.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

/**
 * The generic bound lets the same binder serve any subclass of the activity, since it only writes
 * the fields and calls the method declared there.
 */
public class LoginAndRegisterActivity$$ViewBinder<T extends LoginAndRegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call looks the id up in source through the finder and fails with the
     * quoted description if the layout lacks that view. castView then converts the view to the
     * field's declared type, so a layout widget of a different type fails at bind time and not at
     * first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
        target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
        view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
        target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
        view = finder.findRequiredView(source, R.id.login_ll, "field 'loginLl'");
        target.loginLl = finder.castView(view, R.id.login_ll, "field 'loginLl'");
        view = finder.findRequiredView(source, R.id.edit_name_reg, "field 'editNameReg'");
        target.editNameReg = finder.castView(view, R.id.edit_name_reg, "field 'editNameReg'");
        view = finder.findRequiredView(source, R.id.edit_pwd_reg, "field 'editPwdReg'");
        target.editPwdReg = finder.castView(view, R.id.edit_pwd_reg, "field 'editPwdReg'");
        view = finder.findRequiredView(source, R.id.edit_yanzheng_reg, "field 'editYanzhengReg'");
        target.editYanzhengReg = finder.castView(view, R.id.edit_yanzheng_reg, "field 'editYanzhengReg'");
        view = finder.findRequiredView(source, R.id.register_ll, "field 'registerLl'");
        target.registerLl = finder.castView(view, R.id.register_ll, "field 'registerLl'");
        // This view is both stored in a field and wired to onClick, so its description names both
        // the field and the method.
        view = finder.findRequiredView(source, R.id.bt_getyanzheng, "field 'bt_getyanzheng' and method 'onClick'");
        target.bt_getyanzheng = finder.castView(view, R.id.bt_getyanzheng, "field 'bt_getyanzheng'");
        // ButterKnife's debouncing wrapper ignores repeat clicks that arrive before it resets,
        // then hands the view to onClick so the switch there can read its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_show_password, "field 'bt_showPsw' and method 'onClick'");
        target.bt_showPsw = finder.castView(view, R.id.btn_show_password, "field 'bt_showPsw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_namelayout, "field 'editNamelayout'");
        target.editNamelayout = finder.castView(view, R.id.edit_namelayout, "field 'editNamelayout'");
        view = finder.findRequiredView(source, R.id.edit_namelayout_reg, "field 'editNamelayoutReg'");
        target.editNamelayoutReg = finder.castView(view, R.id.edit_namelayout_reg, "field 'editNamelayoutReg'");
        // The views from here on are bound only for their clicks and are never stored, so the
        // activity cannot reach them through fields.
        view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the eleven stored fields are nulled. After this, any code in the target that still
     * reads one of them, such as a pending callback, would throw a NullPointerException.
     */
    @Override public void unbind(T target) {
        target.editName = null;
        target.editPwd = null;
        target.loginLl = null;
        target.editNameReg = null;
        target.editPwdReg = null;
        target.editYanzhengReg = null;
        target.registerLl = null;
        target.bt_getyanzheng = null;
        target.bt_showPsw = null;
        target.editNamelayout = null;
        target.editNamelayoutReg = null;
    }
}
