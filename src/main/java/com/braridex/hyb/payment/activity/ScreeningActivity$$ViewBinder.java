/*
 * Wires the screening screen's layout views into ScreeningActivity's fields and routes taps on
 * them to the activity's methods. bind first lets the base binder do its part. Then, for each id,
 * it looks up a view that must exist, casts it into the matching field and, where a method is tied
 * to that id, attaches a DebouncingOnClickListener that calls the method. unbind runs the base
 * unbind and then nulls the seven fields that bind assigned, so it expects bind to have run on the
 * same target.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ScreeningActivity$$ViewBinder<T extends ScreeningActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * The quoted text passed with each id names the field or method bound to it, for use in the
     * lookup's error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.grid_pay_type, "field 'grid_pay_type'");
        target.grid_pay_type = finder.castView(view, R.id.grid_pay_type, "field 'grid_pay_type'");
        // data_start is both a field and a click target, so the looked-up view is cast into the
        // field and then given a listener that calls startData; time_start, data_end and time_end
        // follow the same pattern.
        view = finder.findRequiredView(source, R.id.data_start, "field 'data_start' and method 'startData'");
        target.data_start = finder.castView(view, R.id.data_start, "field 'data_start'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.startData();
            }
        });
        view = finder.findRequiredView(source, R.id.time_start, "field 'time_start' and method 'timeStart'");
        target.time_start = finder.castView(view, R.id.time_start, "field 'time_start'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.timeStart();
            }
        });
        view = finder.findRequiredView(source, R.id.data_end, "field 'data_end' and method 'endData'");
        target.data_end = finder.castView(view, R.id.data_end, "field 'data_end'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.endData();
            }
        });
        view = finder.findRequiredView(source, R.id.time_end, "field 'time_end' and method 'timeEnd'");
        target.time_end = finder.castView(view, R.id.time_end, "field 'time_end'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.timeEnd();
            }
        });
        view = finder.findRequiredView(source, R.id.cb_auto, "field 'cb_auto'");
        target.cb_auto = finder.castView(view, R.id.cb_auto, "field 'cb_auto'");
        // The back, reset and ensure buttons have no field on the activity, so only their click
        // listeners are set and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.close();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_reset, "method 'reset'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.reset();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ensure, "method 'ensure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.ensure();
            }
        });
    }

    /**
     * Clears only the view fields so the activity no longer refers to the views; the listeners
     * attached in bind stay on the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tv_title = null;
        target.grid_pay_type = null;
        target.data_start = null;
        target.time_start = null;
        target.data_end = null;
        target.time_end = null;
        target.cb_auto = null;
    }
}
