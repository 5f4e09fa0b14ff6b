/*
 * Binds RegisterActivity's layout views into its fields and click methods for ButterKnife, adding
 * to whatever the base binder binds. bind calls super.bind first, then finds each view by id
 * through the Finder and casts it to the field's type. For views that have a handler, bind
 * attaches a debouncing click listener that calls the matching activity method. unbind clears the
 * same fields after super.unbind, so the activity no longer holds references to the views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {

  /**
   * Every lookup uses findRequiredView, so if the layout lacks any of these ids, binding fails
   * instead of leaving a field null. The quoted text is only the label used in that failure
   * message. One local view variable is reused for every id, and each setOnClickListener call acts
   * on whatever view was looked up last. Each listener call must therefore stay directly after its
   * own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_hidePassword, "field 'tv_hidePassword'");
    target.tv_hidePassword = finder.castView(view, R.id.tv_hidePassword, "field 'tv_hidePassword'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'et_verification_code'");
    target.et_verification_code = finder.castView(view, R.id.et_verification_code, "field 'et_verification_code'");
    // This id gets both a field and a click handler, which is why the description names both. The
    // debouncing listener drops repeat clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.clear_verification_code, "field 'clear_verification_code' and method 'clearVerificationCode'");
    target.clear_verification_code = finder.castView(view, R.id.clear_verification_code, "field 'clear_verification_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearVerificationCode();
      }
    });
    view = finder.findRequiredView(source, R.id.cb_remember_pwd, "field 'cb_remember_pwd'");
    target.cb_remember_pwd = finder.castView(view, R.id.cb_remember_pwd, "field 'cb_remember_pwd'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'regist'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regist();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_regist_code, "field 'btn_get_regist_code' and method 'getRegistCode'");
    target.btn_get_regist_code = finder.castView(view, R.id.btn_get_regist_code, "field 'btn_get_regist_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getRegistCode();
      }
    });
    view = finder.findRequiredView(source, R.id.et_re_password, "field 'et_re_password'");
    target.et_re_password = finder.castView(view, R.id.et_re_password, "field 'et_re_password'");
    view = finder.findRequiredView(source, R.id.btn_regist_voice_code, "field 'btn_regist_voice_code' and method 'getCodeByVoice'");
    target.btn_regist_voice_code = finder.castView(view, R.id.btn_regist_voice_code, "field 'btn_regist_voice_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCodeByVoice();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_phone, "field 'clear_phone' and method 'clearPhone'");
    target.clear_phone = finder.castView(view, R.id.clear_phone, "field 'clear_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearPhone();
      }
    });
    // The clear_psd id binds to the field mPwdEye and its click calls clearPsd, so the field name,
    // id and method name all differ. re_clear_psd below follows the same pattern for mRePwdEye and
    // reClearPsd.
    view = finder.findRequiredView(source, R.id.clear_psd, "field 'mPwdEye' and method 'clearPsd'");
    target.mPwdEye = finder.castView(view, R.id.clear_psd, "field 'mPwdEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearPsd();
      }
    });
    view = finder.findRequiredView(source, R.id.re_clear_psd, "field 'mRePwdEye' and method 'reClearPsd'");
    target.mRePwdEye = finder.castView(view, R.id.re_clear_psd, "field 'mRePwdEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reClearPsd();
      }
    });
    // tv_agreement gets only a click binding and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'openAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAgreement();
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned. The click listeners stay attached to the views,
   * but the activity can no longer reach those views through its fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_hidePassword = null;
    target.et_password = null;
    target.et_phone = null;
    target.et_verification_code = null;
    target.clear_verification_code = null;
    target.cb_remember_pwd = null;
    target.btn_register = null;
    target.btn_get_regist_code = null;
    target.et_re_password = null;
    target.btn_regist_voice_code = null;
    target.clear_phone = null;
    target.mPwdEye = null;
    target.mRePwdEye = null;
  }
}
