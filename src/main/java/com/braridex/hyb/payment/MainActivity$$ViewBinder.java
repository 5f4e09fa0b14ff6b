/*
 * Wires the main screen's clickable views to MainActivity. After the base binder runs, it looks up
 * five views by id through the finder and gives each one a debouncing click listener that calls
 * the matching method on the target.
 */
package com.braridex.hyb.payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

@SuppressWarnings({"unchecked", "UnusedParameters", "IncompatibleTypes"})
public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings run first, so the inherited views are ready before this screen's listeners are
    // attached.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so all five
    // ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ll_my_account, "method 'mine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.mine();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_announcement, "method 'announcement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.announcement();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_receipt, "method 'receipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.receipt();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bills, "method 'bills'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.bills();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_qrcode, "method 'qrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.qrcode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // No view fields are held here, so unbinding only defers to the base binder.
    super.unbind(target);

  }
}
