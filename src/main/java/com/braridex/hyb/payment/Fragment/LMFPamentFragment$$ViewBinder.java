/*
 * Wires the fragment's views for ButterKnife. bind looks up the top view and eleven LinearLayout
 * rows in the inflated layout, and stores the top view in the fragment's mTopView field. Every row
 * gets a debounced click listener that passes the clicked view to handleClick, which then switches
 * on its id.
 */
package com.braridex.hyb.payment.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;

public class LMFPamentFragment$$ViewBinder<T extends LMFPamentFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws an exception naming the field or method when an id is missing from
     * the layout, so every id listed here must exist in the inflated layout. The fragment calls
     * ButterKnife.bind after each onCreateView, including when it reuses its cached root view.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topView, "field 'mTopView'");
        target.mTopView = view;
        view = finder.findRequiredView(source, R.id.ll_lmf_rp, "method 'handleClick'");
        // DebouncingOnClickListener ignores a click that follows another debounced click before
        // the main thread has run again, so a double tap opens only one screen. castParam casts
        // the clicked View to LinearLayout and throws if the row is some other type, because
        // handleClick takes a LinearLayout.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.ll_lmf_bd, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.ll_lmf_rc, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.deviceBindParent_lmf_activity, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.valueCardParent_lmf_activity, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.daikuanParent_lmf_activity, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.eInVoice_lmf_activity, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.ll_member_manage, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.yuyinbobaoParent_lmf_activity, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        // The fragment's onActivityCreated later calls setOnClickListener(this) on this same row,
        // which replaces the listener set here. Both paths open the sweep-order screen.
        view = finder.findRequiredView(source, R.id.ll_sweep_size_order, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.waimaiParent, "method 'handleClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(finder.<LinearLayout>castParam(p0, "doClick", 0, "handleClick", 0));
            }
        });
    }

    /**
     * Runs when the binding is released. Afterwards mTopView stays null until the next bind call,
     * and the row listeners set in bind remain on the views.
     */
    @Override
    public void unbind(T target) {
        target.mTopView = null;
    }
}
