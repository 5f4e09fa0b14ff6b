/*
 * Wires the merchant balance screen's fields and buttons to its layout views in the ButterKnife
 * binder style. bind lets the base binder attach the inherited members first. It then looks up
 * each view by id, casts it into the matching field of the target activity, and sets click
 * listeners that call the activity's back and commit methods. unbind clears the same fields after
 * the base binder has unbound.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

public class PersonalMerchantBalanceActivity$$ViewBinder<T extends PersonalMerchantBalanceActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Every lookup here is required, so a layout missing any of these ids fails during binding,
     * and the quoted text names the field or method in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the parent activity's fields are set before this class's
        // own.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_balance_number, "field 'mSettlementNumber'");
        // castView converts the found view to the field's declared type, EditText here, so an id
        // that points at a different widget type fails at this step instead of later.
        target.mSettlementNumber = finder.castView(view, R.id.et_balance_number, "field 'mSettlementNumber'");
        view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'mBankName'");
        target.mBankName = finder.castView(view, R.id.tv_bank_name, "field 'mBankName'");
        view = finder.findRequiredView(source, R.id.ll_textview, "field 'mBankNameBg'");
        target.mBankNameBg = finder.castView(view, R.id.ll_textview, "field 'mBankNameBg'");
        view = finder.findRequiredView(source, R.id.et_debit_card_1, "field 'mDebitCard_jie'");
        target.mDebitCard_jie = finder.castView(view, R.id.et_debit_card_1, "field 'mDebitCard_jie'");
        view = finder.findRequiredView(source, R.id.et_debit_card_2, "field 'mDebitCard_dai'");
        target.mDebitCard_dai = finder.castView(view, R.id.et_debit_card_2, "field 'mDebitCard_dai'");
        view = finder.findRequiredView(source, R.id.et_money_count, "field 'mMoneyCount'");
        target.mMoneyCount = finder.castView(view, R.id.et_money_count, "field 'mMoneyCount'");
        view = finder.findRequiredView(source, R.id.et_bankName_detil, "field 'mBankNameDetil'");
        target.mBankNameDetil = finder.castView(view, R.id.et_bankName_detil, "field 'mBankNameDetil'");
        view = finder.findRequiredView(source, R.id.et_open_bank_number, "field 'mOpenBankName'");
        target.mOpenBankName = finder.castView(view, R.id.et_open_bank_number, "field 'mOpenBankName'");
        view = finder.findRequiredView(source, R.id.et_remark, "field 'mRemark'");
        target.mRemark = finder.castView(view, R.id.et_remark, "field 'mRemark'");
        view = finder.findRequiredView(source, R.id.personl_uploadImageView_2, "field 'mUploadImageView'");
        target.mUploadImageView = finder.castView(view, R.id.personl_uploadImageView_2, "field 'mUploadImageView'");
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        // The debouncing listener drops extra taps that arrive before it re-enables itself, so a
        // quick double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
        // The same debounce applies to the submit button, so a double tap opens one confirmation
        // dialog instead of two.
        view = finder.findRequiredView(source, R.id.btn_next_balance, "method 'commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.commit();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the fields are cleared here; the click listeners set in bind stay on their views.
        target.mSettlementNumber = null;
        target.mBankName = null;
        target.mBankNameBg = null;
        target.mDebitCard_jie = null;
        target.mDebitCard_dai = null;
        target.mMoneyCount = null;
        target.mBankNameDetil = null;
        target.mOpenBankName = null;
        target.mRemark = null;
        target.mUploadImageView = null;

    }
}
