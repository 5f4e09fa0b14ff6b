/*
 * Asks the merchant for a phone number to recover a password. nextClick checks that the trimmed
 * input has 11 characters, then getRegisterCode posts it, encrypted through OCJDesUtil, with the
 * agent id to a code-sending endpoint. A status of "1" opens FindPasswordVerfiyActivity with the
 * phone number and the returned merchantID; any other status puts the server message in the notice
 * view and turns the underline red. The text watcher restores the grey underline and hides the
 * notice once the field is emptied, and each request is tagged with the activity and cancelled in
 * onDestroy.
 */
package com.braridex.hyb.member.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.OCJDesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.FindPasswordVerfiyActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BasicActivity {

    @Bind(R.id.edtPhoneNum_find_password_activity)
    EditText mEdtPhoneNum;
    @Bind(R.id.line_find_password_activity)
    View mLine;
    @Bind(R.id.tvNotice_find_password_activity)
    TextView mTvNotice;
    /**
     * Trimmed phone number saved by nextClick; the response listener reads it later to pass to the
     * verify screen, so it must still hold the value that was sent.
     */
    private String mPhoneNum;

    private RequestQueue requestQueue;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initView() {
        super.initView();
        // Set here, before any click can reach getRegisterCode, which adds to this queue, or
        // onDestroy, which cancels on it.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        //实时监听文本变化
        mEdtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, and only the empty case is handled, so a red
                // underline from a failed request stays until the field is cleared or a request
                // succeeds.
                int length = mEdtPhoneNum.getText().length();
                //如果输入框里为空
                if (length == 0) {
                    //恢复灰色
                    mLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    mTvNotice.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.tvNext_find_password_activity)
    public void nextClick() {
        mPhoneNum = mEdtPhoneNum.getText().toString().trim();
        // Only the length is checked: " 13800000000 " trims to 11 characters and is sent, while a
        // 10-digit entry just shows a toast.
        if (mPhoneNum.length() == 11) {
            getRegisterCode();
        } else {
            ToastUtil.show("请输入正确的手机号");
        }
    }

    private void getRegisterCode() {
        showLoading();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideLoading();
                try {
                    LogUtils.d("response==" + response);

                    // getString throws JSONException if status or message is absent, which lands
                    // in the catch and shows the poor-network text.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equals("1")) {
                        String merchantId = response.getString("merchantID");
                        ToastUtil.show(getResources().getString(R.string.send_code_hint));
                        mLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        mTvNotice.setVisibility(View.INVISIBLE);
                        FindPasswordVerfiyActivity.start(FindPasswordActivity.this, mPhoneNum, merchantId);
                    } else {
                        hideLoading();
                        if (!TextUtils.isEmpty(message)) {
                            mTvNotice.setVisibility(View.VISIBLE);
                            mTvNotice.setText(message);
                            ToastUtil.show(message);
                            //设置下划线为红色
                            mLine.setBackgroundColor(Color.parseColor("#F74948"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getResources().getString(R.string.poor_network));
                }
                hideLoading();
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("sendType", "0");
            // loginName carries the phone number only in its encrypted form; agentId is sent as a
            // string.
            jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(mPhoneNum));
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    "https://agent.merchant-portal.example/AdminConsole/merchant/getCodeToDES.do",
                    jsonRequest, listener, errorlistener);
            // 30000 ms timeout; with a maximum retry count of -1 Volley's retry check fails at the
            // first timeout, so the request is sent once and then reaches the error listener.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(
                            30000,
                            -1,
                            1.0f));
            // The tag lets onDestroy cancel this request so its callbacks do not run against a
            // destroyed activity.
            request.setTag(this);
            requestQueue.add(request);
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        requestQueue.cancelAll(this);
        super.onDestroy();
    }
}
