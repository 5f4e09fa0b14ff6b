/*
 * Binds the basic-information screen's views into the fields of BusinessUserBaseActivity and wires
 * its two click handlers, after running the parent binder for the base class. bind finds each
 * required view by id in source and casts it into the matching field. For the industry row and the
 * next button it attaches a debounced listener that calls hangye() or next(). unbind runs the
 * parent unbind and then clears the nine view fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class BusinessUserBaseActivity$$ViewBinder<T extends BusinessUserBaseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings run first, so views declared for the base class are set before these.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
    target.mBusinessLicense = finder.castView(view, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
    view = finder.findRequiredView(source, R.id.et_business_name, "field 'mBusiness'");
    target.mBusiness = finder.castView(view, R.id.et_business_name, "field 'mBusiness'");
    view = finder.findRequiredView(source, R.id.et_business_license_No, "field 'mBusinessLicenseNo'");
    target.mBusinessLicenseNo = finder.castView(view, R.id.et_business_license_No, "field 'mBusinessLicenseNo'");
    // The industry row is both stored in mIndustry and made clickable, so one lookup serves the
    // field and the handler.
    view = finder.findRequiredView(source, R.id.rl_hangye, "field 'mIndustry' and method 'hangye'");
    target.mIndustry = finder.castView(view, R.id.rl_hangye, "field 'mIndustry'");
    // The debounced listener forwards a tap to hangye() and drops further taps that arrive before
    // it has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hangye();
      }
    });
    view = finder.findRequiredView(source, R.id.et_business_address, "field 'mBusinessAddress'");
    target.mBusinessAddress = finder.castView(view, R.id.et_business_address, "field 'mBusinessAddress'");
    view = finder.findRequiredView(source, R.id.et_legal_person_name, "field 'mLegalPersonName'");
    target.mLegalPersonName = finder.castView(view, R.id.et_legal_person_name, "field 'mLegalPersonName'");
    view = finder.findRequiredView(source, R.id.et_legal_person_IDNum, "field 'mLegalPersonIDNum'");
    target.mLegalPersonIDNum = finder.castView(view, R.id.et_legal_person_IDNum, "field 'mLegalPersonIDNum'");
    view = finder.findRequiredView(source, R.id.tv_hangye_name, "field 'mHangyeName'");
    target.mHangyeName = finder.castView(view, R.id.tv_hangye_name, "field 'mHangyeName'");
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'mAddressDetail'");
    target.mAddressDetail = finder.castView(view, R.id.et_address_detail, "field 'mAddressDetail'");
    // The next button only gets a click listener and no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_next_base, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the listeners set in bind stay on their views.
    target.mBusinessLicense = null;
    target.mBusiness = null;
    target.mBusinessLicenseNo = null;
    target.mIndustry = null;
    target.mBusinessAddress = null;
    target.mLegalPersonName = null;
    target.mLegalPersonIDNum = null;
    target.mHangyeName = null;
    target.mAddressDetail = null;
  }
}
