/*
 * Binds ShowResultSuccessActivity's countdown and message text views and its login link. The base
 * binder binds inherited views first. unbind clears the same two fields after the base class has
 * cleared its own.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ShowResultSuccessActivity$$ViewBinder<T extends ShowResultSuccessActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds first so inherited fields are ready; a missing required view fails
        // with the quoted field name.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_count_login, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count_login, "field 'tv_count'");
        view = finder.findRequiredView(source, R.id.tv_register_success, "field 'mSuccess'");
        target.mSuccess = finder.castView(view, R.id.tv_register_success, "field 'mSuccess'");
        view = finder.findRequiredView(source, R.id.tv_to_login, "method 'toLogin'");
        // The debouncing listener ignores rapid repeat taps, so a double tap does not start
        // LoginActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
           ) {
                target.toLogin();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the two fields are cleared; the click listener stays attached to its view.
        target.tv_count = null;
        target.mSuccess = null;
    }
}
