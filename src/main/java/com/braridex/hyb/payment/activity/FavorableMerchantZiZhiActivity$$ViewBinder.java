/*
 * Binds the activity's form views and its two buttons after the base class binding. bind looks up
 * each required view in the inflated layout by id and casts it into the matching activity field.
 * It also attaches click listeners that call the back and next handlers. unbind clears the five
 * view fields after the base unbind, so the activity no longer holds those views; the click
 * listeners stay on the views themselves.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;

public class FavorableMerchantZiZhiActivity$$ViewBinder<T extends FavorableMerchantZiZhiActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs the base binding first so the base class's views are set before this class's
        // fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws an exception naming the field when the layout lacks the id, so a
        // renamed layout id shows up at bind time rather than as a null field later.
        view = finder.findRequiredView(source, R.id.et_corporation_name, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.et_corporation_name, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.sp_certificate_class, "field 'mCertificateClass'");
        target.mCertificateClass = finder.castView(view, R.id.sp_certificate_class, "field 'mCertificateClass'");
        view = finder.findRequiredView(source, R.id.et_certificate_number, "field 'mCertificateNumber'");
        target.mCertificateNumber = finder.castView(view, R.id.et_certificate_number, "field 'mCertificateNumber'");
        view = finder.findRequiredView(source, R.id.et_business_Number, "field 'mBusinessNumber'");
        target.mBusinessNumber = finder.castView(view, R.id.et_business_Number, "field 'mBusinessNumber'");
        view = finder.findRequiredView(source, R.id.company_uploadImageView, "field 'mUploadImageView'");
        target.mUploadImageView = finder.castView(view, R.id.company_uploadImageView, "field 'mUploadImageView'");
        view = finder.findRequiredView(source, R.id.btn_back, "method 'ziZhiBack'");
        // The debouncing listener ignores quick repeat taps, so a rapid double tap does not call
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.ziZhiBack();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_next_zizhi, "method 'ziZhi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.ziZhi();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mUserName = null;
        target.mCertificateClass = null;
        target.mCertificateNumber = null;
        target.mBusinessNumber = null;
        target.mUploadImageView = null;
    }
}
