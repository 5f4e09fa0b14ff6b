/*
 * Drives user registration: it collects a phone number, a verification code sent by SMS or voice,
 * a password typed twice, an optional agent id and agreement consent, then posts the registration
 * and stores the returned merchant fields in preferences before returning to LoginActivity.
 * Requesting a code starts the TimeCount countdown, which locks both code buttons for 60 seconds.
 * The isTick flag is shared by the number TextWatcher, TimeCount and UpdateButtonBackground so the
 * buttons are not recoloured while a countdown runs. The count and flag fields, plus the smscount
 * and smstime preferences, link onClick to getRegisterCode and block new codes for 30 minutes
 * after five responses.
 */
package com.braridex.member.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braridex.hyb.HRTApplication;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.member.utils.BtnClickUtils;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.OCJDesUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.payment.activity.H5Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用户输入手机号
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag when server responses are logged.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private EditText etRegisterNumber;//注册号码
    private EditText etRegisterPassword;//注册密码
    private Button btnRegister;//注册按钮
    private Button btnGetRegisterCode;//获取注册验证码按钮
    private LinearLayout ibBack;//返回按钮
    private EditText etRegisterCode;//验证码
    private TextView tvUserPact;//用户协议
    private TextView btn_user_speech;//语音验证码
    private CheckBox cbPack;//协议同意按钮
    private ProgressDialog dialog;
    private InputMethodManager manager;
    private RequestQueue requestQueue;
    private SharedPreferences sp;
    private String code;
    /**
     * One countdown per activity, created in onCreate and started by getRegisterCode. It is
     * cancelled in onDestroy and whenever the server refuses a code.
     */
    private TimeCount time;//倒计时
    /**
     * Optional field; an empty value is sent as "0" in userRegister.
     */
    private EditText et_agent_id;//代理商编号
    private EditText et_register_password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        cbPack = (CheckBox) findViewById(R.id.cb_pack);
        tvUserPact = (TextView) findViewById(R.id.tv_user_pact);
        tvUserPact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //添加下划线
        tvUserPact.setOnClickListener(this);
        etRegisterNumber = (EditText) findViewById(R.id.et_register_number);
        etRegisterPassword = (EditText) findViewById(R.id.et_register_password);
        et_agent_id = (EditText) findViewById(R.id.et_put_agentId);
        et_register_password_again = (EditText) findViewById(R.id.et_register_password_again);
        btnRegister = (Button) findViewById(R.id.btn_register);
        etRegisterCode = (EditText) findViewById(R.id.et_register_code);

        btnRegister.setOnClickListener(this);
        dialog = new ProgressDialog(this);
        ibBack = (LinearLayout) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        btnGetRegisterCode = (Button) findViewById(R.id.btn_get_register_code);
        btnGetRegisterCode.setOnClickListener(this);
        btn_user_speech = (TextView) findViewById(R.id.btn_user_speech);
        btn_user_speech.setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);;
        // Runs 60000 ms in total and ticks every 1000 ms. For example, at millisUntilFinished
        // 42500 the button shows 42 followed by the seconds string.
        time = new TimeCount(60000, 1000);
        // Requests from getRegisterCode are added to this queue tagged with this activity, so that
        // onDestroy can cancel them together.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        Log.e("PL", getPackageName());

        // Recolours the code buttons while the number is edited, but only when no countdown is
        // running, so the off colour set by onTick stays until onFinish.
        etRegisterNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTick) {
                    UpdateButtonBackground();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down on the activity hides the soft keyboard of the focused view. The window
        // token is checked first because hiding needs a live token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_back://返回按钮的点击事件
                finish();
                break;
            case R.id.btn_register://注册按钮的点击事件
                userRegister();
                break;
            case R.id.btn_get_register_code://获取注册验证码按钮的点击事件
                // The code request runs only when BtnClickUtils.isFastDoubleClick(3000) returns
                // false, which guards against repeated taps.
                if (!BtnClickUtils.isFastDoubleClick(3000)) {
                    String loginName = etRegisterNumber.getText().toString().trim();
                    // This only requires at least 11 characters, whereas userRegister requires
                    // exactly 11.
                    if (!TextUtils.isEmpty(loginName) && loginName.length() >= 11) {
                        // Selects text SMS; getRegisterCode reads flag to choose sendType.
                        flag = 0;
                        // The pattern must match the one getRegisterCode uses to write smstime,
                        // because parse reads that stored string back.
                        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                        try {
                            // Throttle check. With smscount at "5" and smstime 10 minutes ago, 10
                            // <= 30, so the toast shows 30 - 10 = 20 minutes left and the method
                            // returns. After 31 minutes both keys and the in-memory count are
                            // reset and the request goes ahead. Integer division truncates, so 30
                            // minutes 59 seconds still counts as 30 and blocks.
                            if (SharedPreferencesUtil.getInstance(this).getKey("smscount").equals("5")) {
                                String tempdate = SharedPreferencesUtil.getInstance(this).getKey("smstime");
                                if (!tempdate.equals("")) {
                                    Date date = sdf.parse(tempdate);
                                    if ((System.currentTimeMillis() - date.getTime()) / 1000 / 60 <= 30) {
                                        Toast.makeText(this, getResources().getString(R.string.send_msg_hint1) + (30 - (System.currentTimeMillis() - date.getTime()) / 1000 / 60) + getResources().getString(R.string.send_msg_hint2), Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        SharedPreferencesUtil.getInstance(this).putKey("smscount", "0");
                                        SharedPreferencesUtil.getInstance(this).putKey("smstime", "");
                                        count = 0;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getRegisterCode();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.btn_user_speech://语音验证码的点击事件
                // The voice path sets flag 1 and calls getRegisterCode directly, without the
                // double-click guard or the throttle check above.
                flag = 1;
                getRegisterCode();
                break;
            case R.id.tv_user_pact://用户协议的点击事件
                // Opens the user agreement in H5Activity, passing title and url extras.
                Intent intentPact = new Intent(this, H5Activity.class);
                intentPact.putExtra("title", getString(R.string.user_agreement));
                intentPact.putExtra("url", getString(R.string.user_agreement_url));
                startActivity(intentPact);
                break;
        }
    }

    /**
     * 用户注册
     */
    public void userRegister() {
        // Checks run in a fixed order: number not empty, number exactly 11 characters, code
        // present, password present, password length 6 to 18, confirmation present, confirmation
        // matching, agreement checked. The first failure shows a toast and returns before any
        // network call. For example, "abc12" has length 5 and falls to the final else with
        // pwd_len_limit.
        final String loginName = etRegisterNumber.getText().toString().trim();
        final String userPassword = etRegisterPassword.getText().toString().trim();
        String validateCode = etRegisterCode.getText().toString().trim();
        String againPassword = et_register_password_again.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
            return;
        } else if (loginName.length() != 11) {
            Toast.makeText(this, "手机号码的长度有误", Toast.LENGTH_SHORT).show();
            return;
        } else if (CommonMethod.isEmpty(validateCode)) {
            Toast.makeText(this, getResources().getString(R.string.null_verification_code), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(userPassword)) {
            Toast.makeText(this, getResources().getString(R.string.pwd_len_limit), Toast.LENGTH_SHORT).show();
            return;
        } else if (userPassword.length() >= 6 && userPassword.length() <= 18) {
            if (CommonMethod.isEmpty(againPassword)) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (!userPassword.equals(againPassword)) {
                Toast.makeText(this, "输入密码与再次输入密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }else if (!cbPack.isChecked()) {
                Toast.makeText(this, getResources().getString(R.string.accept_user_agreement), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.pwd_len_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays visible until one of the listeners below hides it.
        showProgressDialog(getResources().getString(R.string.registering));
        // A fresh UUID is stored under "token" before the request. The request header itself sends
        // an empty token_id.
        String token = CommonUtil.getUUID();
        SharedPreferencesUtil.getInstance(this).putKey("token", token);
        // When status is "1", the merchant fields are saved and the user is sent to login.
        // getString throws JSONException when a key is missing, which lands in the catch with a
        // generic toast, and any keys written before the missing one stay stored. verifyStatus and
        // verifyResult use optString, so when absent they are saved as empty strings without
        // failing.
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(TAG, "register response:" + response);
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equals("1")) {
                        hideProgressDialog();
                        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(RegisterActivity.this);
                        sharedPreferencesUtil.putKey("merchantID", response.getString("merchantID"));
                        sharedPreferencesUtil.putKey("merchantName", response.getString("merchantName"));
                        sharedPreferencesUtil.putKey("parentID", response.getString("parentID"));
                        sharedPreferencesUtil.putKey("loginNumber", loginName);
                        sharedPreferencesUtil.putKey("mid", response.getString("mid"));
                        sharedPreferencesUtil.putKey("verify_status",response.optString("verifyStatus"));
                        sharedPreferencesUtil.putKey("verify_result",response.optString("verifyResult"));
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.registration_successful), Toast.LENGTH_SHORT).show();
                        // Sets the stored permission to "-" for the newly registered account.
                        SharedPreferencesUtil.getInstance(RegisterActivity.this).putKey("permission", "-");
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        // If a LoginActivity is already in the task, CLEAR_TOP finishes the
                        // activities above it, this one included, and brings that LoginActivity
                        // forward.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        hideProgressDialog();
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.an_exception_occurred), Toast.LENGTH_SHORT).show();
                }

            }
        };
        // Any Volley failure, including a timeout, hides the dialog and shows the poor-network
        // toast.
        final Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();

                Toast.makeText(RegisterActivity.this.getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject body = new JSONObject();
            String agent_id = et_agent_id.getText().toString().trim();
            // An empty agent id is sent as "0", in both the body and the header.
            if (agent_id==null || "".equals(agent_id)){
                agent_id = "0";
            }else{
                agent_id =  et_agent_id.getText().toString().trim();
            }
            LogUtils.dlyj(agent_id+"代理商编号");
            body.put("agentId", agent_id);
            // The body sends an empty channel, while the header sends "android".
            body.put("channel", "");
            body.put("loginName", loginName);
            body.put("userPassword", userPassword);
            body.put("validateCode", validateCode);


            // The header carries the agent id, the platform, an empty token_id and the app version
            // from HRTApplication.
            JSONObject head = new JSONObject();
            head.put("agentId", agent_id);
            head.put("channel", "android");
            head.put("token_id", "");
            head.put("version_no", HRTApplication.versionName);


            // The request is a single envelope with "body" and "header" objects.
            JSONObject requests = new JSONObject();
            requests.put("body", body);
            requests.put("header", head);

            VolleySingleton volleySingleton = VolleySingleton.getInstance(this);
            volleySingleton.addJsonObjectRequest(listener, errorlistener, requests, "https://api.vendor.example/CubeCoreConsole/merchant/register.do");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Counts code responses received by this activity instance. It starts at 0, is not read back
     * from preferences, and is written to smscount on every response.
     */
    private int count = 0;
    /**
     * Set by onClick before each request; 0 means text SMS and 1 means voice.
     */
    private int flag = 0;//0普通短信 1语音验证码

    /**
     * 获取注册验证码
     */
    private void getRegisterCode() {
        final String loginName = etRegisterNumber.getText().toString().trim();
        // The number is validated again here because the voice path reaches this method without
        // the onClick check.
        if (!TextUtils.isEmpty(loginName) && loginName.length() >= 11) {

        } else {
            Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request, so the buttons lock at once. Non-success
        // replies later undo this through cancel and onFinish.
        time.start();
        showProgressDialog("");
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Every parsed response is counted, whatever its status. When count reaches 5, the
                // current time is stored as smstime, which starts the 30-minute block checked in
                // onClick.
                count++;
                SharedPreferencesUtil.getInstance(RegisterActivity.this).putKey("smscount", String.valueOf(count));
                if (count == 5) {
                    SharedPreferencesUtil.getInstance(RegisterActivity.this).putKey("smstime", new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date()));
                }
                LogUtils.d(TAG, "response getCode:" + response);
                try {
                    LogUtils.d("response==" + response);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equals("1")) {
                        hideProgressDialog();
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), getResources().getString(R.string.send_code_hint), Toast.LENGTH_SHORT).show();
                    } else if (status.equals("2")) {
                        // CountDownTimer.cancel does not call onFinish, so it is called by hand to
                        // restore the button text, clickability and colour.
                        time.cancel();
                        time.onFinish();
                        hideProgressDialog();
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), getResources().getString(R.string.already_registered), Toast.LENGTH_SHORT).show();
                    } else {
                        time.cancel();
                        time.onFinish();
                        hideProgressDialog();
                        Toast.makeText(RegisterActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hides the dialog again so that the JSONException path also clears it.
                hideProgressDialog();
            }
        };

        final Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();

                Toast.makeText(RegisterActivity.this.getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject requests = new JSONObject();
            // sendType "0" asks for a text code and "1" for a voice code.
            if (flag == 0) {
                requests.put("sendType", "0");
            } else {
                requests.put("sendType", "1");
            }
            // The phone number is encrypted with OCJDesUtil.encryptThreeDESECB before it is sent,
            // and agentId comes from Constant.AGENT_ID, not from the input field.
            String loginNumber = OCJDesUtil.encryptThreeDESECB(loginName);
            requests.put("loginName", loginNumber);
            requests.put("agentId", "" + Constant.AGENT_ID);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/CubeCoreConsole/merchant/getRegisterCodeToDES.do", requests, listener, errorlistener);
            // Sets a 30000 ms timeout. With -1 as the retry count, Volley makes no retries after
            // the first failure.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, 1.0f));
            // The tag lets requestQueue.cancelAll(this) in onDestroy drop this request.
            jsonObjectRequest.setTag(this);
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // If building the request fails, the dialog is hidden and a generic error toast is
            // shown.
            hideProgressDialog();
            Toast.makeText(this, getResources().getString(R.string.an_exception_occurred), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any dialog left showing, for example when returning from H5Activity.
        hideProgressDialog();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the tagged requests stops their listeners from running after the activity is
        // gone, and cancelling the timer stops onTick from touching its views.
        requestQueue.cancelAll(this);
        time.cancel();
        super.onDestroy();
    }

    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {

        /**
         * Reads and writes the enclosing activity's buttons and isTick directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {          //计时完毕时触发
            // Restores the label and clickability, recolours the buttons from the current number
            // length, and clears isTick so the TextWatcher resumes recolouring.
            btnGetRegisterCode.setText(getResources().getString(R.string.get_code));
            btnGetRegisterCode.setClickable(true);
            btn_user_speech.setClickable(true);
            UpdateButtonBackground();

            isTick = false;

        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            // Re-disables both buttons on every tick. The off background is applied only on the
            // first tick, while isTick is still false, and setting isTick true also stops the
            // TextWatcher from recolouring.
            btnGetRegisterCode.setClickable(false);
            btn_user_speech.setClickable(false);
            btnGetRegisterCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds));
            if (!isTick) {
                //点击发送后就把获取手机验证码的按钮颜色改成无法点击的颜色
                btnGetRegisterCode.setBackgroundResource(R.drawable.shape_register_bt_bg_off);
                btn_user_speech.setBackgroundResource(R.drawable.shape_register_bt_bg_off);
            }

            isTick = true;
        }
    }

    /**
     * Written only by TimeCount and read by the TextWatcher and onTick. It is true while a
     * countdown is running.
     */
    private boolean isTick = false;//是否点击获取验证码

    /**
     * 根据输入的手机号是否有内容来改变获取验证码按钮的背景色
     */
    public void UpdateButtonBackground() {
        // A trimmed number of at least 11 characters shows the on background, and shorter input
        // shows off. For example, 10 digits stays off.
        if (etRegisterNumber.getText().toString().trim().length() >= 11) {
            btnGetRegisterCode.setBackgroundResource(R.drawable.shape_register_bt_bg_on);
            btn_user_speech.setBackgroundResource(R.drawable.shape_register_bt_bg_on);
        } else {
            btnGetRegisterCode.setBackgroundResource(R.drawable.shape_register_bt_bg_off);
            btn_user_speech.setBackgroundResource(R.drawable.shape_register_bt_bg_off);
        }
    }


}
