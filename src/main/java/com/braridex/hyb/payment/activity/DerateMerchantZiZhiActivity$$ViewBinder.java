/*
 * Connects DerateMerchantZiZhiActivity to its layout. bind looks up five required views by id,
 * casts each into the matching field of the target, and hooks the back and next buttons to the
 * target's ziZhiBack and ziZhi methods. unbind clears those five fields after the parent binder's
 * own unbind has run.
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

public class DerateMerchantZiZhiActivity$$ViewBinder<T extends DerateMerchantZiZhiActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base binder's lookups before this screen's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView raises an error naming the quoted field when the layout lacks the id, so a
    // renamed id fails at bind time rather than as a later null field.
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
    // DebouncingOnClickListener drops taps that arrive before the previous tap has been handled,
    // so a quick double tap does not run ziZhiBack twice in a row.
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
    super.unbind(target);

    // Only the view fields are cleared; the click listeners set in bind stay attached to their
    // views.
    target.mUserName = null;
    target.mCertificateClass = null;
    target.mCertificateNumber = null;
    target.mBusinessNumber = null;
    target.mUploadImageView = null;
  }
}
