/*
 * Handles the first step of code login: the user enters a phone number, keeps the agreement box
 * checked and taps the button to request a verification code. onClick validates the number and the
 * agreement flag before getRegisterCode posts an encrypted request through the Volley queue set up
 * in initView. A successful status shows a hint and opens QuickLoginActivity with the same number;
 * other statuses and network errors show a toast and leave the user on this screen. The loading
 * indicator shown at the start of the request is hidden on every outcome.
 */
package com.braridex.hyb.payment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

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
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CodeLoginPresenter;
import com.braridex.hyb.payment.utils.HybUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeLoginActivity extends BasicActivity<CodeLoginPresenter> implements View.OnClickListener {

    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_head;
    @Bind(R.id.iv_isAgree)
    ImageView iv_isAgree;
    @Bind(R.id.tv_agreement)
    TextView tv_agreement;
    @Bind(R.id.tv_tele)
    TextView tv_tele;
    @Bind(R.id.et_tel)
    EditText et_tel;
    @Bind(R.id.bt_get_message)
    Button bt_get_message;
    /**
     * The agreement starts accepted. Each tap on iv_isAgree flips this flag and swaps the check
     * icon, and the code request is refused while it is false.
     */
    boolean isChecked = true;
    private static final int SIGN_RESULT = 1;
    private int type = 0;
    String telephoneNumber;
    private RequestQueue requestQueue;

    @Override
    protected CodeLoginPresenter getPresenter() {
        // The presenter receives context() cast to BaseActivity, so context() must return an
        // activity of that type.
        return new CodeLoginPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_code_login;
    }

    @Override
    public void initView() {
        super.initView();

        tv_head.setText("验证码登录");
        tv_tele.setText("请输入手机号登录");
        iv_isAgree.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        bt_get_message.setOnClickListener(CodeLoginActivity.this);
        // getRegisterCode adds its request to this queue, so initView must run before any button
        // tap.
        requestQueue = VolleySingleton.getInstance(CodeLoginActivity.this).
                getRequestQueue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_isAgree:
                if (isChecked) {
                    isChecked = false;
                    iv_isAgree.setImageResource(R.drawable.uncheck);
                } else {
                    isChecked = true;
                    iv_isAgree.setImageResource(R.drawable.ischeck);
                }
                break;
            case R.id.tv_agreement:
                userAgreement(false);
                break;
            case R.id.bt_get_message:
                // The number is trimmed before checking, so surrounding spaces do not fail
                // validation. The format check comes before the agreement check, so a bad number
                // shows its toast even when the box is unchecked.
                telephoneNumber = et_tel.getText().toString().trim();
                if (!HybUtils.checkPhoneNum(telephoneNumber)) {
                    ToastUtil.show("手机号格式不正确");
                    return;
                }
                if (!isChecked) {
                    ToastUtil.show("请先同意服务协议");
                    return;
                }
                getRegisterCode();
                break;
        }
    }


    private void userAgreement(boolean isSign) {
        // Opens the service agreement page in H5Activity with a fixed title and page address.
        H5Activity.start(CodeLoginActivity.this, "示例应用产品服务协议", "http://www.vendor.example/aggrement.html");
    }

    private void getRegisterCode() {
        showLoading();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // hideLoading is called here, in the failure branch and again at the end, so the
                // indicator is hidden whether parsing succeeds or a JSONException is thrown.
                hideLoading();
                try {
                    LogUtils.d("response==" + response);
                    // getString throws JSONException when status or message is absent; that
                    // exception is caught below and printed, and no toast is shown.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Only status "1" counts as sent. Any other value shows the server message
                    // when it is non-empty and shows nothing otherwise.
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_code_hint), Toast.LENGTH_SHORT).show();
                        QuickLoginActivity.start(CodeLoginActivity.this,telephoneNumber);
                    } else {
                        hideLoading();
                        if(!TextUtils.isEmpty(message)){
                            ToastUtil.show(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts end here with a generic network toast.
                hideLoading();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };
        try {
            String requestUrl = "https://agent.vendor.example/AdminConsole/merchant/getCodeToDES.do";
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("sendType", "0");
            // The phone number is sent encrypted by OCJDesUtil.encryptThreeDESECB, and agentId is
            // sent as a string by appending an empty string.
            jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(telephoneNumber));
            jsonRequest.put("agentId", Constant.AGENT_ID + "");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonRequest, listener, errorlistener);
            // Sets a 30000 ms timeout, a retry count of -1 and a backoff multiplier of 1.
            // DefaultRetryPolicy allows another attempt only while its count stays within that
            // maximum, so a timeout goes straight to the error listener.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, 1f));
            // Tagging the request with this activity lets the queue's cancelAll(this) drop it.
            jsonObjectRequest.setTag(this);
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }
}
