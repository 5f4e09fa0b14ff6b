/*
 * Binds the six views of the registration verification screen into the target activity's fields,
 * after the base binder has bound the inherited ones. Each view is looked up by resource id with
 * findRequiredView, which reports the quoted field description when the layout lacks that id, and
 * is then cast to the field's declared type. unbind first lets the base release its fields and
 * then nulls the same six, so the activity holds no view references after unbinding.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.utils.SeparatedEditText;

public class RegisterVerfiyActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.RegisterVerfiyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first, so BaseActivity's own fields are already set before these
    // subclass fields are filled.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_sms_verification, "field 'tv_sms_verification'");
    target.tv_sms_verification = finder.castView(view, R.id.tv_sms_verification, "field 'tv_sms_verification'");
    view = finder.findRequiredView(source, R.id.tv_voice_verification, "field 'tv_voice_verification'");
    target.tv_voice_verification = finder.castView(view, R.id.tv_voice_verification, "field 'tv_voice_verification'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.et_verfiy_code, "field 'et_verfiy_code'");
    target.et_verfiy_code = finder.castView(view, R.id.et_verfiy_code, "field 'et_verfiy_code'");
    view = finder.findRequiredView(source, R.id.bt_set_password, "field 'bt_set_password'");
    target.bt_set_password = finder.castView(view, R.id.bt_set_password, "field 'bt_set_password'");
    view = finder.findRequiredView(source, R.id.tv_error_code, "field 'tv_error_code'");
    target.tv_error_code = finder.castView(view, R.id.tv_error_code, "field 'tv_error_code'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_sms_verification = null;
    target.tv_voice_verification = null;
    target.tv_tips = null;
    target.et_verfiy_code = null;
    target.bt_set_password = null;
    target.tv_error_code = null;
  }
}
