/*
 * Binds the activity's view fields and two click handlers to the views found by ButterKnife's
 * Finder, then clears those fields on unbind. bind lets the base binder attach its own views
 * first, then looks up each id as a required view and casts it into the matching field. The back
 * and next buttons get debouncing listeners that call ziZhiBack and ziZhi. unbind nulls only the
 * six view fields, so the click listeners stay on the buttons.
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

/**
 * 个人商户
 */
public class PersonalMerchantZiZhiActivity$$ViewBinder<T extends PersonalMerchantZiZhiActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the inherited fields are bound before this class binds its own.
    super.bind(finder, target, source);

    View view;
    // The description string is only used in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.et_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.sp_certificate_class, "field 'mCertificateClass'");
    target.mCertificateClass = finder.castView(view, R.id.sp_certificate_class, "field 'mCertificateClass'");
    view = finder.findRequiredView(source, R.id.et_certificate_number, "field 'mCertificateNumber'");
    target.mCertificateNumber = finder.castView(view, R.id.et_certificate_number, "field 'mCertificateNumber'");
    view = finder.findRequiredView(source, R.id.et_business_Scope, "field 'mBusinessScope'");
    target.mBusinessScope = finder.castView(view, R.id.et_business_Scope, "field 'mBusinessScope'");
    view = finder.findRequiredView(source, R.id.et_business_Number, "field 'mBusinessNumber'");
    target.mBusinessNumber = finder.castView(view, R.id.et_business_Number, "field 'mBusinessNumber'");
    view = finder.findRequiredView(source, R.id.personl_uploadImageView, "field 'mUploadImageView'");
    target.mUploadImageView = finder.castView(view, R.id.personl_uploadImageView, "field 'mUploadImageView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'ziZhiBack'");
    // The debouncing listener lets a rapid double tap reach ziZhiBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ziZhiBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_zizhi, "method 'ziZhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ziZhi();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Releases the view references; the listeners set in bind are not removed.
    target.mUserName = null;
    target.mCertificateClass = null;
    target.mCertificateNumber = null;
    target.mBusinessScope = null;
    target.mBusinessNumber = null;
    target.mUploadImageView = null;
  }
}
