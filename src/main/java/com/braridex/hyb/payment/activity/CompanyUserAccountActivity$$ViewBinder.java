/*
 * Connects the account form's views to the activity's fields and click handlers, and releases them
 * again. bind first lets the parent binder bind its own views. It then looks up each view by
 * resource id through the finder and stores it on the target; two views get click listeners that
 * call the target's methods. unbind calls the parent's unbind and then nulls the same eight
 * fields, so the target keeps no view references after release.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

/**
 * T is the activity being bound; the parent binder handles whatever views the base activity
 * declares, so both bind and unbind call super first.
 */
public class CompanyUserAccountActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.CompanyUserAccountActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails rather than returning null when the id is absent, and castView
        // checks the type; the quoted text names the field in either error.
        target.mSelect = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_select, "field 'mSelect'"), R.id.rg_select, "field 'mSelect'");
        target.mAccountName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_account_name, "field 'mAccountName'"), R.id.et_account_name, "field 'mAccountName'");
        target.mOpenAccountBank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_kaihuhang, "field 'mOpenAccountBank'"), R.id.tv_kaihuhang, "field 'mOpenAccountBank'");
        target.mAccountBranchBank = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_account_branch_bank, "field 'mAccountBranchBank'"), R.id.et_account_branch_bank, "field 'mAccountBranchBank'");
        target.mPaymentSystemNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_payment_system_number, "field 'mPaymentSystemNumber'"), R.id.et_payment_system_number, "field 'mPaymentSystemNumber'");
        target.mSettlementNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_settlement_number, "field 'mSettlementNumber'"), R.id.et_settlement_number, "field 'mSettlementNumber'");
        // The two radio buttons are bound apart from their group so the activity can check one
        // directly when it restores a saved account type.
        target.rb_personal = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_personal, "field 'rb_personal'"), R.id.rb_personal, "field 'rb_personal'");
        target.rb_company = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_company, "field 'rb_company'"), R.id.rb_company, "field 'rb_company'");
        ((View) finder.findRequiredView(source, R.id.rl_kaihuhang_layout, "method 'mKaiHuHangItem'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The debouncing listener suppresses rapid repeated taps, so a quick double tap
                // opens the bank list once.
                target.mKaiHuHangItem();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_next_account, "method 'next'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Tapping the next button runs all of the activity's form checks.
                target.next();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the field references are cleared; the click listeners set in bind stay on their
        // views.
        target.mSelect = null;
        target.mAccountName = null;
        target.mOpenAccountBank = null;
        target.mAccountBranchBank = null;
        target.mPaymentSystemNumber = null;
        target.mSettlementNumber = null;
        target.rb_personal = null;
        target.rb_company = null;
    }
}
