/*
 * Connects CompanyUserBaseActivity's views to its fields and click handlers. bind first lets the
 * superclass binder run. It then looks up each layout ID as a required view, casts it into the
 * matching field and attaches debounced click listeners that call hangye and next. unbind reverses
 * this by nulling the same nine fields after the superclass unbind, so the activity stops holding
 * on to its views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.zhy.autolayout.AutoRelativeLayout;

public class CompanyUserBaseActivity$$ViewBinder<T extends CompanyUserBaseActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binder handles the fields declared in BaseActivity, so this class binds
        // only the fields added by CompanyUserBaseActivity.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the ID is missing from the
        // inflated layout, so a renamed or removed view surfaces at bind time instead of as a
        // later null field.
        view = finder.findRequiredView(source, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
        target.mBusinessLicense = finder.castView(view, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
        view = finder.findRequiredView(source, R.id.et_business_name, "field 'mBusiness'");
        target.mBusiness = finder.castView(view, R.id.et_business_name, "field 'mBusiness'");
        view = finder.findRequiredView(source, R.id.et_business_license_No, "field 'mBusinessLicenseNo'");
        target.mBusinessLicenseNo = finder.castView(view, R.id.et_business_license_No, "field 'mBusinessLicenseNo'");
        // rl_hangye is both a field and a click target, so the single lookup feeds the cast and
        // the listener.
        view = finder.findRequiredView(source, R.id.rl_hangye, "field 'mIndustry' and method 'hangye'");
        target.mIndustry = finder.castView(view, R.id.rl_hangye, "field 'mIndustry'");
        // A DebouncingOnClickListener ignores further clicks until its pending re-enable runs, so
        // a quick double tap calls hangye, and so opens IndustryTypeActivity, only once.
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
        // btn_next_base is bound only for its click, so it has no field to assign here or to clear
        // in unbind.
        view = finder.findRequiredView(source, R.id.btn_next_base, "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.next();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing the references after unbinding keeps the activity from holding its view
        // hierarchy; btn_next_base does not appear because it was never stored.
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
