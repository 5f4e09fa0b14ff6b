/*
 * Binds CompanyMerchantBalanceActivity's annotated fields and click handlers to the views of its
 * inflated layout. bind runs the base binder first. For each ID it then finds the view through the
 * Finder, casts it to the field's declared type and assigns it. Last, it attaches debouncing click
 * listeners that call back, commit and shouquan on the target. unbind reverses only the field
 * assignments, after the base class clears its own.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class CompanyMerchantBalanceActivity$$ViewBinder<T extends CompanyMerchantBalanceActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The quoted strings passed with each ID are only the description in the error ButterKnife
   * raises when a required view is absent, so an ID missing from company_balance_data fails here
   * at bind time rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings go first so the fields and listeners declared for BaseActivity exist before
    // this subclass's ones; unbind keeps the same order.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_balance_number, "field 'mSettlementNumber'");
    // castView returns the type inferred from the assigned field, so a layout view of a class
    // other than the field's declared type fails here with an error naming the field.
    target.mSettlementNumber = finder.castView(view, R.id.et_balance_number, "field 'mSettlementNumber'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.tv_bank_name, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.ll_textview, "field 'mBankNameBg'");
    target.mBankNameBg = finder.castView(view, R.id.ll_textview, "field 'mBankNameBg'");
    view = finder.findRequiredView(source, R.id.et_payment_number, "field 'mPaymentNumber'");
    target.mPaymentNumber = finder.castView(view, R.id.et_payment_number, "field 'mPaymentNumber'");
    view = finder.findRequiredView(source, R.id.et_debit_card_1, "field 'mDebitCard_jie'");
    target.mDebitCard_jie = finder.castView(view, R.id.et_debit_card_1, "field 'mDebitCard_jie'");
    view = finder.findRequiredView(source, R.id.et_debit_card_2, "field 'mDebitCard_dai'");
    target.mDebitCard_dai = finder.castView(view, R.id.et_debit_card_2, "field 'mDebitCard_dai'");
    view = finder.findRequiredView(source, R.id.et_money_count, "field 'mMoneyCount'");
    target.mMoneyCount = finder.castView(view, R.id.et_money_count, "field 'mMoneyCount'");
    view = finder.findRequiredView(source, R.id.sp_merchant_nature, "field 'mMerchantNature'");
    target.mMerchantNature = finder.castView(view, R.id.sp_merchant_nature, "field 'mMerchantNature'");
    view = finder.findRequiredView(source, R.id.sp_merchantType, "field 'mMerchantType'");
    target.mMerchantType = finder.castView(view, R.id.sp_merchantType, "field 'mMerchantType'");
    view = finder.findRequiredView(source, R.id.et_bankName_detil, "field 'mBankNameDetil'");
    target.mBankNameDetil = finder.castView(view, R.id.et_bankName_detil, "field 'mBankNameDetil'");
    view = finder.findRequiredView(source, R.id.et_open_bank_number, "field 'mOpenBankName'");
    target.mOpenBankName = finder.castView(view, R.id.et_open_bank_number, "field 'mOpenBankName'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.et_remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.company_uploadImageView_1, "field 'mUploadImageView'");
    target.mUploadImageView = finder.castView(view, R.id.company_uploadImageView_1, "field 'mUploadImageView'");
    view = finder.findRequiredView(source, R.id.company_uploadImageView_2, "field 'mUploadImageView2'");
    target.mUploadImageView2 = finder.castView(view, R.id.company_uploadImageView_2, "field 'mUploadImageView2'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread pass, so a rapid second tap on any bound button is dropped; for
    // commit this keeps one double tap from stacking two confirmation dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next_balance, "method 'commit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.commit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_shouquan, "method 'shouquan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shouquan();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are cleared; the click listeners set in bind stay on their views, and keep a
    // reference to the target, until the views themselves are released.
    target.mSettlementNumber = null;
    target.mBankName = null;
    target.mBankNameBg = null;
    target.mPaymentNumber = null;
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
