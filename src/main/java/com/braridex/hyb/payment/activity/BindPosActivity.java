/*
 * Binds a POS MID typed by the user to the logged-in merchant. initView reads the merchant id and
 * login number from two different preference stores. bindPos rejects empty input, and otherwise
 * queryMerchantInfo posts a JSON body through the Volley singleton. On status "0" the MID is saved
 * under "mid" and a dialog leads either to receipt-code binding or to the main screen; any other
 * status toasts the server's message.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.view.TwoButtonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPosActivity extends BaseActivity {

    @Bind(R.id.ed_bind_pos)
    EditText ed_bind_pos;

    @Bind(R.id.tv_head)
    TextView tv_head;

    private String loginPhone, merchantID;

    String msg;

    @Override
    public void initView() {
        // The merchant id and the login number come from two different SharedPreferencesUtil
        // classes in separate packages.
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
        loginPhone = com.braridex.hyb.member.utils.SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("loginNumber");
        tv_head.setText("POS用户绑定");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.ll_back)
    public void llBack() {
        finish();
    }


    @OnClick(R.id.bt_bind_pos)
    public void bindPos() {
        // The input is trimmed, so a field holding only spaces counts as empty and sends no
        // request.
        if ("".equals(ed_bind_pos.getText().toString().trim())) {
            ToastUtil.longShow("POS MID不能为空");
        } else {
            queryMerchantInfo();
        }

    }

    private void queryMerchantInfo() {
        // Both the success and the error listener call hideLoading, so the indicator closes
        // however the request ends.
        showLoading();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(response + "返回数据");
                hideLoading();
                // optString yields "" for a missing key, so a reply without a status takes the
                // else branch and toasts the message.
                String status = response.optString("status");
                msg = response.optString("message");
                if ("0".equals(status)) {
                    // The MID is re-read from the field when the reply arrives, not taken from the
                    // value that was sent.
                    SharedUtil.getInstance(BindPosActivity.this).putString("mid", ed_bind_pos.getText().toString().trim());
                    showDialog();
                } else {
                    ToastUtil.show(msg);
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                ToastUtil.show("网络请求失败，请稍后重试");
            }
        };

        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("loginName", loginPhone);
            dataParam.put("merId", merchantID);
            dataParam.put("mid", ed_bind_pos.getText().toString().trim());
            // The server expects the fields nested under "body": {"body":{"loginName":...,
            // "merId":..., "mid":...}}.
            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("https://api.example/HYBAdminConsole/posBindMid/bindMid.do" + "上传地址");
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://api.example/HYBAdminConsole/posBindMid/bindMid.do");
    }


    private void showDialog() {
        // setCancelable(false) leaves the two buttons as the only way to close the dialog.
        TwoButtonDialog tipDialog = new TwoButtonDialog(this).builder()
                .setTitle("开店成功，请绑定收款码")
                .setCancelable(false)
                .setRightButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming opens receipt-code binding and finishes this screen.
                        // Cancelling opens the main screen without finishing, so this activity
                        // stays in the back stack.
                        startActivity(new Intent(BindPosActivity.this, BindReceiptCodeActivity.class));
                        finish();
                    }
                })
                .setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(BindPosActivity.this, LMFMainActivity.class));
                    }
                });
        tipDialog.show();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_pos;
    }

}
