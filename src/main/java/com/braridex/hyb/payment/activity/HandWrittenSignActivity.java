/*
 * Collects a refund operator's handwritten signature and sends it for refund approval. initData
 * reads mid, orderNo and reFundType, then measures the signing area after layout and stores its
 * size and offset in SharedUtil. upload checks that the signature is complete, and saveBitmap
 * writes a screenshot to a timestamped PNG before passing its path and the order number to the
 * presenter's getRefund. The GETREFUND reply arrives in showInfo, which returns status and message
 * to the caller with result code 123. handleRefundRequest and getOrderStatus form a separate
 * Volley refund request that returns RESULT_OK with a readable order status.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.utils.Constants;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.UpLoadSignatureImagePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.SignDrawingImageView;
import com.braridex.hyb.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功  能：电子签名
 */
public class HandWrittenSignActivity extends BasicActivity<UpLoadSignatureImagePresenter> {
    @Bind(R.id.sdiv_signView)
    SignDrawingImageView sdiv_signView;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * The PNG written by the latest successful save; every upload creates a new file.
     */
    private File signPic;
    /**
     * Counts the uploads that passed the signature-complete check.
     */
    private int signTime = 0;  //是否已经上传过
    private int signPicWidth;
    private int signPicHeight;
    private int signPicMarginTop;
    private int signPicMarginLeft;
    private String mid;
    private String orderNo;
    private String reFundType;

    @Override
    protected UpLoadSignatureImagePresenter getPresenter() {
        // The cast requires context() to return a payment-package BaseActivity.
        return new UpLoadSignatureImagePresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_information_sign;
    }

    @Override
    public void initData() {
        super.initData();
        tv_title.setText("退款操作人员签名");
        mid = SavedInfoUtil.getMid(this);
        orderNo = getIntent().getStringExtra("orderNo");
        reFundType = getIntent().getStringExtra("reFundType");

        /*获取图片宽高*/
        sdiv_signView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout fm = (FrameLayout) sdiv_signView.getParent();
                signPicWidth = sdiv_signView.getWidth();
                // The view's own top is subtracted from its height: a height of 600 with top 40
                // stores 560.
                signPicHeight = sdiv_signView.getHeight() - sdiv_signView.getTop();

                // Offsets add the parent's position to the view's position inside it: a parent top
                // of 120 plus a view top of 40 stores 160.
                signPicMarginTop = fm.getTop() + sdiv_signView.getTop();
                signPicMarginLeft = fm.getLeft() + sdiv_signView.getLeft();
                /*将签名区域尺寸存到本地*/
                SharedUtil.getInstance(HandWrittenSignActivity.this).putInt("signPicWidth", signPicWidth);
                SharedUtil.getInstance(HandWrittenSignActivity.this).putInt("signPicHeight", signPicHeight);
                SharedUtil.getInstance(HandWrittenSignActivity.this).putInt("signPicMarginTop", signPicMarginTop);
                SharedUtil.getInstance(HandWrittenSignActivity.this).putInt("signPicMarginLeft", signPicMarginLeft);
            }
        }, 500);
    }

    @OnClick(R.id.text_reSign)
    public void reSign() {
        sdiv_signView.clearSign();
    }

    @OnClick(R.id.text_upload)
    public void upload() {
        writeTask();
    }

    public void writeTask() {
        // An empty pad only shows a toast; nothing is saved or sent.
        if (!sdiv_signView.isSignComplete()) {
            ToastUtil.show("请签名");
        } else {
            ++signTime;
            saveBitmap(this);
        }
    }

    /**
     * 保存图片
     */
    protected File saveBitmap(Context context) {
        try {

            SavedInfoUtil.initSdcard(this);

            signPic = new File(SavedInfoUtil.picAllFileFolder + "/" + SavedInfoUtil.GetCurrentTime() + ".png");
            Bitmap bitmap = SavedInfoUtil.takeScreenShot(this);
            // A failed screenshot stops here, before any file is created.
            if (bitmap == null) {
                ToastUtil.show("图片截取失败, 请重新上传");
                return null;
            }
            FileOutputStream fos = new FileOutputStream(signPic);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // The finally block closes the stream even if compress or flush throws; that
                // IOException is caught below and returns null without a request.
                fos.close();
            }
            String paramsName = signPic.getAbsolutePath();
            /*图片本地地址*/
            Constants.SIGNPATH = paramsName;
            // The reply comes back through showInfo with type GETREFUND.
            presenter.getRefund(orderNo, paramsName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return signPic;
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        switch (type) {
            case GETREFUND:

                // The extras are named state and msg, and the result code is 123, not RESULT_OK,
                // so the caller must check for 123.
                String reFundstatus = (String) map.get("status");
                String massage = (String) map.get("msg");

                Intent intent = new Intent();
                intent.putExtra("state", reFundstatus);
                intent.putExtra("msg", massage);
                this.setResult(123, intent);
                finish();

                break;
        }

    }

    //账单退款网络请求
    private void handleRefundRequest(String paramsName) {
        // Posts merid, oriOrderId and refundImg as form fields. Status "0" returns RESULT_OK with
        // the order status text and a reason; any other status only shows msg.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;

                LogUtil.d("lyf---退款返回参数：" + response.toString());
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {

                    e.printStackTrace();

                }

                String status = jsonObject.optString("status");
                String msg = jsonObject.optString("msg");
                String orderStatus = jsonObject.optString("orderStatus");


                if ("0".equals(status)) {
                    Intent intent = new Intent();
                    int code = HandWrittenSignActivity.RESULT_OK;
                    // Converts the numeric orderStatus into text through getOrderStatus.
                    intent.putExtra("status", getOrderStatus(orderStatus));
                    intent.putExtra("reason", msg);
                    HandWrittenSignActivity.this.setResult(code, intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }


            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ToastUtil.show("网络连接不佳");
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("merid", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
        map.put("oriOrderId", orderNo);
        map.put("refundImg", paramsName);
        LogUtil.d(map + "上传数据");

        VolleySingleton.getInstance(this).addMap(listener, errorListener, map, "https://xpay.payments.example/HYBComboPayment/refund/apply.do");
    }

    //账单退款订单状态
    /**
     * 订单状态 => 描述
     * 3 => 已退款，
     * 4 => 退款中
     * 5 => 退款失败，
     */
    public String getOrderStatus(String status) {
        // Codes other than 3, 4 and 5 return an empty string.
        String statusString = "";
        switch (status) {

            case "3":
                statusString = "已退款";
                break;
            case "4":
                statusString = "退款中";
                break;
            case "5":
                statusString = "退款失败";
                break;
        }
        return statusString;
    }

    @OnClick(R.id.btn_back)
    public void close() {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }
}
