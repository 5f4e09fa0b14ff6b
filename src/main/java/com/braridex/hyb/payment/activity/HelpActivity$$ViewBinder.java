/*
 * Wires HelpActivity's four view fields and three click handlers to the inflated layout after the
 * base binder has bound its own members. bind looks up each id as a required view, casts it into
 * the matching field or attaches a debouncing listener that calls the activity method, and unbind
 * sets the four fields back to null.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.SignDrawingImageView;
import com.braridex.hyb.payment.view.TitleBar;

public class HelpActivity$$ViewBinder<T extends HelpActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound first, so the base activity's views are ready before these.
    super.bind(finder, target, source);

    View view;
    // A required lookup fails if the layout lacks the id; the string names the member in that
    // failure message.
    view = finder.findRequiredView(source, R.id.help_webView, "field 'help_webView'");
    target.help_webView = finder.castView(view, R.id.help_webView, "field 'help_webView'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.regist_sign, "field 'regist_sign'");
    target.regist_sign = finder.castView(view, R.id.regist_sign, "field 'regist_sign'");
    view = finder.findRequiredView(source, R.id.ll_signName_layout, "field 'mSignNameLayout'");
    target.mSignNameLayout = finder.castView(view, R.id.ll_signName_layout, "field 'mSignNameLayout'");
    view = finder.findRequiredView(source, R.id.rl_retry, "method 'retry'");
    // DebouncingOnClickListener ignores further clicks that arrive right after one, so retry
    // cannot fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.regist_reSign, "method 'reSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reSign();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_upload, "method 'sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sign();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four view fields are cleared; the click listeners stay attached to their views.
    target.help_webView = null;
    target.titlebar = null;
    target.regist_sign = null;
    target.mSignNameLayout = null;
  }
}
