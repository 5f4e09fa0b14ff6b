/*
 * Collects the settlement part of a company merchant application: account, bank details, rates,
 * amount, merchant nature and type, remark, and photos in slots 6 to 12. Typing an eight-character
 * account number starts a bank lookup in the presenter. Tapping an empty photo slot stores the
 * slot in flag, checks permissions and opens a picker; onActivityResult scales and saves the image
 * and records its path. The next button shows a confirmation dialog whose positive button runs
 * setData, which validates, stores each field in SharedUtil and calls the presenter. Photo paths
 * are kept in fields, SharedUtil and saved instance state.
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
import com.braridex.hyb.payment.presenter.CompanyMerchantBalancePresenter;
import com.braridex.hyb.payment.view.CustomDialog;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class CompanyMerchantBalanceActivity extends BasicActivity<CompanyMerchantBalancePresenter> {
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
     * Tracks whether shouquan last showed mUploadImageView2; it starts false, so the first tap
     * shows the view.
     */
    private boolean flags = false;
    /**
     * Codes written by the spinner listeners and returned by getMerchantNature and
     * getMerchantClass; null until a selection callback has run.
     */
    private String mMerchantNatureType;
    private String merchantClass;
    /**
     * Saved file paths for photo slots 6 to 12; slots 6 and 7 belong to mUploadImageView, slots 8
     * to 12 to mUploadImageView2.
     */
    private String pic6;
    private String pic7;
    private String pic8;
    private String pic9;
    private String pic10;
    private String pic11;
    private String pic12;
    private boolean isModify;
    /**
     * Slot number, 6 to 12, of the photo being picked; set on the tap and read when the picked
     * image comes back, so it is saved with the instance state to survive recreation.
     */
    private int flag;
    /**
     * Request code that ties requestPermissions in getPhoto to the matching case in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected CompanyMerchantBalancePresenter getPresenter() {
        return new CompanyMerchantBalancePresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.company_balance_data;
    }

    @Override
    public void initView() {
        super.initView();
        // Listener setup only: getData registers the spinner listeners and the account-number
        // watcher, then the two upload views get their slot click handlers.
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
        // In modify mode the form is refilled from MD_-prefixed keys in SharedUtil; only text
        // fields are filled, so the spinners and the payment-number field keep their defaults.
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify) {
            // Setting the account number fires its TextWatcher if initBankName has already
            // registered it, so a stored value of eight characters starts a bank lookup.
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
        getMerchantClass();
        initBankName();
        getMerchantNature();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        // Opens the qualification screen as a new activity; this screen is not finished here and
        // stays on the back stack.
        startActivity(new Intent(this, CompanyMerchantZiZhiActivity.class));
    }

    @OnClick(R.id.btn_next_balance)
    public void commit() {
        // Nothing is validated or stored until the user confirms; the dialog's positive button
        // calls setData.
        String message = "请确认信息是否无误，提交申请后将不能调整！";
        showDialog(message);

    }

    private void showDialog(String message) {
        new CustomDialog.Builder(this)
                .setTitle("尊敬的用户：")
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
                        // Confirming always closes the dialog, even when setData rejects the input
                        // with a toast, so a failed check needs another tap on next.
                        setData();
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * 点击查看授权书
     */
    @OnClick(R.id.btn_shouquan)
    public void shouquan() {
        // First tap makes mUploadImageView2 visible, the next hides it with GONE so it takes no
        // layout space.
        if (!flags) {
            mUploadImageView2.setVisibility(View.VISIBLE);
            flags = true;
        } else {
            mUploadImageView2.setVisibility(View.GONE);
            flags = false;
        }

    }

    private void setData() {
        // Every text value is trimmed, so input of only spaces counts as empty in the checks
        // below.
        String balanceNumber = mSettlementNumber.getText().toString().trim();
        String bankName = mBankName.getText().toString().trim();
        String debitCard_jie = mDebitCard_jie.getText().toString().trim();
        String debitCard_dai = mDebitCard_dai.getText().toString().trim();
        String moneyCount = mMoneyCount.getText().toString().trim();
        // The spinner getters re-register their listeners and return the code stored by the last
        // selection callback, or null if none has run yet.
        String merchantNature = getMerchantNature();
        String merchantType = getMerchantClass();
        String bankNameDetil = mBankNameDetil.getText().toString().trim();
        String paymentNumber = mPaymentNumber.getText().toString().trim();
        String openBankName = mOpenBankName.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();

        // Checks run in this order and stop at the first empty field with one toast; mBankName and
        // mRemark are not required. For example, a blank debit rate together with a blank amount
        // reports only the debit rate.
        if (TextUtils.isEmpty(balanceNumber)) {
            Toast.makeText(getApplicationContext(), "结算账账号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(debitCard_jie)) {
            Toast.makeText(getApplicationContext(), "借记卡费率不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(debitCard_dai)) {
            Toast.makeText(getApplicationContext(), "贷记卡费率不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(moneyCount)) {
            Toast.makeText(getApplicationContext(), "借记卡金额不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(paymentNumber)) {
            Toast.makeText(getApplicationContext(), "支付系统行号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankNameDetil)) {
            Toast.makeText(getApplicationContext(), "银行详细名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(openBankName)) {
            Toast.makeText(getApplicationContext(), "结算账号名称不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // All fields are written under fixed SharedUtil keys before the photo check, so they
            // are stored even when that check fails.
            SharedUtil.getInstance(context()).putString("balanceNumber", balanceNumber);
            SharedUtil.getInstance(context()).putString("bankName", bankName);
            SharedUtil.getInstance(context()).putString("debitCard_jie", debitCard_jie);
            SharedUtil.getInstance(context()).putString("debitCard_dai", debitCard_dai);
            SharedUtil.getInstance(context()).putString("moneyCount", moneyCount);
            SharedUtil.getInstance(context()).putString("merchantNature", merchantNature);
            SharedUtil.getInstance(context()).putString("merchantType", merchantType);
            SharedUtil.getInstance(context()).putString("paymentNumber", paymentNumber);
            SharedUtil.getInstance(context()).putString("bankNameDetil", bankNameDetil);
            SharedUtil.getInstance(context()).putString("openBankName", openBankName);
            SharedUtil.getInstance(context()).putString("remark", remark);
            // These locals shadow the pic6 and pic7 fields; the check reads SharedUtil, which
            // onActivityResult and onRestoreInstanceState write.
            String pic6 = SharedUtil.getInstance(context()).getString("pic6");
            String pic7 = SharedUtil.getInstance(context()).getString("pic7");

            // Only slots 6 and 7 are required; slots 8 to 12 may stay empty. isModify chooses
            // between modifyPresenter and personalPresenter.
            if (!TextUtils.isEmpty(pic6) && !TextUtils.isEmpty(pic7)) {
                if (isModify) {
                    presenter.modifyPresenter(isModify);
                } else {
                    presenter.personalPresenter();
                }

            } else {
                Toast.makeText(getApplicationContext(), "照片不能有空！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks slots 6 and 7 so a later instance starts with them empty in SharedUtil; slots 8
        // to 12 are left as stored.
        SharedUtil.getInstance(context()).putString("pic6", "");
        SharedUtil.getInstance(context()).putString("pic7", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is saved so a picker result that arrives after recreation still lands in the slot
        // that was tapped.
        outState.putInt("flag", flag);
        outState.putString("pic6", pic6);
        outState.putString("pic7", pic7);
        outState.putString("pic8", pic8);
        outState.putString("pic9", pic9);
        outState.putString("pic10", pic10);
        outState.putString("pic11", pic11);
        outState.putString("pic12", pic12);
    }

    /**
     * A recreated screen takes back the slot of an open picker and the photos chosen before, which
     * onDestroy of the replaced instance blanked in SharedUtil, and marks their slots again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        flag = savedInstanceState.getInt("flag", flag);
        pic6 = savedInstanceState.getString("pic6");
        pic7 = savedInstanceState.getString("pic7");
        pic8 = savedInstanceState.getString("pic8");
        pic9 = savedInstanceState.getString("pic9");
        pic10 = savedInstanceState.getString("pic10");
        pic11 = savedInstanceState.getString("pic11");
        pic12 = savedInstanceState.getString("pic12");
        String[] pics = {pic6, pic7, pic8, pic9, pic10, pic11, pic12};
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                // Index i maps back to slot i + 6: for example i = 3 writes key pic9 and marks
                // index 1 of mUploadImageView2, whose slots start at 8.
                SharedUtil.getInstance(context()).putString("pic" + (i + 6), pics[i]);
                if (i < 2) {
                    mUploadImageView.changeText(i);
                } else {
                    mUploadImageView2.changeText(i - 2);
                }
            }
        }
    }

    private String getMerchantClass() {
        // Registers the listener on every call and returns merchantClass as it stands now, so the
        // result reflects the last callback before this call, not a selection made during it.
        mMerchantType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                merchantClass = (String) parent.getItemAtPosition(position);
                // The two known labels become codes 1 and 2; any other label stays as the raw item
                // text.
                if ("小额商户".equals(merchantClass)) {
                    merchantClass = "1";
                } else if ("大额商户".equals(merchantClass)) {
                    merchantClass = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return merchantClass;
    }

    private String getMerchantNature() {
        mMerchantNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMerchantNatureType = (String) parent.getItemAtPosition(position);
                // Only this one label maps to 1; every other item, whatever its text, becomes 2.
                if ("对公".equals(mMerchantNatureType)) {
                    mMerchantNatureType = "1";
                } else {
                    mMerchantNatureType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mMerchantNatureType;
    }

    private void initBankName() {
        mSettlementNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, and the trimmed length decides: exactly 8 starts
                // a lookup, under 8 hides the bank-name row, over 8 changes nothing. For example,
                // typing the eighth digit calls the presenter once, a ninth digit leaves the row
                // as it was, and deleting back to seven hides it.
                String bankCardNumber = mSettlementNumber.getText().toString().trim();
                if (bankCardNumber.length() == 8) {
                    bankCardNumber = mSettlementNumber.getText().toString().trim();
                    LogUtil.i(bankCardNumber + "1////////////////");
                    // mBankName and mBankNameBg are handed to the presenter, so any change to them
                    // after a lookup is made there; this method only hides them.
                    presenter.bankCardListConfirm(bankCardNumber, mBankName, mBankNameBg);
                } else if (bankCardNumber.length() < 8 || bankCardNumber.length() == 0) {
                    mBankNameBg.setVisibility(View.GONE);
                    mBankName.clearComposingText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CANCELED is handled, and only request codes 4097 and
        // 4098 reach the image handling below.
        if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case 4097:
                case 4098:
                    final Uri uri = ImageUtil.getUri(data, null, context());
                    LogUtil.d("uri==:" + uri);
                    // A null Uri returns at once, leaving flag and every slot unchanged.
                    if (uri == null) {
                        return;
                    }

                    File fileUri = null;
                    try {
                        // java.io.File's URI constructor needs an absolute file: URI; a
                        // URISyntaxException leaves the switch through break and saves nothing.
                        fileUri = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        break;
                    }
                    String path = fileUri.getAbsolutePath();
                    LogUtil.d("path==:" + path);

                    String imgCachePath = "";
                    // Uses the app's private files directory when external storage is mounted,
                    // otherwise the app cache directory. For example, slot 6 is saved as "<dir>/pic6.png".
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        imgCachePath = getFilesDir().getAbsolutePath();
                    } else {
                        imgCachePath = getCacheDir().getAbsolutePath();
                    }

                    ImageUtil.getImageThumbnail(path, 180, 200);
                    // The image is decoded scaled toward 480 by 800 and compressed before saving;
                    // a null bitmap leaves every slot unchanged.
                    Bitmap bitmap = ImageUtil.getimage(path, 480f, 800f);

                    if (bitmap != null) {
                        bitmap = ImageUtil.compressImage(bitmap, 0);
                        // Only the block whose number matches flag runs: for example, flag 10
                        // writes pic10.png, stores the path under key pic10 and marks index 2 of
                        // mUploadImageView2, which is flag minus 8.
                        if (flag == 6 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic6");
                            pic6 = imgCachePath + "/pic6.png";
                            mUploadImageView.changeText(0);
                            // Writing the path to SharedUtil is what lets setData's photo check
                            // pass for this slot.
                            SharedUtil.getInstance(context()).putString("pic6", pic6);
                        }
                        if (flag == 7 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic7");
                            pic7 = imgCachePath + "/pic7.png";
                            mUploadImageView.changeText(1);
                            SharedUtil.getInstance(context()).putString("pic7", pic7);
                        }
                        if (flag == 8 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic8");
                            pic8 = imgCachePath + "/pic8.png";
                            mUploadImageView2.changeText(0);
                            SharedUtil.getInstance(context()).putString("pic8", pic8);
                        }
                        if (flag == 9 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic9");
                            pic9 = imgCachePath + "/pic9.png";
                            mUploadImageView2.changeText(1);
                            SharedUtil.getInstance(context()).putString("pic9", pic9);
                        }
                        if (flag == 10 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic10");
                            pic10 = imgCachePath + "/pic10.png";
                            mUploadImageView2.changeText(2);
                            SharedUtil.getInstance(context()).putString("pic10", pic10);
                        }
                        if (flag == 11 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic11");
                            pic11 = imgCachePath + "/pic11.png";
                            mUploadImageView2.changeText(3);
                            SharedUtil.getInstance(context()).putString("pic11", pic11);
                        }
                        if (flag == 12 && imgCachePath != "") {
                            ImageUtil.savePhotoToSDCard(bitmap, imgCachePath, "pic12");
                            pic12 = imgCachePath + "/pic12.png";
                            mUploadImageView2.changeText(4);
                            SharedUtil.getInstance(context()).putString("pic12", pic12);
                        }
                    }
                    break;
            }
        }
    }

    private void imgLastTwo() {
        mUploadImageView.setViewClickListener(new UploadImageView.ViewClickListener() {
            @Override
            public void onViewClick(String type, int index) {
                // Type 1 previews the slot's saved path; any other type picks a photo, with flag
                // set to index + 6, so index 0 selects slot 6 and index 1 slot 7.
                if ("1".equals(type)) {
                    String imgpath = "";
                    switch (index) {
                        case 0:
                            imgpath = pic6;
                            break;
                        case 1:
                            imgpath = pic7;
                            break;

                    }
                    // An unset slot, or an index other than 0 and 1, leaves imgpath null or empty
                    // and shows a toast instead.
                    if (TextUtils.isEmpty(imgpath)) {
                        Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The bitmap is decoded only to confirm the file still loads; the popup
                        // receives the path and is anchored to the parent of the tb_about_us view.
                        Bitmap bitmap = ImageUtil.getimage(imgpath, 480f, 800f);
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            PopWindow.showPopupWindow(CompanyMerchantBalanceActivity.this, (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                        }
                    }
                } else {
                    flag = index + 6;
                    getPhoto();
                }
            }
        });
    }

    private void settlementImg() {
        mUploadImageView2.setViewClickListener(new UploadImageView.ViewClickListener() {
            @Override
            public void onViewClick(String type, int index) {
                if ("1".equals(type)) {
                    String imgpath = "";
                    switch (index) {
                        case 0:
                            imgpath = pic8;
                            break;
                        case 1:
                            imgpath = pic9;
                            break;
                        case 2:
                            imgpath = pic10;
                            break;
                        case 3:
                            imgpath = pic11;
                            break;
                        case 4:
                            imgpath = pic12;
                            break;

                    }
                    if (TextUtils.isEmpty(imgpath)) {
                        Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        Bitmap bitmap = ImageUtil.getimage(imgpath, 480f, 800f);
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            PopWindow.showPopupWindow(CompanyMerchantBalanceActivity.this, (View) findViewById(R.id.tb_about_us).getParent(), imgpath);
                        }
                    }
                } else {
                    // This view's indexes 0 to 4 map to slots 8 to 12, so index 3 sets flag 11.
                    flag = index + 8;
                    getPhoto();
                }
            }
        });
    }

    @TargetApi(23)
    private void getPhoto() {
        // Below API 23 permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT < 23) {
            ImageUtil.showPicturePicker(CompanyMerchantBalanceActivity.this, false, new String[]{"拍照", "相册"});
        } else {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
            // If any of camera, read storage or write storage is missing, all three are requested
            // together, and the picker then opens from onRequestPermissionsResult instead of here.
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                ImageUtil.showPicturePicker(CompanyMerchantBalanceActivity.this, false, new String[]{"拍照", "相册"});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The picker opens only when every requested permission was granted.
                boolean granted = grantResults.length > 0;
                // An empty result array leaves granted false and counts as a denial.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    ImageUtil.showPicturePicker(CompanyMerchantBalanceActivity.this, false, new String[]{"拍照", "相册"});
                } else {
                    Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes other than this screen's own go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open image preview; the activity handles back normally only
        // when dissPopupWindow returns false.
        if (!PopWindow.dissPopupWindow()) {
            super.onBackPressed();
        }
    }
}
