/*
 * Connects NewCompanyUserBaseAT's view fields and click handlers to its inflated layout, and
 * releases them again later. bind lets the parent binder run first. It then looks up each required
 * view by id in source and casts it into the matching target field. For seven ids it attaches a
 * debouncing listener that calls a method on the activity. unbind also runs the parent first, then
 * sets every field that bind assigned back to null, but it leaves the listeners on the views. The
 * bound fields are usable only between these two calls.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

/**
 * T is bounded by the activity, so bind can write target's package-private view fields directly;
 * that works because this binder lives in the same package as the activity.
 */
public class NewCompanyUserBaseAT$$ViewBinder<T extends NewCompanyUserBaseAT> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder fills the fields declared higher in the class hierarchy before any
        // field of this class is looked up.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error that quotes the description string when source has
        // no view with this id. A layout missing any of these ids therefore stops binding at that
        // point rather than leaving a null field behind.
        view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
        // castView converts the found view to the declared type of title. The id and description
        // are used only in the error message when the view has another type.
        target.title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
        target.mBusinessLicense = finder.castView(view, R.id.et_name_of_business_license, "field 'mBusinessLicense'");
        view = finder.findRequiredView(source, R.id.et_business_code, "field 'mBusinessCode'");
        target.mBusinessCode = finder.castView(view, R.id.et_business_code, "field 'mBusinessCode'");
        view = finder.findRequiredView(source, R.id.et_legal_person_name, "field 'mLegalPersonName'");
        target.mLegalPersonName = finder.castView(view, R.id.et_legal_person_name, "field 'mLegalPersonName'");
        view = finder.findRequiredView(source, R.id.et_legal_person_IDNum, "field 'mLegalPersonIDNum'");
        target.mLegalPersonIDNum = finder.castView(view, R.id.et_legal_person_IDNum, "field 'mLegalPersonIDNum'");
        view = finder.findRequiredView(source, R.id.tv_bankname, "field 'mOpenAccountBank'");
        target.mOpenAccountBank = finder.castView(view, R.id.tv_bankname, "field 'mOpenAccountBank'");
        view = finder.findRequiredView(source, R.id.et_account_branch_bank, "field 'mAccountBranchBank'");
        target.mAccountBranchBank = finder.castView(view, R.id.et_account_branch_bank, "field 'mAccountBranchBank'");
        view = finder.findRequiredView(source, R.id.et_payment_system_number, "field 'mPaymentSystemNumber'");
        target.mPaymentSystemNumber = finder.castView(view, R.id.et_payment_system_number, "field 'mPaymentSystemNumber'");
        view = finder.findRequiredView(source, R.id.et_settlement_number, "field 'mSettlementNumber'");
        target.mSettlementNumber = finder.castView(view, R.id.et_settlement_number, "field 'mSettlementNumber'");
        view = finder.findRequiredView(source, R.id.img_bankpic, "field 'img_bankpic'");
        target.img_bankpic = finder.castView(view, R.id.img_bankpic, "field 'img_bankpic'");
        view = finder.findRequiredView(source, R.id.ll_sqs, "field 'll_sqs'");
        target.ll_sqs = finder.castView(view, R.id.ll_sqs, "field 'll_sqs'");
        view = finder.findRequiredView(source, R.id.img_idcard_z, "field 'img_idcard_z'");
        target.img_idcard_z = finder.castView(view, R.id.img_idcard_z, "field 'img_idcard_z'");
        view = finder.findRequiredView(source, R.id.img_idcard_f, "field 'img_idcard_f'");
        target.img_idcard_f = finder.castView(view, R.id.img_idcard_f, "field 'img_idcard_f'");
        view = finder.findRequiredView(source, R.id.img_yyzz, "field 'img_yyzz'");
        target.img_yyzz = finder.castView(view, R.id.img_yyzz, "field 'img_yyzz'");
        view = finder.findRequiredView(source, R.id.according_to_the_door, "field 'according_to_the_door'");
        target.according_to_the_door = finder.castView(view, R.id.according_to_the_door, "field 'according_to_the_door'");
        view = finder.findRequiredView(source, R.id.img_nbjy, "field 'img_nbjy'");
        target.img_nbjy = finder.castView(view, R.id.img_nbjy, "field 'img_nbjy'");
        view = finder.findRequiredView(source, R.id.img_syt, "field 'img_syt'");
        target.img_syt = finder.castView(view, R.id.img_syt, "field 'img_syt'");
        view = finder.findRequiredView(source, R.id.img_sqs, "field 'img_sqs'");
        target.img_sqs = finder.castView(view, R.id.img_sqs, "field 'img_sqs'");
        view = finder.findRequiredView(source, R.id.iv_open, "field 'iv_open'");
        target.iv_open = finder.castView(view, R.id.iv_open, "field 'iv_open'");
        view = finder.findRequiredView(source, R.id.et_branch_bank_name, "field 'et_branch_bank_name'");
        target.et_branch_bank_name = finder.castView(view, R.id.et_branch_bank_name, "field 'et_branch_bank_name'");
        // The description names both the field and the handler because this one view is stored in
        // tv_open_bank and also receives the click listener below.
        view = finder.findRequiredView(source, R.id.tv_open_bank, "field 'tv_open_bank' and method 'chooseBank'");
        target.tv_open_bank = finder.castView(view, R.id.tv_open_bank, "field 'tv_open_bank'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap opens the bank chooser only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        // target is final in the signature so the anonymous listener can capture
                        // it; the View argument is not used.
                        target.chooseBank(
                                );
                    }
                });
        // A click here runs next, which checks the whole form before moving on to the store-info
        // screen.
        view = finder.findRequiredView(source, R.id.btn_next_account, "field 'btn_next_account' and method 'next'");
        target.btn_next_account = finder.castView(view, R.id.btn_next_account, "field 'btn_next_account'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        target.next(
                                );
                    }
                });
        view = finder.findRequiredView(source, R.id.bt_correct_sample, "field 'bt_correct_sample'");
        target.bt_correct_sample = finder.castView(view, R.id.bt_correct_sample, "field 'bt_correct_sample'");
        view = finder.findRequiredView(source, R.id.iv_identify, "field 'iv_identify'");
        target.iv_identify = finder.castView(view, R.id.iv_identify, "field 'iv_identify'");
        view = finder.findRequiredView(source, R.id.tv_validty_start, "field 'tv_validty_start'");
        target.tv_validty_start = finder.castView(view, R.id.tv_validty_start, "field 'tv_validty_start'");
        view = finder.findRequiredView(source, R.id.tv_validty_end, "field 'tv_validty_end'");
        target.tv_validty_end = finder.castView(view, R.id.tv_validty_end, "field 'tv_validty_end'");
        view = finder.findRequiredView(source, R.id.ll_validty_start, "field 'll_validty_start'");
        target.ll_validty_start = finder.castView(view, R.id.ll_validty_start, "field 'll_validty_start'");
        view = finder.findRequiredView(source, R.id.ll_validty_end, "field 'll_validty_end'");
        target.ll_validty_end = finder.castView(view, R.id.ll_validty_end, "field 'll_validty_end'");
        view = finder.findRequiredView(source, R.id.ll_bank_branch, "field 'll_bank_branch'");
        target.ll_bank_branch = finder.castView(view, R.id.ll_bank_branch, "field 'll_bank_branch'");
        // This row is bound for its click only. No field receives it, so unbind has nothing to
        // clear for it. Its handler moves focus to the business name field.
        view = finder.findRequiredView(source, R.id.ll_jingying_register, "method 'jingyingName'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        target.jingyingName(
                                );
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_jingying, "method 'jingying'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        target.jingying(
                                );
                    }
                });
        // The handler name and the id differ: this row focuses the legal person's name field
        // through legalName.
        view = finder.findRequiredView(source, R.id.ll_jingying_number, "method 'legalName'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        target.legalName(
                                );
                    }
                });
        view = finder.findRequiredView(source, R.id.legal_number, "method 'legalNumber'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        target.legalNumber(
                                );
                    }
                });
        // The back area of the title bar closes the screen through goBack.
        view = finder.findRequiredView(source, R.id.ll_titlebar_back, "method 'goBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  View p0
                    ) {
                        target.goBack(
                                );
                    }
                });
    }

    /**
     * Runs when the activity's views are released. The click listeners set in bind stay attached
     * to their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing each reference stops the activity from holding the view tree through these
        // fields. Code that reads one of these fields after this point gets null.
        target.title = null;
        target.mBusinessLicense = null;
        target.mBusinessCode = null;
        target.mLegalPersonName = null;
        target.mLegalPersonIDNum = null;
        target.mOpenAccountBank = null;
        target.mAccountBranchBank = null;
        target.mPaymentSystemNumber = null;
        target.mSettlementNumber = null;
        target.img_bankpic = null;
        target.ll_sqs = null;
        target.img_idcard_z = null;
        target.img_idcard_f = null;
        target.img_yyzz = null;
        target.according_to_the_door = null;
        target.img_nbjy = null;
        target.img_syt = null;
        target.img_sqs = null;
        target.iv_open = null;
        target.et_branch_bank_name = null;
        target.tv_open_bank = null;
        target.btn_next_account = null;
        target.bt_correct_sample = null;
        target.iv_identify = null;
        target.tv_validty_start = null;
        target.tv_validty_end = null;
        target.ll_validty_start = null;
        target.ll_validty_end = null;
        target.ll_bank_branch = null;
    }
}
