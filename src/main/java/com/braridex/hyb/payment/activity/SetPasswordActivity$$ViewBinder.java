/*
 * Binds SetPasswordActivity's clear icon, password field, submit view and login-name text from the
 * layout into its fields, and clears them again on unbind. bind runs the base binder first, then
 * looks up and casts each required view. No click listeners are attached here, since the activity
 * sets its own in initView.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class SetPasswordActivity$$ViewBinder<T extends SetPasswordActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'");
        target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
        target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
        view = finder.findRequiredView(source, R.id.tv_loginName, "field 'tv_loginName'");
        target.tv_loginName = finder.castView(view, R.id.tv_loginName, "field 'tv_loginName'");
    }

    /**
     * Nulls the four fields that bind assigned, after the base unbind.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.iv_clear = null;
        target.et_password = null;
        target.bt_login = null;
        target.tv_loginName = null;
    }
}
