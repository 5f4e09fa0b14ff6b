/*
 * Collects a merchant registration form and sends it to a presenter, either as a new entry or as
 * an edit of an existing one. Text comes from bound EditTexts, choices from seven spinners whose
 * listeners cache the latest selection in fields, and up to fourteen pictures from a camera or
 * gallery picker. Tapping a picture slot stores its number in flag before the picker opens, and
 * onActivityResult uses that number to save the image under a fixed name and to record its path in
 * mMap. On submit, setData checks every field in a fixed order and stops at the first blank one.
 * If all pass, it adds the values to mMap and calls modifyPresenter when the intent set isModify,
 * or deratePresenter otherwise.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.DerateMerchantPresenter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 减免费商户入驻
 */

public class DerateMerchantActivity extends BasicActivity<DerateMerchantPresenter> {

    /**
     * Seven spinners, read only through the listeners set in the get methods below. Their current
     * position is never queried directly at submit time.
     */
    @Bind(R.id.sp_province)
    AppCompatSpinner mProvince;
    @Bind(R.id.sp_city)
    AppCompatSpinner mCity;
    @Bind(R.id.sp_corporation_ID_Card)
    AppCompatSpinner mCorporationIDCard;
    @Bind(R.id.sp_account_nature)
    AppCompatSpinner mAccountNature;
    @Bind(R.id.sp_merchantType)
    AppCompatSpinner mMerchantType;
    @Bind(R.id.sp_settleCycle)
    AppCompatSpinner mSettleCycle;
    @Bind(R.id.sp_SIM_type)
    AppCompatSpinner mSIMType;
    /**
     * Shown and hidden by showAuthorized, which tracks the last state it set in flags.
     */
    @Bind(R.id.ll_authorized_block)
    LinearLayout mAuthorizedBlock;

    /**
     * Text inputs. setData requires each of the twenty-three to be non-blank after trimming.
     */
    @Bind(R.id.et_manage_name)
    EditText mManageNmae;
    @Bind(R.id.et_terminal_number)
    EditText mTerminalNumber;
    @Bind(R.id.et_business_register_name)
    EditText mBusinessRegister;
    @Bind(R.id.et_license_No)
    EditText mLicenseNo;
    @Bind(R.id.et_corporation_name)
    EditText mCorporationName;
    @Bind(R.id.et_corporation_ID_number)
    EditText mCorporationIDNumber;
    @Bind(R.id.et_settlement_account_name)
    EditText mSettlementAccount;
    @Bind(R.id.et_bank_name)
    EditText mBankName;
    @Bind(R.id.et_payment_number)
    EditText mPaymentNumber;
    @Bind(R.id.et_settlement_number)
    EditText mSettlementNumber;
    @Bind(R.id.et_phone)
    EditText mPhone;
    @Bind(R.id.et_contact_person)
    EditText mContactPerson;
    @Bind(R.id.et_debit_card_1)
    EditText mDebitCard_jie;
    @Bind(R.id.et_debit_card_2)
    EditText mDebitCard_dai;
    @Bind(R.id.et_money_count)
    EditText mMoneyCount;
    @Bind(R.id.et_remark)
    EditText mRemark;
    @Bind(R.id.et_fengding)
    EditText mFengDing;
    @Bind(R.id.et_bankName_detil)
    EditText mBankNameDetil;
    @Bind(R.id.et_business_Scope)
    EditText mBusinessScope;
    @Bind(R.id.et_business_Number)
    EditText mBusinessNumber;
    @Bind(R.id.et_open_bank_number)
    EditText mOpenBankName;
    @Bind(R.id.et_detil_address)
    EditText mDetilAddress;
    @Bind(R.id.et_unit_type)
    EditText mUnitType;


