/*
 * Wires LoginActivity's login screen views and click handlers after the base binder has bound its
 * own. bind looks up each view by id in source, stores the password field, username field, confirm
 * button, username-clear icon and final layout into the target, and attaches debounced click
 * listeners that call confirm, usernameCancel, forgetPwd and register. unbind mirrors bind but
 * clears only the stored view fields, since the forgot-password and register views are bound for
 * clicks alone and have no field.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import com.braridex.hyb.R;

public class LoginActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.LoginActivity> extends com.braridex.hyb.payment.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so base-class views are in place before these; unbind calls its
    // parent the same way.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the inflated layout; the quoted text
    // names the field or method in that error message.
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.et_login_pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.et_login_username, "field 'userName'");
    target.userName = finder.castView(view, R.id.et_login_username, "field 'userName'");
    view = finder.findRequiredView(source, R.id.btn_login_confirm, "field 'confirm' and method 'confirm'");
    target.confirm = finder.castView(view, R.id.btn_login_confirm, "field 'confirm'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap on confirm calls confirm once, not twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_username_cancel, "field 'mTextClear' and method 'usernameCancel'");
    target.mTextClear = finder.castView(view, R.id.iv_username_cancel, "field 'mTextClear'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.usernameCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_final_layout, "field 'mFinalLayout'");
    target.mFinalLayout = finder.castView(view, R.id.rl_final_layout, "field 'mFinalLayout'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'forgetPwd'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.forgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'register'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.register();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.pwd = null;
    target.userName = null;
    target.confirm = null;
    target.mTextClear = null;
    target.mFinalLayout = null;
  }
}
