/*
 * Binds the help web screen's web view and title onto the activity after the parent binder has
 * run. Clicks on the back area go to the activity's close method and are debounced. Unbinding
 * clears both view fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.braridex.hyb.R;

public class NoCardPayHelpWebActivtiy$$ViewBinder<T extends com.braridex.hyb.payment.activity.NoCardPayHelpWebActivtiy> extends com.braridex.hyb.payment.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing view, or one of the wrong type, makes the lookup fail with the quoted field name
    // in its message.
    view = finder.findRequiredView(source, R.id.wb_webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.wb_webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'close'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebview = null;
    target.tv_head = null;
  }
}