    /**
     * Fourteen picture slots. The click handlers' flag values and the pic1 to pic14 keys written
     * in onActivityResult number them 1 to 14 in this same order.
     */
    @Bind(R.id.iv_door_picture)
    ImageView mDoorPic;
    @Bind(R.id.iv_shop_picture)
    ImageView mShopPic;
    @Bind(R.id.iv_business_picture)
    ImageView mBusinessPic;
    @Bind(R.id.iv_corporation_IDCard_face)
    ImageView mCorporationIDCardFacePic;
    @Bind(R.id.iv_corporation_IDCard_back)
    ImageView mCorporationIDCardBackPic;
    @Bind(R.id.iv_account_certificate_picture)
    ImageView mAccountCertificatePic;
    @Bind(R.id.iv_merchant_agreement_picture)
    ImageView mMerchantAgreementPic;
    @Bind(R.id.iv_account_IDCard_face)
    ImageView mAccountIDCardFacePic;
    @Bind(R.id.iv_account_IDCard_back)
    ImageView mAccountIDCardBackPic;
    @Bind(R.id.iv_account_IDCard_hand)
    ImageView mAccountIDCardHandPic;
    @Bind(R.id.iv_settlement_Card_face)
    ImageView mSettlementCardFacePic;
    @Bind(R.id.iv_POS_settlement_commission_of_authority)
    ImageView mPOS;
    @Bind(R.id.iv_derate_special_use_picture1)
    ImageView mDerateSpecialUse1;
    @Bind(R.id.iv_derate_special_use_picture2)
    ImageView mDerateSpecialUse2;

    /**
     * Request payload for the presenter. Picture paths are added as each picture is saved and form
     * values on submit. Entries persist between submit attempts, so a later put replaces the
     * earlier value under the same key.
     */
    private Map<String,String> mMap;

    /**
     * Merchant type code. In edit mode it is preset from the intent's merchantType extra, and the
     * merchant type spinner's listener overwrites it when it reports a selection.
     */
    private String merchantClass;

    /**
     * True after showAuthorized last made the authorization block visible; false initially and
     * after it last hid it.
     */
    private boolean flags = false;
    /**
     * Cached spinner selections. Only the listeners write them, and the matching get methods
     * return them, so each stays null until its spinner reports a selection.
     */
    private String province;
    private String city;
    private String corporationIDCard;
    private String accountNature;
    private String SIMType;
    private String settleCycle;
    /**
     * Taken only from the intent in edit mode and sent back with the modify request.
     */
    private String bmid;
    private String approveStatus;
    /**
     * Chooses between modifyPresenter and deratePresenter at submit; false unless the launching
     * intent carries isModify set to true.
     */
    private boolean isModify;


    @Override
    protected int getContentView() {
        return R.layout.activity_derate_merchant;
    }

    @Override
    protected void loadData() {

    }

    /**
     * The presenter receives the activity's context() cast to BaseActivity, so that cast must hold
     * for whatever context() returns.
     */
    @Override
    protected DerateMerchantPresenter getPresenter() {
        return new DerateMerchantPresenter(((BaseActivity) context()));
    }

    /**
     * Creates mMap before any picture result or submit can write to it, then registers every
     * spinner listener through getData.
     */
    @Override
    public void initView() {
        mMap = new HashMap<>();
        getData();


    }

    /**
     * Prefills the form when the activity was opened to edit an existing merchant.
     */
    @Override
    public void initData() {
        initModifyData();
    }

    /**
     * 判断是否是修改信息
     */
    private void initModifyData(){
        // isModify defaults to false, so a plain launch skips all prefilling and leaves bmid and
        // approveStatus null. Only the fields set below are refilled; the others start as the
        // layout leaves them.
        Intent data = this.getIntent();
        isModify = data.getBooleanExtra("isModify",false);
        if (isModify) {
            mManageNmae.setText(data.getStringExtra("rname"));
            // The merchant type is kept as the raw extra rather than shown in the spinner.
            // getMerchantClass returns this value until the spinner's listener replaces it.
            merchantClass = data.getStringExtra("merchantType");
            mFengDing.setText(data.getStringExtra("feeAmt"));
            mBankNameDetil.setText(data.getStringExtra("bankName"));
            mBusinessScope.setText(data.getStringExtra("businessScope"));
            mDetilAddress.setText(data.getStringExtra("Baddr"));
            mBusinessNumber.setText(data.getStringExtra("bno"));

            mCorporationName.setText(data.getStringExtra("legalPerson"));
            mTerminalNumber.setText(data.getStringExtra("tid"));
            mCorporationIDNumber.setText(data.getStringExtra("legalNum"));
            mSettlementNumber.setText(data.getStringExtra("bankAccNo"));
            mBankName.setText(data.getStringExtra("bankSendCode"));
            mOpenBankName.setText(data.getStringExtra("bankAccName"));
            mPhone.setText(data.getStringExtra("contactPhone"));
            mDebitCard_jie.setText(data.getStringExtra("bankFeeRate"));
            mDebitCard_dai.setText(data.getStringExtra("creditBankRate"));
            mRemark.setText(data.getStringExtra("remarks"));

            // These two values have no input on screen and travel only from the intent to the
            // modify request.
            bmid = data.getStringExtra("bmid");
            approveStatus = data.getStringExtra("approveStatus");
            LogUtil.i("获取的BMID===="+":"+bmid+"======"+data.getStringExtra("bankFeeRate"));
        }


    }

