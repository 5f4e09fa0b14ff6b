/*
 * Copies each required view of the settlement form into the matching field of the target activity,
 * then hooks three buttons to its back, commit and shouquan methods through debouncing click
 * listeners. The base binder handles the inherited views first. unbind sets the listed view fields
 * to null, so the activity must not use them afterwards. The ids and field names here mirror the
 * activity's @Bind and @OnClick declarations and must change with them.
 */
package com.braridex.hyb.payment.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * T may be the activity or any subclass of it; fields inherited from BaseActivity are bound by the
 * base binder, not here.
 */
public class FavorableMerchantBalanceActivity$$ViewBinder<T extends FavorableMerchantBalanceActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base views are bound before this class's fields and listeners.
        super.bind(finder, target, source);
        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view is of another type; both messages name the quoted field, so a layout change
        // that drops or retypes a view fails at bind time.
        target.mSettlementNumber = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_balance_number, "field \'mSettlementNumber\'"), R.id.et_balance_number, "field \'mSettlementNumber\'"));
        target.mPaymentNumber = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_payment_number, "field \'mPaymentNumber\'"), R.id.et_payment_number, "field \'mPaymentNumber\'"));
        target.mBankName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bank_name, "field \'mBankName\'"), R.id.tv_bank_name, "field \'mBankName\'"));
        target.mBankNameBg = ((AutoLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_textview, "field \'mBankNameBg\'"), R.id.ll_textview, "field \'mBankNameBg\'"));

        target.mDebitCard_jie = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_debit_card_1, "field \'mDebitCard_jie\'"), R.id.et_debit_card_1, "field \'mDebitCard_jie\'"));
        target.mDebitCard_dai = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_debit_card_2, "field \'mDebitCard_dai\'"), R.id.et_debit_card_2, "field \'mDebitCard_dai\'"));
        target.mMoneyCount = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_money_count, "field \'mMoneyCount\'"), R.id.et_money_count, "field \'mMoneyCount\'"));

        target.mMerchantNature = ((AppCompatSpinner) finder.castView((View) finder.findRequiredView(source, R.id.sp_merchant_nature, "field \'mMerchantNature\'"), R.id.sp_merchant_nature, "field \'mMerchantNature\'"));
        target.mMerchantType = ((AppCompatSpinner) finder.castView((View) finder.findRequiredView(source, R.id.sp_merchantType, "field \'mMerchantType\'"), R.id.sp_merchantType, "field \'mMerchantType\'"));

        target.mBankNameDetil = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_bankName_detil, "field \'mBankNameDetil\'"), R.id.et_bankName_detil, "field \'mBankNameDetil\'"));
        target.mOpenBankName = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_open_bank_number, "field \'mOpenBankName\'"), R.id.et_open_bank_number, "field \'mOpenBankName\'"));
        target.mRemark = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_remark, "field \'mRemark\'"), R.id.et_remark, "field \'mRemark\'"));
        target.mUploadImageView = ((UploadImageView) finder.castView((View) finder.findRequiredView(source, R.id.company_uploadImageView_1, "field \'mUploadImageView\'"), R.id.company_uploadImageView_1, "field \'mUploadImageView\'"));
        target.mUploadImageView2 = ((UploadImageView) finder.castView((View) finder.findRequiredView(source, R.id.company_uploadImageView_2, "field \'mUploadImageView2\'"), R.id.company_uploadImageView_2, "field \'mUploadImageView2\'"));
        ((View) finder.findRequiredView(source, R.id.btn_back, "method \'back\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The debouncing listener drops clicks that arrive before an earlier click has
                // been handled, so a quick double tap normally calls the method once.
                target.back();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_next_balance, "method \'commit\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // commit only opens the confirmation dialog; fields are saved when its positive
                // button is pressed.
                target.commit();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_shouquan, "method \'shouquan\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each tap flips the visibility of the second upload widget.
                target.shouquan();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base unbind runs first; the view references listed below are then cleared so the
        // activity no longer holds them.
        super.unbind(target);
        target.mSettlementNumber = null;
        target.mPaymentNumber = null;
        target.mBankName = null;
        target.mBankNameBg = null;
        target.mDebitCard_jie = null;
        target.mDebitCard_dai = null;
        target.mMoneyCount = null;
        target.mMerchantNature = null;
        target.mMerchantType = null;
        target.mBankNameDetil = null;
        target.mOpenBankName = null;
        target.mRemark = null;

        target.mUploadImageView = null;
        target.mUploadImageView2 = null;
    }
}
