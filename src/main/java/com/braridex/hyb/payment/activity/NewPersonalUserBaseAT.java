/*
 * Gathers an owner's identity, settlement card and three photos across several pickers, checks
 * them in next(), and only then writes them to SharedUtil and opens the store-info step. Bank and
 * branch come back through onActivityResult, the branch picker needing the paymentLine of the
 * chosen bank; photos come from ImageUtil's picker and land in whichever slot photoSlot recorded
 * when the picture was requested.
 */
package com.braridex.hyb.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.data.bean.AllBankBean;
import com.braridex.data.utils.ImageUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;

import java.io.File;

/**
 * 我要开店 (个人): 店主姓名、身份证号及有效期、结算卡 (开户行、支行)、身份证正反面和结算卡照片,
 * 选营业执照类型后进入 NewPersonalStoerInfoAt (extras: type "1"/"2"/"3", dateFormat_start, dateFormat_end);
 * 企业/机构开店进入 NewCompanyUserBaseAT。填写的资料存入 SharedUtil (Personal*, pic0 pic1 pic3), 门店页提交时读取。
 */
public class NewPersonalUserBaseAT extends BaseActivity implements View.OnClickListener {

    private EditText etName, etIdNum, etIdStart, etIdEnd, etCardNo;
    private TextView tvBank, tvBranch;
    private ImageView[] photos;
    /** 照片存入的 SharedUtil 键, 与 photos 一一对应: 身份证人像面、国徽面、结算卡 */
    private static final String[] PHOTO_KEYS = {"pic0", "pic1", "pic3"};
    /**
     * Saved-file path per photo slot, null until a picture is taken for it; next() requires all
     * three.
     */
    private final String[] photoPaths = new String[3];
    /**
     * Slot of the photo view whose picker is open, -1 until one is tapped; also kept across
     * recreation, see onSaveInstanceState.
     */
    private int photoSlot = -1;
    /**
     * Bank code from the bank picker; while empty, the branch picker and next() both refuse to
     * continue.
     */
    private String paymentLine;

