/*
 * Lets a user request an SMS registration code for a phone number. initView wires the agreement
 * checkbox, the agreement link and the send button to onClick, and takes the shared Volley queue.
 * onClick toggles isChecked, opens the agreement page, or calls getRegisterCode once isChecked is
 * true and the trimmed number passes HybUtils.checkPhoneNum. getRegisterCode posts the encrypted
 * number and agent id as JSON; its listener then either opens RegisterVerfiyActivity with
 * mPhoneNum or shows the server message. initView must run before any click, because
 * getRegisterCode adds to requestQueue.
 */
package com.braridex.hyb.payment.activity;

import android.text.TextUtils;
import android.view.View;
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

public class CodeRegisterActivity extends BasicActivity<CodeLoginPresenter>
        implements View.OnClickListener {

    private static final int SIGN_RESULT = 1;

    @Bind(R.id.iv_isAgree)
    ImageView iv_isAgree;

    @Bind(R.id.tv_agreement)
    TextView tv_agreement;

    @Bind(R.id.tv_tele)
    TextView tv_tele;

    @Bind(R.id.et_tel)
    EditText et_tel;

    @Bind(R.id.bt_get_message)
    TextView bt_get_message;

    private RequestQueue requestQueue;

    /**
     * Starts unchecked, so the send button only shows the agreement toast until the checkbox has
     * been tapped an odd number of times.
     */
    boolean isChecked = false;

    /**
     * Captured when the send button is tapped and read again by the response listener, so the
     * verification screen gets the number that was sent even if the field is edited while the
     * request runs.
     */
    String mPhoneNum;

    private int type = 0;

    @Override
    protected CodeLoginPresenter getPresenter() {
        return new CodeLoginPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_code_register;
    }

    @Override
    public void initView() {
        super.initView();
        tv_tele.setText("请输入手机号进行注册");
        iv_isAgree.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        bt_get_message.setOnClickListener(this);

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_isAgree://是否同意协议复选框

                if (isChecked) {//是
                    isChecked = false;
                    iv_isAgree.setImageResource(R.drawable.uncheck);
                } else {//否
                    isChecked = true;
                    iv_isAgree.setImageResource(R.drawable.ischeck);
                }
                break;

            case R.id.tv_agreement:
                userAgreement();
                break;

            case R.id.bt_get_message:

                if (isChecked) {
                    mPhoneNum = et_tel.getText().toString().trim();

                    if(HybUtils.checkPhoneNum(mPhoneNum)) {
                        getRegisterCode();
                    } else {
                        ToastUtil.show("请输入正确的手机号");
                    }

                } else {
                    ToastUtil.show("请阅读并同意会员宝协议");
                }
                break;
        }
    }

    /**
     * 获取注册验证码
     */
    private void getRegisterCode() {
        showLoading();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Runs before any parsing, so the loading indicator is dismissed on success, on a
                // status other than "1" and after a JSON error alike.
                hideLoading();
                try {
                    LogUtils.d("response==" + response);
                    String status = response.getString("status");
                    // getString throws JSONException when a key is absent, so a reply without
                    // message skips both the success toast and the navigation and only prints the
                    // stack trace.
                    String message = response.getString("message");
                    if (status.equals("1")) {
                        ToastUtil.show(getResources().getString(R.string.send_code_hint));
                        RegisterVerfiyActivity.start(CodeRegisterActivity.this, mPhoneNum);
                    } else {
                        hideLoading();
                        if (!TextUtils.isEmpty(message)) {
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
                hideLoading();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };
        try {


            JSONObject jsonObj = new JSONObject();

            jsonObj.put("sendType", "0");
            // The phone number goes through OCJDesUtil.encryptThreeDESECB before it is sent, and
            // AGENT_ID is joined with an empty string so it is sent as text.
            jsonObj.put("loginName", OCJDesUtil.encryptThreeDESECB(mPhoneNum));
            jsonObj.put("agentId",Constant.AGENT_ID + "");
            String url = "https://agent.payment.example/AdminConsole/merchant/getRegisterCodeToDES.do";

            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                    url, jsonObj, listener, errorlistener);

            // Sets a 30,000 ms timeout; with a retry count of -1, Volley makes no attempt after
            // the first, so a single timeout goes straight to errorlistener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000, -1, 1.0f));
            stringRequest.setTag(this);

            //发送请求
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    private void userAgreement() {

        H5Activity.start(this,"会员宝产品服务协议","http://www.payment.example/aggrement.html");
    }
}
