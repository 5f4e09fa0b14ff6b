/*
 * Binds EmpowermentActivity's header text, web view and back layout to its fields, and wires the
 * back layout's click to the activity's close method. The base binder runs first, and unbind
 * clears the three fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class EmpowermentActivity$$ViewBinder<T extends EmpowermentActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'close'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields releases the views. The click listener stays on the view itself.
    target.tv_head = null;
    target.webView = null;
    target.ll_back = null;
  }
}
