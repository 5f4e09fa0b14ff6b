/*
 * Wires the layout views of the code-entry screen into the activity's fields after the base binder
 * has run. Clicks on the SMS button, the voice button and the set-password button all go to the
 * one handler nextClick, which tells them apart by view id. unbind clears the same view fields so
 * the activity keeps no views after teardown. The set-password button only gets a listener, so it
 * has no field to clear.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class FindPasswordVerfiyActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.FindPasswordVerfiyActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this screen's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // binding stops here for a layout without this view.
    view = finder.findRequiredView(source, R.id.tv_sms_verification, "field 'tv_sms_verification' and method 'nextClick'");
    target.tv_sms_verification = finder.castView(view, R.id.tv_sms_verification, "field 'tv_sms_verification'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap triggers nextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the TextView that nextClick expects; the method
        // and parameter names are only used in the error message if the cast fails.
        target.nextClick(finder.<TextView>castParam(p0, "doClick", 0, "nextClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_voice_verification, "field 'tv_voice_verification' and method 'nextClick'");
    target.tv_voice_verification = finder.castView(view, R.id.tv_voice_verification, "field 'tv_voice_verification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick(finder.<TextView>castParam(p0, "doClick", 0, "nextClick", 0));
      }
    });
    target.tv_tips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'"), R.id.tv_tips, "field 'tv_tips'");
    target.et_verfiy_code = finder.castView(finder.findRequiredView(source, R.id.et_verfiy_code, "field 'et_verfiy_code'"), R.id.et_verfiy_code, "field 'et_verfiy_code'");
    target.tv_error_code = finder.castView(finder.findRequiredView(source, R.id.tv_error_code, "field 'tv_error_code'"), R.id.tv_error_code, "field 'tv_error_code'");
    // This view is bound for its click alone, with no field assigned.
    view = finder.findRequiredView(source, R.id.bt_set_password, "method 'nextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick(finder.<TextView>castParam(p0, "doClick", 0, "nextClick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulls only the fields this class set; the click listeners stay attached to the views.
    super.unbind(target);
    target.tv_sms_verification = null;
    target.tv_voice_verification = null;
    target.tv_tips = null;
    target.et_verfiy_code = null;
    target.tv_error_code = null;
  }
}
