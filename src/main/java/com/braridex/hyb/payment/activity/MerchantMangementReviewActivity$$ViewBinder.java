/*
 * Generated ButterKnife binder that fills the ten view fields of MerchantMangementReviewActivity
 * from its inflated layout and clears them again. bind first lets the base binder handle inherited
 * fields, then looks up each id in source, casts the result and stores it on target. unbind
 * reverses this in the same order, calling the base unbind and then nulling each field so the
 * activity holds no view references afterwards.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.zhy.autolayout.AutoLinearLayout;

public class MerchantMangementReviewActivity$$ViewBinder<T extends MerchantMangementReviewActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so an id absent from the layout fails binding instead of
     * leaving a field null. The quoted field name is only used in that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so fields declared on the base activity are set before this
        // class's own fields.
        super.bind(finder, target, source);

        View view;
        // Each pair of lines finds the view and then casts it to the field's declared type, such
        // as TextView, GridView or AutoLinearLayout. A view of the wrong type under that id makes
        // the cast fail.
        view = finder.findRequiredView(source, R.id.tv_manage_name, "field 'mManageName'");
        target.mManageName = finder.castView(view, R.id.tv_manage_name, "field 'mManageName'");
        view = finder.findRequiredView(source, R.id.tv_business_address, "field 'mBusinessAddress'");
        target.mBusinessAddress = finder.castView(view, R.id.tv_business_address, "field 'mBusinessAddress'");
        view = finder.findRequiredView(source, R.id.tv_corporation_name, "field 'mCorporationName'");
        target.mCorporationName = finder.castView(view, R.id.tv_corporation_name, "field 'mCorporationName'");
        view = finder.findRequiredView(source, R.id.tv_certificate_number, "field 'mCertificateNumber'");
        target.mCertificateNumber = finder.castView(view, R.id.tv_certificate_number, "field 'mCertificateNumber'");
        view = finder.findRequiredView(source, R.id.tv_merchant_number, "field 'mMerchantNumber'");
        target.mMerchantNumber = finder.castView(view, R.id.tv_merchant_number, "field 'mMerchantNumber'");
        view = finder.findRequiredView(source, R.id.tv_balanceMan_name, "field 'mBalanceName'");
        target.mBalanceName = finder.castView(view, R.id.tv_balanceMan_name, "field 'mBalanceName'");
        view = finder.findRequiredView(source, R.id.tv_balanceMan_cardNumber, "field 'mBalanceCardNumber'");
        target.mBalanceCardNumber = finder.castView(view, R.id.tv_balanceMan_cardNumber, "field 'mBalanceCardNumber'");
        view = finder.findRequiredView(source, R.id.tv_myBankName, "field 'mBankDetilsMsg'");
        target.mBankDetilsMsg = finder.castView(view, R.id.tv_myBankName, "field 'mBankDetilsMsg'");
        // The GridView receives the terminal list adapter, while the AutoLinearLayout below is its
        // container and is the one hidden as a whole.
        view = finder.findRequiredView(source, R.id.gv_terminalNumber, "field 'mTerminalList'");
        target.mTerminalList = finder.castView(view, R.id.gv_terminalNumber, "field 'mTerminalList'");
        view = finder.findRequiredView(source, R.id.ll_terminalNumber, "field 'mTerminalNumber_layout'");
        target.mTerminalNumber_layout = finder.castView(view, R.id.ll_terminalNumber, "field 'mTerminalNumber_layout'");
    }

    /**
     * After unbind the activity must not touch these fields, because every one of them is null.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mManageName = null;
        target.mBusinessAddress = null;
        target.mCorporationName = null;
        target.mCertificateNumber = null;
        target.mMerchantNumber = null;
        target.mBalanceName = null;
        target.mBalanceCardNumber = null;
        target.mBankDetilsMsg = null;
        target.mTerminalList = null;
        target.mTerminalNumber_layout = null;
    }
}
