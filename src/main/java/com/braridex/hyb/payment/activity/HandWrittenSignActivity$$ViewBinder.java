/*
 * ButterKnife view binder for HandWrittenSignActivity. bind first lets the base binder run, then
 * fills the tv_title and sdiv_signView fields and routes clicks on three views to reSign, upload
 * and close. unbind clears the two fields. findRequiredView fails if any of these ids is missing
 * from the layout.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.SignDrawingImageView;

public class HandWrittenSignActivity$$ViewBinder<T extends HandWrittenSignActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.sdiv_signView, "field 'sdiv_signView'");
        target.sdiv_signView = finder.castView(view, R.id.sdiv_signView, "field 'sdiv_signView'");
        view = finder.findRequiredView(source, R.id.text_reSign, "method 'reSign'");
        // DebouncingOnClickListener ignores repeated rapid clicks, so one tap cannot start the
        // same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reSign();
            }
        });
        view = finder.findRequiredView(source, R.id.text_upload, "method 'upload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upload();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are cleared; the click listeners stay on their views.
        target.tv_title = null;
        target.sdiv_signView = null;
    }
}
