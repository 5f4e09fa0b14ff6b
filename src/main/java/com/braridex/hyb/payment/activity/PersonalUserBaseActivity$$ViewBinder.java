/*
 * Binds the personal base screen's views for ButterKnife. After the base binder runs, it looks up
 * twelve required views by id and casts each into a field of the target. It also attaches
 * debounced click handlers that call hangye and next. unbind clears the same twelve fields in the
 * order they were bound.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class PersonalUserBaseActivity$$ViewBinder<T extends PersonalUserBaseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so inherited fields are bound before this class's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
    target.mBusinessLicense = finder.castView(view, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
    view = finder.findRequiredView(source, R.id.et_business_name, "field 'mBusiness'");
    target.mBusiness = finder.castView(view, R.id.et_business_name, "field 'mBusiness'");
    view = finder.findRequiredView(source, R.id.et_business_license_No, "field 'mBusinessLicenseNo'");
    target.mBusinessLicenseNo = finder.castView(view, R.id.et_business_license_No, "field 'mBusinessLicenseNo'");
    // rl_hangye is both stored as mIndustry and given the click handler, so one view object serves
    // both uses, and the description names both.
    view = finder.findRequiredView(source, R.id.rl_hangye, "field 'mIndustry' and method 'hangye'");
    target.mIndustry = finder.castView(view, R.id.rl_hangye, "field 'mIndustry'");
    // Debouncing drops a click that follows another too quickly, so a double tap calls hangye
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.hangye();
      }
    });
    view = finder.findRequiredView(source, R.id.et_business_address, "field 'mBusinessAddress'");
    target.mBusinessAddress = finder.castView(view, R.id.et_business_address, "field 'mBusinessAddress'");
    view = finder.findRequiredView(source, R.id.et_legal_person_IDNum, "field 'mLegalPersonIDNum'");
    target.mLegalPersonIDNum = finder.castView(view, R.id.et_legal_person_IDNum, "field 'mLegalPersonIDNum'");
    view = finder.findRequiredView(source, R.id.tv_hangye_name, "field 'mHangyeName'");
    target.mHangyeName = finder.castView(view, R.id.tv_hangye_name, "field 'mHangyeName'");
    view = finder.findRequiredView(source, R.id.ll_jingying_register, "field 'mLayoutRegister'");
    target.mLayoutRegister = finder.castView(view, R.id.ll_jingying_register, "field 'mLayoutRegister'");
    view = finder.findRequiredView(source, R.id.ll_jingying_number, "field 'mLayoutNumber'");
    target.mLayoutNumber = finder.castView(view, R.id.ll_jingying_number, "field 'mLayoutNumber'");
    view = finder.findRequiredView(source, R.id.tv_jinying_name, "field 'mBusinessName'");
    target.mBusinessName = finder.castView(view, R.id.tv_jinying_name, "field 'mBusinessName'");
    view = finder.findRequiredView(source, R.id.tv_host_name, "field 'mHostName'");
    target.mHostName = finder.castView(view, R.id.tv_host_name, "field 'mHostName'");
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'mAddressDetail'");
    target.mAddressDetail = finder.castView(view, R.id.et_address_detail, "field 'mAddressDetail'");
    // btn_next_base has no field; it is found only to attach the next handler.
    view = finder.findRequiredView(source, R.id.btn_next_base, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are cleared; the click listeners set in bind stay on their views.
    target.mBusinessLicense = null;
    target.mBusiness = null;
    target.mBusinessLicenseNo = null;
    target.mIndustry = null;
    target.mBusinessAddress = null;
    target.mLegalPersonIDNum = null;
    target.mHangyeName = null;
    target.mLayoutRegister = null;
    target.mLayoutNumber = null;
    target.mBusinessName = null;
    target.mHostName = null;
    target.mAddressDetail = null;
  }
}
