/*
 * Receipt-code binding screen. The scan button starts a zxing scan, and onActivityResult checks
 * the scan result and takes the code out of its content. With a merchant number it binds the code
 * at once; without one it stores the code and sends the user to open a store first. The bind call
 * sends the merchant number, the code, the full scanned content and the business name from
 * preferences, with a loading view shown while it runs.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BindReceiptCodePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.HRTToast;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 绑定新收款码: 扫码 (zxing), 码内容里 qrtid= 之后为码号, 连同整个内容、商户号和店名提交绑定;
 * 还没有商户号时先进入开店 (NewPersonalUserBaseAT), 开店成功后绑定这个码
 */
public class BindReceiptCodeActivity extends BasicActivity<BindReceiptCodePresenter> implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_receipt_code;
    }

    @Override
    protected BindReceiptCodePresenter getPresenter() {
        return new BindReceiptCodePresenter(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_bind_code_back).setOnClickListener(this);
        findViewById(R.id.bt_bind_code_scan).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_code_back:
                finish();
                break;
            case R.id.bt_bind_code_scan:
                IntentIntegrator integrator = new IntentIntegrator(this);
                // Lets the scanner follow device rotation instead of keeping a fixed orientation.
                integrator.setOrientationLocked(false);
                // Uses the journeyapps CaptureActivity, and the result comes back to
                // onActivityResult.
                integrator.setCaptureActivity(CaptureActivity.class);
                integrator.initiateScan();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from the scanner, and those
        // are passed on to the superclass.
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String contents = result.getContents();
        // Null contents mean the scan was cancelled or produced nothing.
        if (contents == null) {
            HRTToast.showToast("扫码失败,请重新扫码", this);
            return;
        }
        // Fully qualified because the imported CaptureActivity is a different class; a null code
        // means the content was not recognised.
        String code = com.braridex.hyb.payment.zxing.activity.CaptureActivity.receiptCode(contents);
        if (code == null) {
            HRTToast.showToast("请扫描正确二维码", this);
            return;
        }
        String mid = SavedInfoUtil.getMid(this);
        if (TextUtils.isEmpty(mid)) {
            // 还未开店: 码留作开店后绑定 (resultData / signContents), 先去开店
            SharedPreferencesUtil.getInstance(this).putKey("resultData", code);
            SharedPreferencesUtil.getInstance(this).putKey("signContents", contents);
            startActivity(new Intent(this, NewPersonalUserBaseAT.class));
            // Finishing here means that leaving the store-opening screen does not return to this
            // one.
            finish();
            return;
        }
        showLoading();
        presenter.bindReceiptCode(mid, code, contents, SharedPreferencesUtil.getInstance(this).getKey("business"));
    }
}
