/*
 * Binds the countdown TextView into RegisterSuccessActivity and attaches a debounced click
 * listener to the login link that calls toLogin. The link has no field of its own, so unbind
 * clears only tv_count after the parent binder's unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class RegisterSuccessActivity$$ViewBinder<T extends RegisterSuccessActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_count_login, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count_login, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_to_login, "method 'toLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_count = null;
  }
}
