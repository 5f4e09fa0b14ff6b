/*
 * Looks up the activity's four form inputs and its upload view by resource id and stores them on
 * the target. It also hooks the back and next buttons to the target's ziZhiBack and ziZhi methods
 * through debouncing click listeners. unbind drops the five view references so they are no longer
 * held after teardown.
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

public class CompanyMerchantZiZhiActivity$$ViewBinder<T extends CompanyMerchantZiZhiActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the base activity's views before this screen's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // each field and button must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.et_corporation_name, "field 'mUserName'");
    target.mUserName = (EditText) finder.castView(view, R.id.et_corporation_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.sp_certificate_class, "field 'mCertificateClass'");
    target.mCertificateClass = (Spinner) finder.castView(view, R.id.sp_certificate_class, "field 'mCertificateClass'");
    view = finder.findRequiredView(source, R.id.et_certificate_number, "field 'mCertificateNumber'");
    target.mCertificateNumber = (EditText) finder.castView(view, R.id.et_certificate_number, "field 'mCertificateNumber'");
    view = finder.findRequiredView(source, R.id.et_business_Number, "field 'mBusinessNumber'");
    target.mBusinessNumber = (EditText) finder.castView(view, R.id.et_business_Number, "field 'mBusinessNumber'");
    view = finder.findRequiredView(source, R.id.company_uploadImageView, "field 'mUploadImageView'");
    target.mUploadImageView = (UploadImageView) finder.castView(view, R.id.company_uploadImageView, "field 'mUploadImageView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'ziZhiBack'");
    // DebouncingOnClickListener swallows a second click that arrives before the first has been
    // handled, so a quick double tap calls ziZhiBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ziZhiBack();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next_zizhi, "method 'ziZhi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ziZhi();
        }
      });
  }

  @Override public void unbind(T target) {
    // Clears the base class's references first, then this screen's five view fields.
    super.unbind(target);

    target.mUserName = null;
    target.mCertificateClass = null;
    target.mCertificateNumber = null;
    target.mBusinessNumber = null;
    target.mUploadImageView = null;
  }
}
