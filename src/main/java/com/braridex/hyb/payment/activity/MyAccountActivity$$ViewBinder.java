/*
 * Binds MyAccountActivity's basic info, bank card and exit account rows to fields and click
 * handlers, and the sign-info row to a click handler only, after the base binder has run. Each
 * click goes through a debounced listener to the matching activity method, so repeat taps before
 * the first is handled are ignored. unbind clears just the three stored fields, since the
 * sign-info row has no field.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import com.braridex.hyb.R;

public class MyAccountActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.MyAccountActivity> extends com.braridex.hyb.payment.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text only names the
    // binding in that error.
    view = finder.findRequiredView(source, R.id.all_basic_info, "field 'all_basic_info' and method 'merchantInfo'");
    target.all_basic_info = finder.castView(view, R.id.all_basic_info, "field 'all_basic_info'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.merchantInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.all_bank_card, "field 'all_bank_card' and method 'bankCardInfo'");
    target.all_bank_card = finder.castView(view, R.id.all_bank_card, "field 'all_bank_card'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.bankCardInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.all_exit_account, "field 'all_exit_account' and method 'exitAccount'");
    target.all_exit_account = finder.castView(view, R.id.all_exit_account, "field 'all_exit_account'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.exitAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sign_info, "method 'singInfo'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.singInfo();
      }
    });
  }

  @Override public void unbind(T target) {
    // The parent runs first so the base class's bound fields are cleared as well.
    super.unbind(target);

    target.all_basic_info = null;
    target.all_bank_card = null;
    target.all_exit_account = null;
  }
}
