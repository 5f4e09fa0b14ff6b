/*
 * Binds HelpSolutionDetailActivity's web view and title view by ID after the base binder has run,
 * and routes taps on rl_retry to the activity's retry(). unbind clears the two view fields again.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class HelpSolutionDetailActivity$$ViewBinder<T extends HelpSolutionDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this subclass binds its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.help_webView, "field 'help_webView'");
    target.help_webView = finder.castView(view, R.id.help_webView, "field 'help_webView'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'tv_titlebar_back_title'");
    target.tv_titlebar_back_title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'tv_titlebar_back_title'");
    view = finder.findRequiredView(source, R.id.rl_retry, "method 'retry'");
    // ButterKnife's debouncing listener ignores further taps until it re-enables itself on the
    // main thread, so a quick burst of taps calls retry() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the click listener set on rl_retry stays on that view.
    target.help_webView = null;
    target.tv_titlebar_back_title = null;
  }
}
