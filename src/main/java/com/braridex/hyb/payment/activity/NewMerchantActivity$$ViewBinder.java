/*
 * Wires the four merchant-type buttons of NewMerchantActivity to its handler methods, on top of
 * what the parent binder binds. Each click passes through a debouncing listener straight to the
 * matching no-argument method on the target. No view fields are stored, so unbind has nothing of
 * its own to clear.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class NewMerchantActivity$$ViewBinder<T extends NewMerchantActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so anything it binds is in place before these four listeners
    // are attached.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if btn_personal is absent from the inflated layout, and the quoted
    // text names the method in that error.
    view = finder.findRequiredView(source, R.id.btn_personal, "method 'personalMerchant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personalMerchant();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_company, "method 'companyMerchant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.companyMerchant();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_favorable, "method 'favorableMerchant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.favorableMerchant();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_derate, "method 'derateMerchant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.derateMerchant();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