    @Override
    protected int getContentView() {
        return R.layout.new_personal_user_base_at;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_titlebar_back_title)).setText("我要开店");
        etName = (EditText) findViewById(R.id.et_personal_real_name);
        etIdNum = (EditText) findViewById(R.id.et_personal_id_num);
        etIdStart = (EditText) findViewById(R.id.et_personal_id_start);
        etIdEnd = (EditText) findViewById(R.id.et_personal_id_end);
        etCardNo = (EditText) findViewById(R.id.et_personal_card_no);
        tvBank = (TextView) findViewById(R.id.tv_personal_bank);
        tvBranch = (TextView) findViewById(R.id.tv_personal_branch);
        photos = new ImageView[]{(ImageView) findViewById(R.id.iv_personal_id_face),
                (ImageView) findViewById(R.id.iv_personal_id_emblem), (ImageView) findViewById(R.id.iv_personal_card)};
        // Buttons and picker rows share one listener; photo views are added separately so onClick
        // can match them before its id switch.
        for (int id : new int[]{R.id.ll_titlebar_back, R.id.tv_personal_bank, R.id.tv_personal_branch,
                R.id.bt_personal_license, R.id.bt_personal_license_self, R.id.bt_personal_unlicensed, R.id.bt_personal_company}) {
            findViewById(id).setOnClickListener(this);
        }
        for (ImageView photo : photos) {
            photo.setOnClickListener(this);
        }
        // Only these three fields are pre-filled from storage; dates, bank, branch and photos
        // start empty each time.
        etName.setText(SharedUtil.getInstance(this).getString("PersonalRealName", ""));
        etIdNum.setText(SharedUtil.getInstance(this).getString("PersonalIDNum", ""));
        etCardNo.setText(SharedUtil.getInstance(this).getString("PersonalSettlementNumber", ""));
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < photos.length; i++) {
            if (v == photos[i]) {
                photoSlot = i;
                // The slot is stored before the picker opens, because its result arrives later in
                // onActivityResult with nothing saying which photo it is for.
                ImageUtil.showPicturePicker(this, false, new String[]{"拍照", "相册"});
                return;
            }
        }
        switch (v.getId()) {
            case R.id.ll_titlebar_back:
                finish();
                break;
            case R.id.tv_personal_bank:
                startActivityForResult(new Intent(this, NewCompanyBankInfoAT.class), 0);
                break;
            case R.id.tv_personal_branch:
                if (TextUtils.isEmpty(paymentLine)) {
                    ToastUtil.shortShow(this, "请先选择开户银行");
                } else {
                    // The branch picker is keyed by paymentLine; onActivityResult takes request
                    // code 2 as its result.
                    NewBankBranchActivity.start(this, paymentLine);
                }
                break;
            case R.id.bt_personal_license:
                next("1");
                break;
            case R.id.bt_personal_license_self:
                next("2");
                break;
            case R.id.bt_personal_unlicensed:
                next("3");
                break;
            case R.id.bt_personal_company:
                startActivity(new Intent(this, NewCompanyUserBaseAT.class));
                break;
        }
    }

    /**
     * 检查店主资料并保存, 然后按营业执照类型进入门店信息
     */
    private void next(String licenseType) {
        String name = etName.getText().toString().trim();
        String idNum = etIdNum.getText().toString().trim();
        String start = etIdStart.getText().toString().trim();
        String end = etIdEnd.getText().toString().trim();
        String cardNo = etCardNo.getText().toString().trim();
        String branch = tvBranch.getText().toString().trim();
        // message keeps the first failure only: checks run in field order and stop there, so one
        // message shows at a time.
        String message = null;
        if (TextUtils.isEmpty(name)) {
            message = "请填写店主姓名";
        } else if (idNum.length() != 18) {
            message = "请填写18位身份证号";
        } else if (!start.matches("\\d{8}") || !end.matches("\\d{8}")) {
            message = "请填写身份证有效期, 如 20200101";
        } else if (TextUtils.isEmpty(cardNo)) {
            message = "请填写结算卡号";
        } else if (TextUtils.isEmpty(paymentLine)) {
            message = "请选择开户银行";
        } else if (TextUtils.isEmpty(branch)) {
            message = "请选择开户支行";
        } else if (photoPaths[0] == null || photoPaths[1] == null) {
            message = "请上传身份证正反面照片";
        } else if (photoPaths[2] == null) {
            message = "请上传结算卡照片";
        }
        if (message != null) {
            ToastUtil.shortShow(this, message);
            return;
        }
        // Nothing is written until every check passes, so a rejected attempt leaves earlier saved
        // values as they were.
        SharedUtil shared = SharedUtil.getInstance(this);
        shared.putString("PersonalRealName", name);
        shared.putString("PersonalIDNum", idNum);
        shared.putString("PersonalSettlementNumber", cardNo);
        // Mind the pairing: PersonalAccountBranchBank holds the bank's paymentLine and
        // PersonalPaymentBank holds the branch text.
        shared.putString("PersonalAccountBranchBank", paymentLine);
        shared.putString("PersonalPaymentBank", branch);
        shared.putString("type", licenseType);
        for (int i = 0; i < PHOTO_KEYS.length; i++) {
            shared.putString(PHOTO_KEYS[i], photoPaths[i]);
        }
        Intent intent = new Intent(this, NewPersonalStoerInfoAt.class);
        intent.putExtra("type", licenseType);
        intent.putExtra("dateFormat_start", start);
        intent.putExtra("dateFormat_end", end);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping photoSlot lets a picture that returns after the activity was recreated still
        // reach the right view.
        outState.putInt("photoSlot", photoSlot);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoSlot = savedInstanceState.getInt("photoSlot", photoSlot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // chooseType "1" marks a bundle carrying a BankInfo; a new bank clears the branch
                // text, since the old branch belonged to the previous bank.
                if ("1".equals(data.getBundleExtra("info").getString("chooseType"))) {
                    AllBankBean.BankInfo info = (AllBankBean.BankInfo) data.getBundleExtra("info").getSerializable("info");
                    tvBank.setText(info.getPaymentBank());
                    paymentLine = info.getPaymentLine();
                    tvBranch.setText("");
                } else {
                    ToastUtil.shortShow(this, "请从列表中选择开户银行");
                }
                break;
            case 2:
                tvBranch.setText(data.getStringExtra("bankName"));
                break;
            // Both image result codes from the picker take the same path.
            case 4097:
            case 4098:
                Uri uri = ImageUtil.getUri(data, null, this);
                // Without a recorded slot or a usable path there is nowhere to put the picture, so
                // it is dropped without a message.
                if (photoSlot < 0 || uri == null || uri.getPath() == null) {
                    return;
                }
                String source = uri.getPath();
                // The picture is scaled by getimage(source, 480f, 800f) and then compressed; a
                // null result toasts and leaves the slot unchanged.
                Bitmap upload = ImageUtil.compressImage(ImageUtil.getimage(source, 480f, 800f), 0);
                if (upload == null) {
                    ToastUtil.shortShow(this, "图片读取失败");
                    return;
                }
                String dir = getFilesDir().getAbsolutePath();
                ImageUtil.savePhotoToSDCard(upload, dir, PHOTO_KEYS[photoSlot]);
                // The recorded path is the files directory plus key plus ".png", e.g. <files
                // dir>/pic3.png for slot 2; next() stores this path.
                photoPaths[photoSlot] = dir + File.separator + PHOTO_KEYS[photoSlot] + ".png";
                // The preview is a 300x200 thumbnail read from the source file, not from the
                // compressed copy.
                photos[photoSlot].setImageBitmap(ImageUtil.getImageThumbnail(source, 300, 200));
                break;
        }
    }
}
