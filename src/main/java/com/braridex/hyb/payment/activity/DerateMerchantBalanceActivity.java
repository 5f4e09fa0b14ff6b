/*
 * Collects settlement and fee data for a merchant application, plus photos for two upload panels,
 * and hands submission to DerateMerchantBalancePresenter. initView installs the listeners for the
 * spinners, the settlement-number watcher and both panels, and initData prefills fields from
 * stored MD_ values when the intent carries isModify. A panel click sets flag and opens the picker
 * through getPhoto; onActivityResult then scales the picked image, saves it to the cache directory
 * and records its path in a pic field and in SharedUtil. Submitting runs commit, a confirmation
 * dialog and setData, which validates, stores fields in SharedUtil and, when the first four photos
 * exist, calls the presenter.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.DerateMerchantBalancePresenter;
import com.braridex.hyb.payment.view.CustomDialog;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class DerateMerchantBalanceActivity extends  BasicActivity <DerateMerchantBalancePresenter>{

    @Bind(R.id.et_balance_number)
    EditText mSettlementNumber;
    @Bind(R.id.tv_bank_name)
    TextView mBankName;
    @Bind(R.id.ll_textview)
    AutoLinearLayout mBankNameBg;
    @Bind(R.id.et_payment_number)
    EditText mPaymentNumber;
    @Bind(R.id.et_debit_card_1)
    EditText mDebitCard_jie;
    @Bind(R.id.et_debit_card_2)
    EditText mDebitCard_dai;
    @Bind(R.id.et_money_count)
    EditText mMoneyCount;
    @Bind(R.id.sp_merchant_nature)
    AppCompatSpinner mMerchantNature;
    @Bind(R.id.sp_merchantType)
    AppCompatSpinner mMerchantType;
    @Bind(R.id.et_bankName_detil)
    EditText mBankNameDetil;
    @Bind(R.id.et_open_bank_number)
    EditText mOpenBankName;
    @Bind(R.id.et_remark)
    EditText mRemark;
    @Bind(R.id.company_uploadImageView_1)
    protected UploadImageView mUploadImageView;
    @Bind(R.id.company_uploadImageView_2)
    protected UploadImageView mUploadImageView2;
    /**
     * Whether the second upload panel is currently shown; shouquan flips it together with that
     * panel's visibility.
     */
    private boolean flags = false;
    /**
     * Slot of the photo being picked, 6 to 9 for the first panel and 10 to 14 for the second; it
     * is set before the picker opens and read when its result arrives.
     */
    private int flag;
    /**
     * Absolute paths of saved photos, one per slot; null or empty means no photo has been chosen
     * for that slot.
     */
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
     * Code for the merchant nature spinner, "1" for the single label matched in getMerchantNature
     * and "2" for every other selection; null until the spinner reports a selection.
     */
    private String mMerchantNatureType;
    /**
     * Read in initModifyData; true prefills stored values and makes setData call modifyPresenter
     * instead of personalPresenter.
     */
    private boolean isModify;
    @Override
    protected DerateMerchantBalancePresenter getPresenter() {
        // The presenter gets this activity through context(), cast to BaseActivity, so context()
        // has to return an instance of that type or the cast fails.
        return new DerateMerchantBalancePresenter((BaseActivity)context());
    }

    @Override
    protected int getContentView() {
        return R.layout.derate_balance_data;
    }

    @Override
    public void initView() {
        // getData installs the listeners that record spinner codes and trigger the bank lookup;
        // the two panel methods install the photo click handlers.
        super.initView();
        getData();
        imgLastTwo();
        settlementImg();
    }

    @Override
    public void initData() {
        super.initData();
        initModifyData();

    }

    private void initModifyData() {
        // The default false leaves every field empty. The payment number, the spinners and the
        // photos are not prefilled from MD_ values even when the extra is true.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            mSettlementNumber.setText(SharedUtil.getInstance(context()).getString("MD_bankAccNo"));
            mBankName.setText(SharedUtil.getInstance(context()).getString("MD_bankSendCode"));
            mDebitCard_jie.setText(SharedUtil.getInstance(context()).getString("MD_bankFeeRate"));
            mDebitCard_dai.setText(SharedUtil.getInstance(context()).getString("MD_creditBankRate"));
            mMoneyCount.setText(SharedUtil.getInstance(context()).getString("MD_feeAmt"));
            mBankNameDetil.setText(SharedUtil.getInstance(context()).getString("MD_bankName"));
            mOpenBankName.setText(SharedUtil.getInstance(context()).getString("MD_bankAccName"));
            mRemark.setText(SharedUtil.getInstance(context()).getString("MD_remarks"));
        }

    }

    private void getData() {
        // These calls only register listeners here; their returned codes are dropped, since
        // nothing has been selected yet.
        getMerchantClass();
        initBankName();
        getMerchantNature();
    }
    @OnClick(R.id.btn_back)
    public void back(){
        // Opens the previous step as a new activity; this one is not finished, so it stays on the
        // back stack.
        Intent intent = new Intent(this, CompanyMerchantZiZhiActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_next_balance)
    public void commit() {
        String message = "请确认信息是否无误，提交申请后将不能调整！";

        showDialog(message);
    }


    private void showDialog(String message) {
        new CustomDialog.Builder(this).setTitle("尊敬的用户：")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leads to setData; cancelling just closes the
                        // dialog with nothing validated or stored.
                        setData();
                        dialog.dismiss();
                    }
                }).create().show();
    }
    @OnClick(R.id.btn_shouquan)
    public void shouquan(){
        // Each tap toggles the second photo panel between visible and gone.
        if (!flags) {
            mUploadImageView2.setVisibility(View.VISIBLE);
            flags = true;
        } else {
            mUploadImageView2.setVisibility(View.GONE);
            flags = false;
        }
    }
    private void setData() {
        String balanceNumber = mSettlementNumber.getText().toString().trim();
        String bankName = mBankName.getText().toString().trim();
        String debitCard_jie = mDebitCard_jie.getText().toString().trim();
        String debitCard_dai = mDebitCard_dai.getText().toString().trim();
        String moneyCount = mMoneyCount.getText().toString().trim();
        // These calls re-register the spinner listeners and return the codes recorded by the
        // earlier listeners, that is the latest selection, or null if a spinner never reported
        // one.
        String merchantNature = getMerchantNature();
        String merchantType = getMerchantClass();
        String paymentNumber = mPaymentNumber.getText().toString().trim();
        String  bankNameDetil = mBankNameDetil.getText().toString().trim();
        String openBankName = mOpenBankName.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();

        // Checks run in order and stop at the first empty field with one toast; bank name, remark
        // and the two spinner codes are not checked. Example: with both settlement number and
        // payment number empty, only the settlement-number toast appears.
        if(TextUtils.isEmpty(balanceNumber)){
            Toast.makeText(getApplicationContext(), "结算账账号不能为空！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(debitCard_jie)){
            Toast.makeText(getApplicationContext(), "借记卡费率不能为空！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(debitCard_dai)){
            Toast.makeText(getApplicationContext(), "贷记卡费率不能为空！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(moneyCount)){
            Toast.makeText(getApplicationContext(), "借记卡金额不能为空！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(paymentNumber)){
            Toast.makeText(getApplicationContext(), "支付系统行号不能为空！", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(bankNameDetil)){
            Toast.makeText(getApplicationContext(), "银行详细名称不能为空！", Toast.LENGTH_SHORT).show();
        }else if( TextUtils.isEmpty(openBankName)){
            Toast.makeText(getApplicationContext(), "结算账号名称不能为空！", Toast.LENGTH_SHORT).show();
        }else {
            // Fields reach SharedUtil before the photo check, so they stay stored even when that
            // check then stops submission.
            SharedUtil.getInstance(context()).putString("balanceNumber",balanceNumber);
            SharedUtil.getInstance(context()).putString("bankName",bankName);
            SharedUtil.getInstance(context()).putString("debitCard_jie",debitCard_jie);
            SharedUtil.getInstance(context()).putString("debitCard_dai",debitCard_dai);
            SharedUtil.getInstance(context()).putString("moneyCount",moneyCount);
            SharedUtil.getInstance(context()).putString("merchantNature",merchantNature);
            SharedUtil.getInstance(context()).putString("merchantType",merchantType);
            SharedUtil.getInstance(context()).putString("paymentNumber",paymentNumber);
            SharedUtil.getInstance(context()).putString("bankNameDetil",bankNameDetil);
            SharedUtil.getInstance(context()).putString("openBankName",openBankName);
            SharedUtil.getInstance(context()).putString("remark",remark);

            // These locals shadow the fields and read SharedUtil, so paths put there by a pick or
            // a restore both count. Only slots 6 to 9 are required; the second panel's photos are
            // not checked.
            String pic6=SharedUtil.getInstance(context()).getString("pic6");
            String pic7=SharedUtil.getInstance(context()).getString("pic7");
            String pic8=SharedUtil.getInstance(context()).getString("pic8");
            String pic9=SharedUtil.getInstance(context()).getString("pic9");
            if(TextUtils.isEmpty(pic6)||TextUtils.isEmpty(pic7)||TextUtils.isEmpty(pic8)||TextUtils.isEmpty(pic9)){
                Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
            }else {
                // modifyPresenter receives isModify, which is true on this branch.
                if (isModify) {
                   presenter.modifyPresenter(isModify);
                }else {
                    presenter.personalPresenter();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Blanks pic6 to pic9 in SharedUtil, so setData in a later instance finds them empty until
        // photos are picked again; keys pic10 to pic14 keep their values.
        super.onDestroy();
        SharedUtil.getInstance(context()).putString("pic6","");
        SharedUtil.getInstance(context()).putString("pic7","");
        SharedUtil.getInstance(context()).putString("pic8","");
        SharedUtil.getInstance(context()).putString("pic9","");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is saved because a recreated activity can receive the picker result; with flag back
        // at its initial 0, onActivityResult would fill no slot.
        outState.putInt("flag", flag);
        outState.putString("pic6", pic6);
        outState.putString("pic7", pic7);
        outState.putString("pic8", pic8);
        outState.putString("pic9", pic9);
        outState.putString("pic10", pic10);
        outState.putString("pic11", pic11);
        outState.putString("pic12", pic12);
        outState.putString("pic13", pic13);
        outState.putString("pic14", pic14);
    }

    /**
     * A recreated screen takes back the slot of an open picker and the photos chosen before, which
     * onDestroy of the replaced instance blanked in SharedUtil, and marks their slots again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current flag serves as default, so a bundle without the key leaves it unchanged.
        flag = savedInstanceState.getInt("flag", flag);
        pic6 = savedInstanceState.getString("pic6");
        pic7 = savedInstanceState.getString("pic7");
        pic8 = savedInstanceState.getString("pic8");
        pic9 = savedInstanceState.getString("pic9");
        pic10 = savedInstanceState.getString("pic10");
        pic11 = savedInstanceState.getString("pic11");
        pic12 = savedInstanceState.getString("pic12");
        pic13 = savedInstanceState.getString("pic13");
        pic14 = savedInstanceState.getString("pic14");
        // Index i maps to key pic(i+6): indexes 0 to 3 mark slots 0 to 3 of the first panel and 4
        // to 8 mark slots 0 to 4 of the second. Example: i = 5 writes key pic11 and calls
        // mUploadImageView2.changeText(1). Empty entries are skipped, leaving their key and slot
        // as they were.
        String[] pics = {pic6, pic7, pic8, pic9, pic10, pic11, pic12, pic13, pic14};
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                SharedUtil.getInstance(context()).putString("pic" + (i + 6), pics[i]);
                if (i < 4) {
                    mUploadImageView.changeText(i);
                } else {
                    mUploadImageView2.changeText(i - 4);
                }
            }
        }
    }

    /**
     * Code for the merchant type spinner, "1" or "2" for the two labels matched below; any other
     * label is kept as its own text.
     */
    private String merchantClass;
    /**
     * 商户类型
     */
    private String getMerchantClass() {
        // Each call replaces the spinner's listener and returns merchantClass as last set, so the
        // result reflects the previous selection, not one made during this call.
        mMerchantType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                merchantClass = (String) parent.getItemAtPosition(position);
                if("小额商户".equals(merchantClass)){
                    merchantClass="1";
                }else if("大额商户".equals(merchantClass)){
                    merchantClass="2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return merchantClass;
    }

    /**
     * 商户性质
     */
    private String getMerchantNature() {
        // Same pattern as getMerchantClass: the listener is re-registered and the code from the
        // latest selection is returned.
        mMerchantNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMerchantNatureType = (String) parent.getItemAtPosition(position);
                if("对公".equals(mMerchantNatureType)){
                    mMerchantNatureType="1";
                }else{
                    mMerchantNatureType="2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mMerchantNatureType;
    }


    //判断结算账号对应的银行卡

    private void initBankName() {

        // Runs on every edit of the settlement number. The lookup fires only when the trimmed
        // length is exactly 8, below 8 the bank name row is hidden, above 8 nothing happens;
        // typing a 16-digit number triggers one lookup as it passes 8 characters, while pasting it
        // at once triggers none.
        mSettlementNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String bankCardNumber = mSettlementNumber.getText().toString().trim();
                if (bankCardNumber.length() == 8) {
                    bankCardNumber = mSettlementNumber.getText().toString().trim();
                    LogUtil.i(bankCardNumber+"1////////////////");
                    // The name view and its row are handed over with the number; this class never
                    // sets the bank name text itself.
                    presenter.bankCardListConfirm(bankCardNumber,mBankName,mBankNameBg);

                }else if(bankCardNumber.length()<8){
                    mBankNameBg.setVisibility(View.GONE);
                    mBankName.clearComposingText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 获取到图片
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled is handled, and both picker request codes share one
        // path.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                //拍照和本地图库回来的都一样
                case 4097:
                case 4098:
                    // ImageUtil.getUri resolves the picked image from data; a null uri ends
                    // handling with nothing stored.
                    Uri uri = ImageUtil.getUri(data, null, context());
                    LogUtil.d("uri==:" + uri);
                    if (uri != null) {
                        File file = null;
                        try {
                            // A URISyntaxException breaks out of the switch, so the slot keeps its
                            // previous photo.
                            file = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        String path = file.getAbsolutePath();
                        LogUtil.d("path==:" + path);
                        String cachePath;
                        // The image is written to the app's private cache directory, whether or
                        // not external storage is mounted.
                        if (Environment.MEDIA_MOUNTED.equals(Environment
                                .getExternalStorageState())) {
                            cachePath = getCacheDir().getAbsolutePath();
                        } else {
                            cachePath = getCacheDir().getAbsolutePath();
                        }
                        // The thumbnail result is not used; the stored image is the one loaded
                        // next with bounds 480 and 800 and passed through compressImage.
                        ImageUtil.getImageThumbnail(path, 180, 200);
                        Bitmap bitmap = ImageUtil.getimage(path, 480f, 800f);
                        if (bitmap != null) {
                            bitmap = ImageUtil.compressImage(bitmap, 0);
                            // flag selects the slot: 6 to 9 fill the first panel at index flag -
                            // 6, 10 to 14 the second at flag - 10. Example: flag 12 saves as
                            // pic12, sets pic12 to the cache path plus /pic12.png, marks
                            // mUploadImageView2 slot 2 and stores the path under key pic12. Any
                            // other flag, such as the initial 0, stores nothing.
                            if (flag == 6) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic6");
                                    // The field serves preview and onSaveInstanceState; the
                                    // SharedUtil key serves the photo check in setData for slots 6
                                    // to 9.
                                    pic6 = cachePath + "/pic6.png";
                                    mUploadImageView.changeText(0);
                                    SharedUtil.getInstance(context()).putString("pic6", pic6);
                                }
                            }
                            if (flag == 7) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic7");
                                    pic7 = cachePath + "/pic7.png";
                                    mUploadImageView.changeText(1);
                                    SharedUtil.getInstance(context()).putString("pic7", pic7);
                                }
                            }
                            if (flag == 8) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic8");
                                    pic8 = cachePath + "/pic8.png";
                                    mUploadImageView.changeText(2);
                                    SharedUtil.getInstance(context()).putString("pic8", pic8);
                                }
                            }
                            if (flag == 9) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic9");
                                    pic9 = cachePath + "/pic9.png";
                                    mUploadImageView.changeText(3);
                                    SharedUtil.getInstance(context()).putString("pic9", pic9);
                                }
                            }
                            if (flag == 10) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic10");
                                    pic10 = cachePath + "/pic10.png";
                                    mUploadImageView2.changeText(0);
                                    SharedUtil.getInstance(context()).putString("pic10", pic10);
                                }
                            }
                            if (flag == 11) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic11");
                                    pic11 = cachePath + "/pic11.png";
                                    mUploadImageView2.changeText(1);
                                    SharedUtil.getInstance(context()).putString("pic11", pic11);
                                }
                            }
                            if (flag == 12) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic12");
                                    pic12 = cachePath + "/pic12.png";
                                    mUploadImageView2.changeText(2);
                                    SharedUtil.getInstance(context()).putString("pic12", pic12);
                                }
                            }

                            if (flag == 13) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic13");
                                    pic13 = cachePath + "/pic13.png";
                                    mUploadImageView2.changeText(3);
                                    SharedUtil.getInstance(context()).putString("pic13", pic13);
                                }
                            }

                            if (flag == 14) {
                                if (cachePath != "") {
                                    ImageUtil.savePhotoToSDCard(bitmap, cachePath, "pic14");
                                    pic14 = cachePath + "/pic14.png";
                                    mUploadImageView2.changeText(4);
                                    SharedUtil.getInstance(context()).putString("pic14", pic14);
                                }
                            }

                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void imgLastTwo() {
        mUploadImageView.setViewClickListener(new UploadImageView.ViewClickListener() {
            @Override
            public void onViewClick(String type, int index) {
                // Type "1" previews the photo in the clicked slot; any other type starts picking a
                // new photo for it.
                if("1".equals(type)){
                    String imgpath = "";
                    // An index outside 0 to 3 leaves imgpath empty and shows the not-chosen toast.
                    switch (index){
                        case 0:
                            imgpath = pic6;
                            break;
                        case 1:
                            imgpath = pic7;
                            break;
                        case 2:
                            imgpath = pic8;
                            break;
                        case 3:
                            imgpath = pic9;
                            break;
                    }
                    if(TextUtils.isEmpty(imgpath)){
                        Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
                    }else {
                        // The image is decoded only to confirm it still loads; the popup receives
                        // the path, not this bitmap.
                        Bitmap bitmap = ImageUtil.getimage(imgpath,480f,800f);
                        if(bitmap==null){
                            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        }else {
                            // The popup is anchored on the parent of the tb_about_us view.
                            PopWindow.showPopupWindow(DerateMerchantBalanceActivity.this,(View) findViewById( R.id.tb_about_us ).getParent() ,imgpath);
                        }

                    }
                }else{
                    // Index 0 to 3 becomes slot 6 to 9, which onActivityResult reads after the
                    // picker returns.
                    flag = index+6;
                    getPhoto();
                }
            }
        });
    }

    private void settlementImg() {
        mUploadImageView2.setViewClickListener(new UploadImageView.ViewClickListener() {
            @Override
            public void onViewClick(String type, int index) {
                if("1".equals(type)){
                    String imgpath = "";
                    // Same flow as the first panel, over five slots mapped to pic10 to pic14.
                    switch (index){
                        case 0:
                            imgpath = pic10;
                            break;
                        case 1:
                            imgpath = pic11;
                            break;
                        case 2:
                            imgpath = pic12;
                            break;
                        case 3:
                            imgpath = pic13;
                            break;
                        case 4:
                            imgpath = pic14;
                            break;
                    }
                    if(TextUtils.isEmpty(imgpath)){
                        Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
                    }else {
                        Bitmap bitmap = ImageUtil.getimage(imgpath,480f,800f);
                        if(bitmap==null){
                            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        }else {
                            PopWindow.showPopupWindow(DerateMerchantBalanceActivity.this,(View) findViewById( R.id.tb_about_us ).getParent() ,imgpath);
                        }

                    }
                }else{
                    // Index 0 to 4 becomes slot 10 to 14; example: index 4 gives 14, saved as
                    // pic14.
                    flag = index+10;
                    getPhoto();
                }
            }
        });
    }

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    @TargetApi(23)
    private void getPhoto() {
        // Below API 23 permissions are granted at install, so the picker opens directly.
        if(Build.VERSION.SDK_INT<23) {
            ImageUtil.showPicturePicker(DerateMerchantBalanceActivity.this, false,new String[]{"拍照","相册"});
        }else{
            // If any of the three permissions is missing, all three are requested together and the
            // picker opens later from onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                String[] strings = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                requestPermissions(strings,REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                ImageUtil.showPicturePicker(DerateMerchantBalanceActivity.this, false,new String[]{"拍照","相册"});
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
        switch (requestCode){
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result, READ_EXTERNAL_STORAGE as ordered in getPhoto, decides
                // whether the picker opens; an empty result array, as after a cancelled request,
                // counts as denied.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    ImageUtil.showPicturePicker(DerateMerchantBalanceActivity.this,false,new String[]{"拍照","相册"});

                }else{
                    Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press goes to PopWindow.dissPopupWindow first; when it returns true the press
        // ends there, otherwise the activity handles back as usual.
        if(!PopWindow.dissPopupWindow()){
            super.onBackPressed();
        }
    }
}
