/*
 * Binds the four views of the set-password screen into the activity's fields after the base binder
 * has run, failing when any id is missing from the layout. unbind nulls the same four fields. The
 * activity sets the click listeners itself, so none are attached here.
 */
package com.braridex.hyb.payment.activity;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ForgetPwdSetPasswordActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.ForgetPwdSetPasswordActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.iv_clear = finder.castView(finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'"), R.id.iv_clear, "field 'iv_clear'");
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    target.bt_login = finder.castView(finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'"), R.id.bt_login, "field 'bt_login'");
    target.tv_loginName = finder.castView(finder.findRequiredView(source, R.id.tv_loginName, "field 'tv_loginName'"), R.id.tv_loginName, "field 'tv_loginName'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.iv_clear = null;
    target.et_password = null;
    target.bt_login = null;
    target.tv_loginName = null;
  }
}
