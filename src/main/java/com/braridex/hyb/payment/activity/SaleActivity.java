/*
 * Payment screen where the user enters an amount on a custom keyboard. Confirming any amount of at
 * least 5 starts a ZXing QR scan, and the scan result must contain a "qrtid=" parameter. On load,
 * a device list is read from shared preferences under "devie_list". If that list is empty, the
 * presenter queries terminals by the stored "mid", and showInfo either caches the returned devices
 * as JSON or, on a null result, shows a toast and opens BindReceiptCodeActivity.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.braridex.data.bean.SearchTidBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.SearchTidPresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.Keyboard;
import com.braridex.hyb.payment.view.TitleBar;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;
import java.util.Map;

public class SaleActivity extends BasicActivity<SearchTidPresenter> implements Keyboard.ConfirmListener {

    @Bind(R.id.keyboard)
    Keyboard keyboard;

    @Bind(R.id.tv_right)
    TextView mTitleRightText;

    @Bind(R.id.sale_title_bar)
    TitleBar mTitleBar;
    private ArrayList<SearchTidBean.DeviceInfo> devices;
    private String devicesJson;

    @Override
    protected SearchTidPresenter getPresenter() {
        return new SearchTidPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sale;
    }

    @Override
    protected void load() {
        // The key is spelled "devie_list" here and in showInfo, so both places must change
        // together.
        devicesJson = SharedUtil.getInstance(this).getString("devie_list");
        if (TextUtils.isEmpty(devicesJson)) {
            presenter.serachMerTerByMid(SharedUtil.getInstance(this).getString("mid"));
        }
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        switch (type) {
            case SERACH_MERTER_BYMID:
                if (map != null) {
                    // The value under "devices" must be an ArrayList, or this cast throws
                    // ClassCastException; its element type is not checked here.
                    devices = (ArrayList<SearchTidBean.DeviceInfo>) map.get("devices");
                    Gson gson = new Gson();
                    devicesJson = gson.toJson(devices);
                    // Once the JSON is stored, later load() calls find it non-empty and skip the
                    // terminal query.
                    SharedUtil.getInstance(this).putString("devie_list", devicesJson);
                } else {
                    HRTToast.showToast("请绑定收款码", this);
                    Intent intent = new Intent(this, BindReceiptCodeActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so going back from the binding screen does not
                    // return to a sale screen that has no device.
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Registering this activity routes the keyboard's confirm action to onClick.
        keyboard.setConfirmListener(this);
    }

    private void startHelpActivity() {
    }

    private void showPopwindow() {
    }


    @Override
    public void onClick() {
        String money = keyboard.getAmount();
        // Only the empty string is rejected before parsing, so getAmount must return a parseable
        // number whenever it is non-empty.
        if (money.equals("")) {
            HRTToast.showToast(R.string.please_input_amount, this, 0);
        } else {
            double amt = Double.parseDouble(money);
            // For example, 4.99 is rejected here, while 5 and 5.00 go on to the scan.
            if (amt < (double) 5) {
                HRTToast.showToast("金额不能小于5元", this, 0);
            } else if (amt <= 0) {
                HRTToast.showToast(R.string.please_input_correct_amount, this, 0);

            } else {
                startScan();
            }

        }
    }

    private void startScan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        // An unlocked orientation lets the scanner rotate; the journeyapps CaptureActivity is the
        // scan screen, and its result comes back through onActivityResult.
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setCaptureActivity(CaptureActivity.class);
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that don't belong to the scanner, and
        // those are passed to the superclass.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // Null contents means the scan was cancelled or read nothing.
            if (scanResult.getContents() != null) {

                String code = scanResult.getContents();
                LogUtil.d("code = " + code);

                if (code.contains("qrtid=")) {
                    int index = code.indexOf("qrtid=");
                    // index + 6 skips the six characters of "qrtid="; the length check requires at
                    // least two characters after it, and index > 0 rejects a code that starts with
                    // the marker. For example, in "x?qrtid=AB" the index is 2 and the length 10 is
                    // greater than 9, so onResult receives "AB".
                    if (index > 0 && code.length() > index + 6 + 1) {
                        onResult(code.substring(index + 6));
                    } else {
                        Toast.makeText(SaleActivity.this, "扫码失败,请重新扫码", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SaleActivity.this, "请扫描正确二维码", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(SaleActivity.this, "扫码失败,请重新扫码", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    private void onResult(String tid) {
    }


}
