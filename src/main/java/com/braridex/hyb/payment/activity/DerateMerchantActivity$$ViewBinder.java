/*
 * Wires the merchant registration screen's layout into a DerateMerchantActivity. bind looks up
 * each required view by its resource id, casts it to the field's declared type and stores it on
 * the target. For the fourteen picture slots and the two buttons it also attaches a click listener
 * that calls the matching activity method. The base binder runs first in both bind and unbind, so
 * fields declared by the parent activity are handled before these. unbind reverses only the field
 * half of bind by clearing each reference this class set, and leaves the listeners on the views.
 */
package com.braridex.hyb.payment.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

/**
 * T is bounded by DerateMerchantActivity so this class can assign the activity's package-private
 * view fields and call its public click handlers directly, without reflection.
 */
public class DerateMerchantActivity$$ViewBinder<T extends DerateMerchantActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * Runs once per bound layout, with source as the object the Finder searches. Any id missing
     * from it makes findRequiredView throw with the description string in the message, so a layout
     * that drops one of these ids fails here rather than later through a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Parent fields are bound before this subclass touches the target, the same order unbind
        // follows.
        super.bind(finder,target,source);
        // One local is reused for every lookup. After each castView it still holds the same view,
        // which is why the listener calls below go through view rather than the typed field.
        View view;
        // The description string only feeds error messages, so it must name the field for a
        // failure to point at the right member.
        view = (View) finder.findRequiredView(source, R.id.ll_authorized_block, "field 'mAuthorizedBlock'");
        // castView throws if the view found under this id is not a LinearLayout, so a type change
        // in the layout is reported at bind time.
        target.mAuthorizedBlock = (LinearLayout) finder.castView(view, R.id.ll_authorized_block, "field 'mAuthorizedBlock'");
        view = (View) finder.findRequiredView(source, R.id.et_manage_name, "field 'mManageNmae'");
        target.mManageNmae = (EditText) finder.castView(view, R.id.et_manage_name, "field 'mManageNmae'");
        view = (View) finder.findRequiredView(source, R.id.et_terminal_number, "field 'mTerminalNumber'");
        target.mTerminalNumber = (EditText) finder.castView(view, R.id.et_terminal_number, "field 'mTerminalNumber'");
        view = (View) finder.findRequiredView(source, R.id.et_business_register_name, "field 'mBusinessRegister'");
        target.mBusinessRegister = (EditText) finder.castView(view, R.id.et_business_register_name, "field 'mBusinessRegister'");
        view = (View) finder.findRequiredView(source, R.id.et_license_No, "field 'mLicenseNo'");
        target.mLicenseNo = (EditText) finder.castView(view, R.id.et_license_No, "field 'mLicenseNo'");
        view = (View) finder.findRequiredView(source, R.id.et_corporation_name, "field 'mCorporationName'");
        target.mCorporationName = (EditText) finder.castView(view, R.id.et_corporation_name, "field 'mCorporationName'");
        // This is the first spinner bound. The activity attaches its own selection listeners to
        // the spinners later, so the binder gives them none.
        view = (View) finder.findRequiredView(source, R.id.sp_corporation_ID_Card, "field 'mCorporationIDCard'");
        target.mCorporationIDCard = (AppCompatSpinner) finder.castView(view, R.id.sp_corporation_ID_Card, "field 'mCorporationIDCard'");
        view = (View) finder.findRequiredView(source, R.id.et_corporation_ID_number, "field 'mCorporationIDNumber'");
        target.mCorporationIDNumber = (EditText) finder.castView(view, R.id.et_corporation_ID_number, "field 'mCorporationIDNumber'");
        view = (View) finder.findRequiredView(source, R.id.et_settlement_account_name, "field 'mSettlementAccount'");
        target.mSettlementAccount = (EditText) finder.castView(view, R.id.et_settlement_account_name, "field 'mSettlementAccount'");
        view = (View) finder.findRequiredView(source, R.id.et_bank_name, "field 'mBankName'");
        target.mBankName = (EditText) finder.castView(view, R.id.et_bank_name, "field 'mBankName'");
        view = (View) finder.findRequiredView(source, R.id.et_payment_number, "field 'mPaymentNumber'");
        target.mPaymentNumber = (EditText) finder.castView(view, R.id.et_payment_number, "field 'mPaymentNumber'");
        view = (View) finder.findRequiredView(source, R.id.et_settlement_number, "field 'mSettlementNumber'");
        target.mSettlementNumber = (EditText) finder.castView(view, R.id.et_settlement_number, "field 'mSettlementNumber'");
        view = (View) finder.findRequiredView(source, R.id.sp_account_nature, "field 'mAccountNature'");
        target.mAccountNature = (AppCompatSpinner) finder.castView(view, R.id.sp_account_nature, "field 'mAccountNature'");
        view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
        target.mPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'mPhone'");
        view = (View) finder.findRequiredView(source, R.id.et_contact_person, "field 'mContactPerson'");
        target.mContactPerson = (EditText) finder.castView(view, R.id.et_contact_person, "field 'mContactPerson'");
        // Field names and ids need not match: mDebitCard_jie is tied to et_debit_card_1, and
        // mDebitCard_dai to et_debit_card_2, only through these two calls.
        view = (View) finder.findRequiredView(source, R.id.et_debit_card_1, "field 'mDebitCard_jie'");
        target.mDebitCard_jie = (EditText) finder.castView(view, R.id.et_debit_card_1, "field 'mDebitCard_jie'");
        view = (View) finder.findRequiredView(source, R.id.et_debit_card_2, "field 'mDebitCard_dai'");
        target.mDebitCard_dai = (EditText) finder.castView(view, R.id.et_debit_card_2, "field 'mDebitCard_dai'");
        view = (View) finder.findRequiredView(source, R.id.et_money_count, "field 'mMoneyCount'");
        target.mMoneyCount = (EditText) finder.castView(view, R.id.et_money_count, "field 'mMoneyCount'");
        view = (View) finder.findRequiredView(source, R.id.et_remark, "field 'mRemark'");
        target.mRemark = (EditText) finder.castView(view, R.id.et_remark, "field 'mRemark'");
        view = (View) finder.findRequiredView(source, R.id.sp_province, "field 'mProvince'");
        target.mProvince = (AppCompatSpinner) finder.castView(view, R.id.sp_province, "field 'mProvince'");
        view = (View) finder.findRequiredView(source, R.id.sp_city, "field 'mCity'");
        target.mCity = (AppCompatSpinner) finder.castView(view, R.id.sp_city, "field 'mCity'");
        // From here the description names both a field and a method, because a missing view would
        // break both the assignment and the click wiring.
        view = (View) finder.findRequiredView(source, R.id.iv_door_picture, "field 'mDoorPic' and method 'doorPicture'");
        target.mDoorPic = (ImageView) finder.castView(view, R.id.iv_door_picture, "field 'mDoorPic'");
        // ButterKnife's debouncing listener drops clicks that arrive before the re-enable it posts
        // to the main thread has run, across all debounced views, so a fast double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so this inner class can capture it. The click is handed to the
                // activity, which records the tapped picture slot before opening the picker.
                target.doorPicture();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_shop_picture, "field 'mShopPic' and method 'shopPicture'");
        target.mShopPic = (ImageView) finder.castView(view, R.id.iv_shop_picture, "field 'mShopPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shopPicture();
            }
        });
        // The remaining image slots repeat the same lookup, cast and listener steps; only the id,
        // the field and the handler change.
        view = (View) finder.findRequiredView(source, R.id.iv_business_picture, "field 'mBusinessPic' and method 'businessPicture'");
        target.mBusinessPic = (ImageView) finder.castView(view, R.id.iv_business_picture, "field 'mBusinessPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.businessPicture();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_corporation_IDCard_face, "field 'mCorporationIDCardFacePic' and method 'corporationIDCardFace'");
        target.mCorporationIDCardFacePic = (ImageView) finder.castView(view, R.id.iv_corporation_IDCard_face, "field 'mCorporationIDCardFacePic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.corporationIDCardFace();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_corporation_IDCard_back, "field 'mCorporationIDCardBackPic' and method 'corporationIDCardBack'");
        target.mCorporationIDCardBackPic = (ImageView) finder.castView(view, R.id.iv_corporation_IDCard_back, "field 'mCorporationIDCardBackPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.corporationIDCardBack();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_account_certificate_picture, "field 'mAccountCertificatePic' and method 'accountCertificatePicture'");
        target.mAccountCertificatePic = (ImageView) finder.castView(view, R.id.iv_account_certificate_picture, "field 'mAccountCertificatePic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountCertificatePicture();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_merchant_agreement_picture, "field 'mMerchantAgreementPic' and method 'merchantAgreementPicture'");
        target.mMerchantAgreementPic = (ImageView) finder.castView(view, R.id.iv_merchant_agreement_picture, "field 'mMerchantAgreementPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.merchantAgreementPicture();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_account_IDCard_face, "field 'mAccountIDCardFacePic' and method 'accountIDCardFace'");
        target.mAccountIDCardFacePic = (ImageView) finder.castView(view, R.id.iv_account_IDCard_face, "field 'mAccountIDCardFacePic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountIDCardFace();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_account_IDCard_back, "field 'mAccountIDCardBackPic' and method 'accountIDCardBack'");
        target.mAccountIDCardBackPic = (ImageView) finder.castView(view, R.id.iv_account_IDCard_back, "field 'mAccountIDCardBackPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountIDCardBack();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_account_IDCard_hand, "field 'mAccountIDCardHandPic' and method 'accountIDCardHand'");
        target.mAccountIDCardHandPic = (ImageView) finder.castView(view, R.id.iv_account_IDCard_hand, "field 'mAccountIDCardHandPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountIDCardHand();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_settlement_Card_face, "field 'mSettlementCardFacePic' and method 'settlementCardFace'");
        target.mSettlementCardFacePic = (ImageView) finder.castView(view, R.id.iv_settlement_Card_face, "field 'mSettlementCardFacePic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settlementCardFace();
            }
        });
        // mPOS and POSSettlementCommission are joined to iv_POS_settlement_commission_of_authority
        // only through this lookup. Nothing else ties the field, the handler and the id together.
        view = (View) finder.findRequiredView(source, R.id.iv_POS_settlement_commission_of_authority, "field 'mPOS' and method 'POSSettlementCommission'");
        target.mPOS = (ImageView) finder.castView(view, R.id.iv_POS_settlement_commission_of_authority, "field 'mPOS'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.POSSettlementCommission();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_derate_special_use_picture1, "field 'mDerateSpecialUse1' and method 'derateSpecialUse1'");
        target.mDerateSpecialUse1 = (ImageView) finder.castView(view, R.id.iv_derate_special_use_picture1, "field 'mDerateSpecialUse1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.derateSpecialUse1();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_derate_special_use_picture2, "field 'mDerateSpecialUse2' and method 'derateSpecialUse2'");
        target.mDerateSpecialUse2 = (ImageView) finder.castView(view, R.id.iv_derate_special_use_picture2, "field 'mDerateSpecialUse2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.derateSpecialUse2();
            }
        });
        // After the picture slots, the remaining spinners and text fields are bound without
        // listeners.
        view = (View) finder.findRequiredView(source, R.id.sp_merchantType, "field 'mMerchantType'");
        target.mMerchantType = (AppCompatSpinner) finder.castView(view, R.id.sp_merchantType, "field 'mMerchantType'");
        view = (View) finder.findRequiredView(source, R.id.et_fengding, "field 'mFengDing'");
        target.mFengDing = (EditText) finder.castView(view, R.id.et_fengding, "field 'mFengDing'");
        view = (View) finder.findRequiredView(source, R.id.et_bankName_detil, "field 'mBankNameDetil'");
        target.mBankNameDetil = (EditText) finder.castView(view, R.id.et_bankName_detil, "field 'mBankNameDetil'");
        view = (View) finder.findRequiredView(source, R.id.et_business_Scope, "field 'mBusinessScope'");
        target.mBusinessScope = (EditText) finder.castView(view, R.id.et_business_Scope, "field 'mBusinessScope'");
        view = (View) finder.findRequiredView(source, R.id.et_business_Number, "field 'mBusinessNumber'");
        target.mBusinessNumber = (EditText) finder.castView(view, R.id.et_business_Number, "field 'mBusinessNumber'");
        view = (View) finder.findRequiredView(source, R.id.sp_settleCycle, "field 'mSettleCycle'");
        target.mSettleCycle = (AppCompatSpinner) finder.castView(view, R.id.sp_settleCycle, "field 'mSettleCycle'");
        view = (View) finder.findRequiredView(source, R.id.et_open_bank_number, "field 'mOpenBankName'");
        target.mOpenBankName = (EditText) finder.castView(view, R.id.et_open_bank_number, "field 'mOpenBankName'");
        view = (View) finder.findRequiredView(source, R.id.et_detil_address, "field 'mDetilAddress'");
        target.mDetilAddress = (EditText) finder.castView(view, R.id.et_detil_address, "field 'mDetilAddress'");
        view = (View) finder.findRequiredView(source, R.id.sp_SIM_type, "field 'mSIMType'");
        target.mSIMType = (AppCompatSpinner) finder.castView(view, R.id.sp_SIM_type, "field 'mSIMType'");
        view = (View) finder.findRequiredView(source, R.id.et_unit_type, "field 'mUnitType'");
        target.mUnitType = (EditText) finder.castView(view, R.id.et_unit_type, "field 'mUnitType'");
        // The submit button has no field, so only its view is looked up, to carry the listener,
        // and unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_derate_commit, "method 'derateCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A click runs the activity's full validation and, if every check passes, its
                // presenter call.
                target.derateCommit();
            }
        });
        // The toggle button is wired the same way. Its handler shows or hides mAuthorizedBlock,
        // the first view bound above.
        view = (View) finder.findRequiredView(source, R.id.btn_company_authorized, "method 'showAuthorized'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each click flips the block between visible and gone, based on the activity's own
                // flag.
                target.showAuthorized();
            }
        });
    }

    /**
     * Clears every field bind assigned, so the activity stops holding these views once unbound.
     * The click listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        // The parent clears its own fields first, mirroring the order in bind.
        super.unbind(target);
        target.mAuthorizedBlock = null;
        target.mManageNmae = null;
        target.mTerminalNumber = null;
        target.mBusinessRegister = null;
        target.mLicenseNo = null;
        target.mCorporationName = null;
        target.mCorporationIDCard = null;
        target.mCorporationIDNumber = null;
        target.mSettlementAccount = null;
        target.mBankName = null;
        target.mPaymentNumber = null;
        target.mSettlementNumber = null;
        target.mAccountNature = null;
        target.mPhone = null;
        target.mContactPerson = null;
        target.mDebitCard_jie = null;
        target.mDebitCard_dai = null;
        target.mMoneyCount = null;
        target.mRemark = null;
        target.mProvince = null;
        target.mCity = null;
        target.mDoorPic = null;
        target.mShopPic = null;
        target.mBusinessPic = null;
        target.mCorporationIDCardFacePic = null;
        target.mCorporationIDCardBackPic = null;
        target.mAccountCertificatePic = null;
        target.mMerchantAgreementPic = null;
        target.mAccountIDCardFacePic = null;
        target.mAccountIDCardBackPic = null;
        target.mAccountIDCardHandPic = null;
        target.mSettlementCardFacePic = null;
        // mPOS is cleared like the other image fields, although its handler name differs from the
        // field's.
        target.mPOS = null;
        target.mDerateSpecialUse1 = null;
        target.mDerateSpecialUse2 = null;
        target.mMerchantType = null;
        target.mFengDing = null;
        target.mBankNameDetil = null;
        target.mBusinessScope = null;
        target.mBusinessNumber = null;
        target.mSettleCycle = null;
        target.mOpenBankName = null;
        target.mDetilAddress = null;
        target.mSIMType = null;
        // mUnitType is the last field bind assigns. The two buttons bound after it have no fields,
        // so they have no entries here.
        target.mUnitType = null;
    }
}