    /**
     * Submit button handler; all checking and sending happens in setData.
     */
    @OnClick(R.id.btn_derate_commit)
    public void derateCommit(){

        setData();

    }

    /**
     * The province spinner is handed to the presenter on every resume, including each return from
     * the picture picker, not only on first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initProvince();

    }

    /**
     * 获取省的列表
     */
    private void initProvince(){
        presenter.provincePresenter(mProvince);

    }

    /**
     * 获取市的列表
     */
    private void initCity(){

        // Called from the province listener, so the city spinner is handed to the presenter again
        // after each province selection.
        presenter.cityPresenter(mCity);
    }

    /**
     * Picture slot, 1 to 14, chosen by the last tap. onActivityResult uses it to pick the file
     * name, the map key and the preview view. Its initial value of 0 matches no branch, so a
     * result arriving before any tap is not stored.
     */
    private int flag;
    private String code;
    /**
     * Saved path for each slot, pic1 for slot 1 through pic14 for slot 14. The same string is also
     * put into mMap under the matching key.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pic6;
    private String pic7;
    private String pic8;
    private String pic9;
    private String pic10;
    private String pic11;
    private String pic12;
    private String pic13;
    private String pic14;


    /**
     * Only flag is saved. The picker takes the user away from this activity, and if the system
     * recreates it meanwhile, the result still has to land in the slot the user tapped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", flag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current flag when the bundle has no "flag" entry.
        flag = savedInstanceState.getInt("flag", flag);
    }

    /**
     * Handles the picker's result by turning the returned data into a file path. It builds a small
     * thumbnail for display and a larger bitmap for saving, compresses and saves the larger one
     * under the slot's fixed name, and records that path in mMap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user backed out and any previous picture for the slot
        // stays.
        if (resultCode == RESULT_CANCELED){
            return;
        }
        Uri uri;
        Bitmap thumbnail = null;
        String absolutePath = "";
        // Request codes 4097 and 4098 share one path. Any other code leaves the switch without
        // doing anything.
        switch (requestCode){

            case 4097:
            case 4098:
                // A null uri from ImageUtil ends the handler with nothing stored and no preview
                // changed.
                uri = ImageUtil.getUri(data, null, this.context());
                LogUtil.d("uri==:"+ uri);
                if (null == uri) {
                    return;
                }
                String path = null;
                try {
                    // new File(URI) accepts only an absolute file-scheme URI. A string that does
                    // not parse as a URI is logged, and the break skips saving for this result.
                    path = new File(new URI(uri.toString())).getAbsolutePath();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    break;
                }
                LogUtil.d("path==:"+path);

                // Saved copies go to the app's private cache directory, whether or not external
                // storage is mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    absolutePath = this.getCacheDir().getAbsolutePath();
                } else {
                    absolutePath = this.getCacheDir().getAbsolutePath();
                }

                // The thumbnail, requested with arguments 180 and 200, is only shown in the slot's
                // ImageView. The bitmap from getimage, requested with 480 and 800, is the one that
                // gets saved.
                thumbnail = ImageUtil.getImageThumbnail(path, 180, 200);
                Bitmap bitmap = ImageUtil.getimage(path, 480, 800);

                // Only the larger bitmap is checked; when it is null, the handler stores nothing
                // and shows nothing.
                if (null == bitmap) {
                    return;
                }
                String filename = "";
                bitmap = ImageUtil.compressImage(bitmap, 0);
                // The branches test flag 1 to 14, and at most one of them runs. Example: after a
                // tap on the shop picture, flag is 2, so the recorded path is the cache directory
                // plus "/pic2.png", mMap maps "pic2" to it, and mShopPic shows the thumbnail.
                // Picking again for the same slot replaces that map entry and field.
                if(flag == 1){
                    if (absolutePath != "") {
                         filename =  "pic1";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic1 =  absolutePath + "/" + filename + ".png";
                        mMap.put("pic1",pic1);
                        mDoorPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 2){
                    if (absolutePath != "") {
                        filename = "pic2";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic2 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic2", pic2);
                        mShopPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 3){
                    if (absolutePath != "") {
                        filename = "pic3";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic3 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic3", pic3);
                        mBusinessPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 4){
                    if (absolutePath != "") {
                        filename = "pic4";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic4 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic4", pic4);
                        mCorporationIDCardFacePic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 5){
                    if (absolutePath != "") {
                        filename = "pic5";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic5 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic5", pic5);
                        mCorporationIDCardBackPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 6){
                    if (absolutePath != "") {
                        filename = "pic6";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic6 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic6", pic6);
                        mAccountCertificatePic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 7){
                    if (absolutePath != "") {
                        filename = "pic7";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic7 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic7", pic7);
                        mMerchantAgreementPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 8){
                    if (absolutePath != "") {
                        filename = "pic8";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic8 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic8", pic8);
                        mAccountIDCardFacePic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 9){
                    if (absolutePath != "") {
                        filename = "pic9";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic9 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic9", pic9);
                        mAccountIDCardBackPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 10){
                    if (absolutePath != "") {
                        filename = "pic10";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic10 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic10", pic10);
                        mAccountIDCardHandPic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 11){
                    if (absolutePath != "") {
                        filename = "pic11";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic11 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic11", pic11);
                        mSettlementCardFacePic.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 12){
                    if (absolutePath != "") {
                        filename = "pic12";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic12 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic12", pic12);
                        mPOS.setImageBitmap(thumbnail);
                    }
                }
                if (flag == 13){
                    if (absolutePath != "") {
                        filename = "pic13";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic13 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic13", pic13);
                        mDerateSpecialUse1.setImageBitmap(thumbnail);
                    }
                }
                // Slot 14 is the last. Any other flag value, including 0, saves nothing.
                if (flag == 14){
                    if (absolutePath != "") {
                        filename = "pic14";
                        ImageUtil.savePhotoToSDCard(bitmap, absolutePath, filename);
                        pic14 = absolutePath + "/" + filename + ".png";
                        mMap.put("pic14", pic14);
                        mDerateSpecialUse2.setImageBitmap(thumbnail);
                    }
                }

                // Leaves the switch after the single branch for the current flag has run.
                break;
        }
    }

    /**
     * 获取封装数据
     */
    private void setData(){
        // Validation runs top to bottom and stops at the first blank field with one toast. A tap
        // therefore shows at most one message, and nothing is sent until every check passes.
        String manageName = mManageNmae.getText().toString().trim();
        if (TextUtils.isEmpty(manageName)){
            Toast.makeText(getApplicationContext(),"经营名称不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String terminalNumber = mTerminalNumber.getText().toString().trim();
        if (TextUtils.isEmpty(terminalNumber)){
            Toast.makeText(getApplicationContext(),"SN号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String businessRegister = mBusinessRegister.getText().toString().trim();
        if (TextUtils.isEmpty(businessRegister)){
            Toast.makeText(getApplicationContext(),"营业照注册名称不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String licenseNo = mLicenseNo.getText().toString().trim();
        if (TextUtils.isEmpty(licenseNo)){
            Toast.makeText(getApplicationContext(),"证照号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String corporationName = mCorporationName.getText().toString().trim();
        if (TextUtils.isEmpty(corporationName)){
            Toast.makeText(getApplicationContext(),"法人姓名不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String corporationIDNumber = mCorporationIDNumber.getText().toString().trim();
        if (TextUtils.isEmpty(corporationIDNumber)){
            Toast.makeText(getApplicationContext(),"法人证件号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String settlementAccount = mSettlementAccount.getText().toString().trim();
        if (TextUtils.isEmpty(settlementAccount)){
            Toast.makeText(getApplicationContext(),"结算账户名称不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String bankName = mBankName.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)){
            Toast.makeText(getApplicationContext(),"开户行名称不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String paymentNumber = mPaymentNumber.getText().toString().trim();
        if (TextUtils.isEmpty(paymentNumber)){
            Toast.makeText(getApplicationContext(),"支付系统行号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String settlementNumber = mSettlementNumber.getText().toString().trim();
        if (TextUtils.isEmpty(settlementNumber)){
            Toast.makeText(getApplicationContext(),"结算账号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(getApplicationContext(),"联系电话不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String contactPerson = mContactPerson.getText().toString().trim();
        if (TextUtils.isEmpty(contactPerson)){
            Toast.makeText(getApplicationContext(),"联系人不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String debitCard_jie = mDebitCard_jie.getText().toString().trim();
        if (TextUtils.isEmpty(debitCard_jie)){
            Toast.makeText(getApplicationContext(),"借记卡费率不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String debitCard_dai = mDebitCard_dai.getText().toString().trim();
        if (TextUtils.isEmpty(debitCard_dai)){
            Toast.makeText(getApplicationContext(),"贷记卡费率不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        // This check and the others below it follow the same rule: an input that trims to empty
        // ends the submit with its own message.
        String moneyCount = mMoneyCount.getText().toString().trim();
        if (TextUtils.isEmpty(moneyCount)){
            Toast.makeText(getApplicationContext(),"借记卡费率后的金额不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = mRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)){
            Toast.makeText(getApplicationContext(),"备注不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String fengDing = mFengDing.getText().toString().trim();
        if (TextUtils.isEmpty(fengDing)){
            Toast.makeText(getApplicationContext(),"封顶手续费不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String bankNameDetil = mBankNameDetil.getText().toString().trim();
        if (TextUtils.isEmpty(bankNameDetil)){
            Toast.makeText(getApplicationContext(),"银行详细名称不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String businessScope = mBusinessScope.getText().toString().trim();
        if (TextUtils.isEmpty(businessScope)){
            Toast.makeText(getApplicationContext(),"经营范围不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String businessNumber = mBusinessNumber.getText().toString().trim();
        if(TextUtils.isEmpty(businessNumber)){
            Toast.makeText(getApplicationContext(),"营业执照号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String openBankName = mOpenBankName.getText().toString().trim();
        if (TextUtils.isEmpty(openBankName)){
            Toast.makeText(getApplicationContext(),"开户账号名称不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String detilAddress = mDetilAddress.getText().toString().trim();
        if (TextUtils.isEmpty(detilAddress)){
            Toast.makeText(getApplicationContext(),"经营详细地址不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String unitType = mUnitType.getText().toString().trim();
        if (TextUtils.isEmpty(unitType)){
            Toast.makeText(getApplicationContext(),"设备型号不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Text values are stored before the spinner checks below. A failed spinner check leaves
        // these entries in mMap, and the next attempt overwrites them under the same keys.
        mMap.put("manageName",manageName);
        mMap.put("terminalNumber",terminalNumber);
        mMap.put("businessRegister",businessRegister);
        mMap.put("licenseNo",licenseNo);
        mMap.put("corporationName",corporationName);
        mMap.put("corporationIDNumber",corporationIDNumber);
        mMap.put("settlementAccount",settlementAccount);
        mMap.put("bankName",bankName);
        mMap.put("paymentNumber",paymentNumber);
        mMap.put("settlementNumber",settlementNumber);
        mMap.put("phone",phone);
        mMap.put("contactPerson",contactPerson);
        mMap.put("debitCard_jie",debitCard_jie);
        mMap.put("debitCard_dai",debitCard_dai);
        mMap.put("moneyCount",moneyCount);
        mMap.put("remark",remark);
        mMap.put("fengDing",fengDing);
        mMap.put("bankNameDetil",bankNameDetil);
        mMap.put("businessScope",businessScope);
        mMap.put("businessNumber",businessNumber);
        mMap.put("openBankName",openBankName);
        mMap.put("detilAddress",detilAddress);
        mMap.put("unitType",unitType);

        // These getters register their listeners again and return the cached selections. The
        // values are those the listeners stored earlier, not the spinners' positions read at this
        // moment.
        String province = getProvince();
        String city = getCity();
        // Submission stops here only when province and city are both empty.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)){
            Toast.makeText(getApplicationContext(),"省市不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String corporationClass = getCorporationClass();
        if (TextUtils.isEmpty(corporationClass)){
            Toast.makeText(getApplicationContext(),"法人证件类型不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String accountNature = getAccountNature();
        if (TextUtils.isEmpty(accountNature)){
            Toast.makeText(getApplicationContext(),"账户性质不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String merchantClass = getMerchantClass();
        if (TextUtils.isEmpty(merchantClass)){
            Toast.makeText(getApplicationContext(),"商户类型不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String settleCycle = getSettleCycle();
        if (TextUtils.isEmpty(settleCycle)){
            Toast.makeText(getApplicationContext(),"结算周期不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        String simType = getSIMType();
        if (TextUtils.isEmpty(simType)){
            Toast.makeText(getApplicationContext(),"通讯方式不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner values are stored only after all six spinner checks pass.
        mMap.put("province",province);
        mMap.put("city",city);
        mMap.put("code",code);
        mMap.put("corporationClass",corporationClass);
        mMap.put("accountNature",accountNature);
        mMap.put("merchantClass",merchantClass);
        mMap.put("settleCycle",settleCycle);
        mMap.put("simType",simType);

        // Edit mode adds bmid and approveStatus from the intent and goes to modifyPresenter.
        // Otherwise the map, without those two keys added, goes to deratePresenter.
        if (isModify){
            LogUtil.i("放入BMID===="+":"+bmid+approveStatus);
            mMap.put("bmid",bmid);
            mMap.put("approveStatus",approveStatus);
            presenter.modifyPresenter(mMap);
        }else{
            presenter.deratePresenter(mMap);

        }



    }

    /**
     * 获取省的选择
     * @return
     */
    private String getProvince(){


        // Each call replaces the spinner's previous listener with a new one that behaves the same.
        // The return value is whatever a listener stored last, null until the first selection
        // arrives.
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                province = (String) parent.getItemAtPosition(position);
                // Every province selection triggers a new city request, so the city list follows
                // the chosen province.
                initCity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return province;
    }

    /**
     * 获取市的选择
     * @return
     */
    private String getCity(){

        // Same pattern as getProvince. The cached city changes only when the city spinner reports
        // a selection.
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                city = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return city;
    }


    /**
     * 获取法人证件类型
     * @return
     */
    private String getCorporationClass(){


        // Each selection replaces the cached value before it is mapped to a code.
        mCorporationIDCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                corporationIDCard = (String) parent.getItemAtPosition(position);
                // The four known labels become the codes "1" to "4". Any other label is kept as
                // its display text.
                if("身份证".equals(corporationIDCard)){
                    corporationIDCard = "1";
                }else if ("军官证".equals(corporationIDCard)){
                    corporationIDCard = "2";
                }else if ("护照".equals(corporationIDCard)){
                    corporationIDCard = "3";
                }else if ("港澳通行证".equals(corporationIDCard)){
                    corporationIDCard = "4";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return corporationIDCard;
    }

    /**
     * 账户性质
     * @return
     */
    private String getAccountNature(){

        mAccountNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                accountNature = (String) parent.getItemAtPosition(position);
                // Two known labels map to "1" and "2"; any other label passes through unchanged.
                if ("对公".equals(accountNature)){
                    accountNature = "1";
                }else if ("对私".equals(accountNature)){
                    accountNature = "2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return accountNature;
    }

    /**
     * 商户类型
     * @return
     */
    private String getMerchantClass(){

        mMerchantType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This overwrites the value prefilled from the intent in edit mode.
                merchantClass = (String) parent.getItemAtPosition(position);

                // Two known labels map to "1" and "2"; any other label passes through unchanged.
                if ("小额商户".equals(merchantClass)){
                    merchantClass = "1";
                }else if ("大额商户".equals(merchantClass)){
                    merchantClass = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return merchantClass;
    }


    /**
     * 结算周期
     * @return
     */
    private String getSettleCycle(){

        mSettleCycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The settlement cycle is kept as its display text, with no code mapping.
                settleCycle = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return settleCycle;
    }

    /**
     * 通讯方式
     * @return
     */
    private String getSIMType(){

        mSIMType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SIMType = (String) parent.getItemAtPosition(position);
                // Two known labels map to "1" and "2"; any other label passes through unchanged.
                if ("机构自备".equals(SIMType)){
                    SIMType = "1";
                }else if ("公司提供".equals(SIMType)){
                    SIMType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return SIMType;
    }

    /**
     * 获取相关数据
     */
    private void getData(){
        // Registers all seven spinner listeners up front so selections are cached before submit.
        // The returned values are discarded here.
        getProvince();
        getCity();
        getCorporationClass();
        getMerchantClass();
        getAccountNature();
        getSettleCycle();
        getSIMType();
    }


    /**
     * Each picture handler sets its slot number in flag before opening the picker, which is how
     * onActivityResult knows where the returned image belongs. The picker call, with false and the
     * same two option labels, is identical for all fourteen slots.
     */
    @OnClick(R.id.iv_door_picture)
    public void doorPicture(){
        flag = 1;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }

    @OnClick(R.id.iv_shop_picture)
    public void shopPicture(){
        flag = 2;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});

    }

    @OnClick(R.id.iv_business_picture)
    public void businessPicture(){
        flag = 3;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }
    @OnClick(R.id.iv_corporation_IDCard_face)
    public void corporationIDCardFace(){
        flag = 4;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }
    @OnClick(R.id.iv_corporation_IDCard_back)
    public void corporationIDCardBack(){
        flag = 5;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }
    @OnClick(R.id.iv_account_certificate_picture)
    public void accountCertificatePicture(){
        flag = 6;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }
    @OnClick(R.id.iv_merchant_agreement_picture)
    public void merchantAgreementPicture(){
        flag = 7;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }
    @OnClick(R.id.iv_account_IDCard_face)
    public void accountIDCardFace(){
        flag = 8;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }

    @OnClick(R.id.iv_account_IDCard_back)
    public void accountIDCardBack(){
        flag = 9;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }

    @OnClick(R.id.iv_account_IDCard_hand)
    public void accountIDCardHand(){
        flag = 10;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});
    }
    @OnClick(R.id.iv_settlement_Card_face)
    public void settlementCardFace(){
        flag = 11;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});

    }
    /**
     * Slot 12, stored under "pic12" and previewed in mPOS.
     */
    @OnClick(R.id.iv_POS_settlement_commission_of_authority)
    public void POSSettlementCommission(){
        flag = 12;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});

    }
    @OnClick(R.id.iv_derate_special_use_picture1)
    public void derateSpecialUse1(){
        flag = 13;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});

    }

    /**
     * Slot 14, the highest flag value handled in onActivityResult.
     */
    @OnClick(R.id.iv_derate_special_use_picture2)
    public void derateSpecialUse2(){
        flag = 14;
        ImageUtil.showPicturePicker(this,false,new String[]{"拍照", "相册"});

    }


    /**
     * Toggles the authorization block. flags starts false, so the first tap makes the block
     * visible and the next one sets it to GONE.
     */
    @OnClick(R.id.btn_company_authorized)
    public void showAuthorized(){
        if(!flags) {
            mAuthorizedBlock.setVisibility(View.VISIBLE);
            flags = true;
        }
        else{
            mAuthorizedBlock.setVisibility(View.GONE);
            flags = false;
        }
    }



}
