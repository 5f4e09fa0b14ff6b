/*
 * Scans QR codes one at a time with the embedded barcode view, takes a receipt code from the
 * scanned text, and stores both the code and the full text in shared preferences. Depending on the
 * "flage" extra, it either finishes at once or asks CapturePresenter to bind the code to the
 * merchant. The bind reply comes back through showInfo.
 */
package com.braridex.hyb.payment.zxing.activity;

import android.content.Intent;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CapturePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;
import java.util.Map;

/**
 * 扫收款码 (zxing-android-embedded 的 DecoratedBarcodeView)。
 * extras (都是字符串): flage "0" 进件前先扫码, 码存为 resultData / signContents, 提交资料后再绑定;
 * flage "1" 已有商户号, 扫到即绑定; scanType "1" 绑定成功后进入主页。
 */
public class CaptureActivity extends BasicActivity<CapturePresenter> implements BarcodeCallback {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected int getContentView() {
        return R.layout.zxing_capture;
    }

    @Override
    protected CapturePresenter getPresenter() {
        return new CapturePresenter(this);
    }

    @Override
    public void initView() {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setStatusText("将收款码放入框内, 即可自动扫描");
        // decodeSingle delivers only one result, so each rejection or failed bind below calls it
        // again to keep scanning.
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview follows the activity lifecycle: it is resumed here and paused in
        // onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * 收款码内容形如 ...?qrtid=终端号: qrtid= 之后为码号, 不是收款码时为 null
     */
    public static String receiptCode(String contents) {
        int index = contents == null ? -1 : contents.indexOf("qrtid=");
        // "a?qrtid=88" gives index 2 and returns "88"; "qrtid=88" (index 0) and "a?qrtid="
        // (nothing after the marker) both return null.
        return index <= 0 || contents.length() <= index + 6 ? null : contents.substring(index + 6);
    }

    /**
     * 码号存为 resultData, 整个内容为签名内容 (signContents)
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        String contents = result.getText();
        String code = receiptCode(contents);
        if (code == null) {
            ToastUtil.shortShow(this, "请扫描正确的收款码");
            barcodeView.decodeSingle(this);
            return;
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        // Saved before the branch, so the path that only finishes still leaves both values for a
        // later step.
        sp.putKey("resultData", code);
        sp.putKey("signContents", contents);
        if ("1".equals(getIntent().getStringExtra("flage"))) {
            showLoading();
            presenter.bindReceiptCode(SavedInfoUtil.getMid(this), code, contents, sp.getKey("business"));
        } else {
            ToastUtil.shortShow(this, "扫码成功");
            finish();
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        // Replies to any other request type are ignored.
        if (type != RequestIndex.BIND_RECEIPT_CODE) {
            return;
        }
        BindReceiptCodeBean bean = (BindReceiptCodeBean) map.get("bean");
        ToastUtil.shortShow(this, bean.getMsg());
        // On failure the message is still shown, and scanning restarts instead of closing the
        // page.
        if (!bean.isSuccess()) {
            barcodeView.decodeSingle(this);
            return;
        }
        if ("1".equals(getIntent().getStringExtra("scanType"))) {
            startActivity(new Intent(this, LMFMainActivity.class));
        }
        finish();
    }

    @Override
    protected void loadData() {
    }
}
