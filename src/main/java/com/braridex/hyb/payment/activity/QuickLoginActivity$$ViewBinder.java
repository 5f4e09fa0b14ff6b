/*
 * Binds the seven views of the verification-code login screen into the activity's fields after the
 * base binder has run, and clears them again on unbind. The bind method pairs each layout id with
 * one field, and unbind must null the same fields so no view outlives its layout.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.utils.SeparatedEditText;

public class QuickLoginActivity$$ViewBinder<T extends QuickLoginActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each view is fetched as required, so a layout lacking one of these ids fails here with the
   * quoted field description. castView then fits the view to the field's declared type, such as
   * SeparatedEditText for the code input.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_sms_verification, "field 'tv_sms_verification'");
    target.tv_sms_verification = finder.castView(view, R.id.tv_sms_verification, "field 'tv_sms_verification'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'tv_titlebar_back_title'");
    target.tv_titlebar_back_title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'tv_titlebar_back_title'");
    view = finder.findRequiredView(source, R.id.tv_voice_verification, "field 'tv_voice_verification'");
    target.tv_voice_verification = finder.castView(view, R.id.tv_voice_verification, "field 'tv_voice_verification'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.et_verfiy_code, "field 'et_verfiy_code'");
    target.et_verfiy_code = finder.castView(view, R.id.et_verfiy_code, "field 'et_verfiy_code'");
    view = finder.findRequiredView(source, R.id.bt_get_message, "field 'bt_get_message'");
    target.bt_get_message = finder.castView(view, R.id.bt_get_message, "field 'bt_get_message'");
    view = finder.findRequiredView(source, R.id.tv_error_messagecode, "field 'tv_error_messagecode'");
    target.tv_error_messagecode = finder.castView(view, R.id.tv_error_messagecode, "field 'tv_error_messagecode'");
  }

  @Override public void unbind(T target) {
    // The superclass releases its own fields first; the nulls below drop this screen's references
    // so they stop holding the destroyed view tree.
    super.unbind(target);

    target.tv_sms_verification = null;
    target.tv_titlebar_back_title = null;
    target.tv_voice_verification = null;
    target.tv_tips = null;
    target.et_verfiy_code = null;
    target.bt_get_message = null;
    target.tv_error_messagecode = null;
  }
}
