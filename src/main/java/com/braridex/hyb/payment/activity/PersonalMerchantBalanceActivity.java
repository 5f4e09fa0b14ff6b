/*
 * Collects a personal merchant's settlement account, card fee rates, cap amount, bank details,
 * remark and two photos, then calls the presenter to submit or modify. When the account field
 * holds exactly 8 characters, the presenter runs a bank lookup. The upload view's callbacks either
 * preview a chosen photo or open a take-photo/album picker after permission checks, and
 * onActivityResult compresses the picked image into the cache dir and records its path. commit
 * asks for confirmation, then setData validates the form and writes every value under SharedUtil
 * keys before calling the presenter without form arguments. The pic6/pic7 keys are blanked in
 * onDestroy and put back after a recreation.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.braridex.hyb.payment.presenter.PersonalMerchantBalancePresenter;
import com.braridex.hyb.payment.view.CustomDialog;
import com.braridex.hyb.payment.view.PopWindow;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class PersonalMerchantBalanceActivity extends BasicActivity<PersonalMerchantBalancePresenter> implements UploadImageView.ViewClickListener {

    /**
     * Read from the launching intent in initModifyData. When true, the form is prefilled from the
     * MD_ keys and setData calls modifyPresenter instead of personalPresenter.
     */
    private boolean isModify;

    @Bind(R.id.et_balance_number)//结算账号
            EditText mSettlementNumber;

    @Bind(R.id.tv_bank_name)
    TextView mBankName;

    @Bind(R.id.ll_textview)
    AutoLinearLayout mBankNameBg;

    @Bind(R.id.et_debit_card_1) //借记卡费率
            EditText mDebitCard_jie;

    @Bind(R.id.et_debit_card_2) //贷记卡费率
            EditText mDebitCard_dai;

    @Bind(R.id.et_money_count)//封顶金额
            EditText mMoneyCount;


    @Bind(R.id.et_bankName_detil)//银行详细名称
            EditText mBankNameDetil;
    @Bind(R.id.et_open_bank_number)//开卡姓名
            EditText mOpenBankName;

    @Bind(R.id.et_remark)//备注
            EditText mRemark;

    @Bind(R.id.personl_uploadImageView_2)
    UploadImageView mUploadImageView;

    /**
     * Photo slot waiting for a pick result. onViewClick sets it to index + 6, which gives 6 or 7
     * for the two upload slots, and onActivityResult uses it to choose pic6 or pic7.
     */
    private int flag;
    /**
     * Request code passed to requestPermissions in getPhoto and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private String merchantClass;
    /**
     * Cache-dir paths of the two saved photos. They stay null until a pick succeeds on this
     * instance or a saved state restores them.
     */
    private String pic6;
    private String pic7;


    @Override
    protected PersonalMerchantBalancePresenter getPresenter() {
        return new PersonalMerchantBalancePresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.personal_balance_data;
    }

    @Override
    public void initView() {
        super.initView();
        // getData attaches the account-number watcher, so the bank lookup reacts to typing from
        // then on.
        getData();
        mUploadImageView.setViewClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        initModifyData();
    }

    /**
     * Without the extra the form starts empty. If the watcher from initView is already attached, a
     * stored account of exactly 8 characters set here also starts the bank lookup.
     */
    private void initModifyData() {
        isModify = getIntent().getBooleanExtra("isModify", false);
        if (isModify){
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

        initBankName();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        Intent intent = new Intent(this,PersonalMerchantZiZhiActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.btn_next_balance)
    public void commit() {
        String content = "请确认信息是否无误，提交申请后将不能调整！";
        // Nothing is validated or stored until the user confirms in the dialog.
        showDialog(content);
    }

    private void showDialog(String content) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("尊敬的用户：");
        builder.setMessage(content);
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Only the confirm button runs setData. Cancel just closes the dialog and leaves the
        // fields as typed.
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setData();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery pick is ignored.
        if (resultCode != RESULT_CANCELED) {

            // Both request codes take the same path: resolve the picked image's Uri, turn it into
            // a File, and save a compressed copy for the slot held in flag.
            switch (requestCode) {
                case 4097:
                case 4098:
                    Uri uri = ImageUtil.getUri(data, null, context());
                    LogUtil.d("uri==:" + uri);
                    if (uri != null) {
                        File file = null;
                        try {
                            // A Uri string that is not a valid URI is logged and breaks out of the
                            // switch, so no photo is recorded.
                            file = new File(new URI(uri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            break;
                        }

                        String path = file.getAbsolutePath();
                        LogUtil.d("path==:" + path);
                        String pathImg = "";
                        // 判断SD卡是否存在
                        boolean sdCardExist = Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED);
                        // The file goes to the app's private cache dir, whether or not external
                        // storage is mounted. For example, a cache dir of /data/x/cache gives
                        // /data/x/cache/pic6.png.
                        if (sdCardExist) {
                            pathImg = getCacheDir().getAbsolutePath();
                        } else {
                            pathImg = getCacheDir().getAbsolutePath();
                        }
                        // 压缩后显示
                        ImageUtil.getImageThumbnail(
                                path, 180, 200);
                        // The image is scaled to fit 480 by 800 before compression. A null bitmap
                        // means nothing is saved and the slot stays unmarked.
                        Bitmap photoBitmap = ImageUtil.getimage(path, 480f, 800f);
                        if (photoBitmap != null) {
                            photoBitmap = ImageUtil.compressImage(photoBitmap, 0);

                            // The saved name is fixed per slot, so a second pick for the same slot
                            // overwrites pic6.png. changeText(0) marks the first upload slot, and
                            // the SharedUtil entry is what setData later checks.
                            if (flag == 6 && pathImg != "") {
                                ImageUtil.savePhotoToSDCard(
                                        photoBitmap, pathImg, "pic6");
                                pic6 = pathImg
                                        + "/pic6.png";
                                mUploadImageView.changeText(0);
                                SharedUtil.getInstance(context()).putString("pic6", pic6);
                            }
                            // flag 7, which comes from index 1, mirrors the branch above with pic7
                            // and changeText(1).
                            if (flag == 7 && pathImg != "") {
                                ImageUtil.savePhotoToSDCard(
                                        photoBitmap, pathImg, "pic7");
                                pic7 = pathImg
                                        + "/pic7.png";
                                mUploadImageView.changeText(1);
                                SharedUtil.getInstance(context()).putString("pic7", pic7);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the required fields in order and stops at the first empty one with a toast. For
     * example, with both the debit rate and the cap amount empty, only the rate is reported. Bank
     * name and remark may be left empty.
     */
    private void setData() {
        String balanceNumber = mSettlementNumber.getText().toString().trim();
        String bankName = mBankName.getText().toString().trim();
        String debitCard_jie = mDebitCard_jie.getText().toString().trim();
        String debitCard_dai = mDebitCard_dai.getText().toString().trim();
        String moneyCount = mMoneyCount.getText().toString().trim();
        String bankNameDetil = mBankNameDetil.getText().toString().trim();
        String openBankName = mOpenBankName.getText().toString().trim();
        String remark = mRemark.getText().toString().trim();


        if (TextUtils.isEmpty(balanceNumber)) {
            Toast.makeText(getApplicationContext(), "结算账账号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(debitCard_jie)) {
            Toast.makeText(getApplicationContext(), "借记卡费率不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(debitCard_dai)) {
            Toast.makeText(getApplicationContext(), "贷记卡费率不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(moneyCount)) {
            Toast.makeText(getApplicationContext(), "借记卡金额不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(bankNameDetil)) {
            Toast.makeText(getApplicationContext(), "银行详细名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(openBankName)) {
            Toast.makeText(getApplicationContext(), "结算账号名称不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // All eight values are stored, blank ones included, before the photo check, so they
            // remain in SharedUtil even when the photo check then fails.
            SharedUtil.getInstance(context()).putString("balanceNumber", balanceNumber);
            SharedUtil.getInstance(context()).putString("bankName", bankName);
            SharedUtil.getInstance(context()).putString("debitCard_jie", debitCard_jie);
            SharedUtil.getInstance(context()).putString("debitCard_dai", debitCard_dai);
            SharedUtil.getInstance(context()).putString("moneyCount", moneyCount);
            SharedUtil.getInstance(context()).putString("bankNameDetil", bankNameDetil);
            SharedUtil.getInstance(context()).putString("openBankName", openBankName);
            SharedUtil.getInstance(context()).putString("remark", remark);
            // Photo paths are read from SharedUtil, not from the fields, so paths saved by
            // onActivityResult and paths put back by onRestoreInstanceState both count. Both
            // photos must be present.
            String tempPath6 = SharedUtil.getInstance(context()).getString("pic6");
            String tempPath7 = SharedUtil.getInstance(context()).getString("pic7");
            if (!TextUtils.isEmpty(tempPath6) && !TextUtils.isEmpty(tempPath7)) {
                if(isModify){
                    presenter.modifyPresenter(isModify);
                }else{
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
        // Blanking the photo keys means a later opening of this screen starts with no photos
        // counted by setData.
        SharedUtil.getInstance(context()).putString("pic6", "");
        SharedUtil.getInstance(context()).putString("pic7", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // flag is saved as well, so a pick result that arrives after recreation still lands in the
        // right slot.
        outState.putInt("flag", flag);
        outState.putString("pic6", pic6);
        outState.putString("pic7", pic7);
    }

    /**
     * A recreated screen takes back the slot of an open picker and the photos chosen before, which
     * onDestroy of the replaced instance blanked in SharedUtil, and marks their slots again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent, the current flag value is kept as the default.
        flag = savedInstanceState.getInt("flag", flag);
        pic6 = savedInstanceState.getString("pic6");
        pic7 = savedInstanceState.getString("pic7");
        String[] pics = {pic6, pic7};
        for (int i = 0; i < pics.length; i++) {
            if (!TextUtils.isEmpty(pics[i])) {
                SharedUtil.getInstance(context()).putString("pic" + (i + 6), pics[i]);
                mUploadImageView.changeText(i);
            }
        }
    }

    /**
     * Watches the account field. At exactly 8 trimmed characters it passes the number, the name
     * view and its container to the presenter's lookup; shorter input hides the container. For
     * example, typing the 8th digit queries once, a 9th digit does nothing, and deleting back to 7
     * hides the bank row.
     */
    private void initBankName() {
        mSettlementNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String bankCardNumber = mSettlementNumber.getText().toString().trim();
                if (bankCardNumber.length() == 8) {
                    bankCardNumber = mSettlementNumber.getText().toString().trim();
                    LogUtil.i(bankCardNumber + "1////////////////");
                    presenter.bankCardListConfirm(bankCardNumber, mBankName, mBankNameBg);
                } else if (bankCardNumber.length() < 8) {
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
    public void onViewClick(String type, int index) {
        // Type "1" previews an already chosen photo; any other type starts a new pick for that
        // slot.
        if ("1".equals(type)) {
            String picPath = "";
            switch (index) {
                case 0:
                    // These fields are set only after a successful pick on this screen, kept
                    // across its recreation. Any index other than 0 or 1 leaves the path empty and
                    // shows the toast.
                    picPath = pic6;
                    break;
                case 1:
                    picPath = pic7;
                    break;
            }
            if (TextUtils.isEmpty(picPath)) {
                Toast.makeText(getApplicationContext(), "您尚未选择图片", Toast.LENGTH_SHORT).show();
            } else {
                Bitmap bit = ImageUtil.getimage(picPath, 480f, 800f);
                if (bit == null) {
                    Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is anchored to the parent of the tb_about_us view and shows the
                    // photo at picPath. A back press closes it first, as handled in onBackPressed.
                    PopWindow.showPopupWindow(PersonalMerchantBalanceActivity.this, (View) findViewById(R.id.tb_about_us).getParent(), picPath);
                }
            }
        } else {
            // Index 0 gives flag 6 and index 1 gives flag 7, which is the slot onActivityResult
            // fills.
            this.flag = index + 6;
            getPhoto();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPhoto() {
        // Before API 23 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ImageUtil.showPicturePicker(PersonalMerchantBalanceActivity.this, false, new String[]{"拍照", "相册"});
        } else {
            // All three permissions must already be granted. Otherwise all three are requested
            // together, and the picker opens later from onRequestPermissionsResult.
            boolean hasPhotoPermissions = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPhotoPermissions) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                ImageUtil.showPicturePicker(PersonalMerchantBalanceActivity.this, false, new String[]{"拍照", "相册"});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The picker opens when the first result is granted. An empty result array is
                // treated as a denial and shows the toast, with flag left as set.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageUtil.showPicturePicker(PersonalMerchantBalanceActivity.this, false, new String[]{"拍照", "相册"});
                } else {
                    Toast.makeText(getApplicationContext(), "拍照权限拒绝！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
       // If dissPopupWindow returns true, the press is consumed and the screen stays open;
       // otherwise the normal back handling runs.
       if(! PopWindow.dissPopupWindow()) {
           super.onBackPressed();
       }
    }
}
