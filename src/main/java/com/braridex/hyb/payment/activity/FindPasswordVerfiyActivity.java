/*
 * Drives the step of password recovery where the user types a code sent to a phone number. The
 * number and merchant id arrive as intent extras through start, and initView starts a 60-second
 * countdown that disables the SMS and voice resend buttons. nextClick either asks the server for a
 * new code, with flag choosing text or voice, or hands the typed code to the presenter. The
 * presenter's answer returns through showInfo, which marks the code field right or wrong. On
 * success it opens the set-password screen with the current merchant id.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
import com.braridex.data.bean.FindPasswordVerfiyBean;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.BtnClickUtils;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.OCJDesUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.FindPasswordVerfiyPresenter;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.payment.utils.SeparatedEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc : 找回密码-校验验证码页面
 */
public class FindPasswordVerfiyActivity extends BasicActivity<FindPasswordVerfiyPresenter> {

    @Bind(R.id.tv_sms_verification)
    TextView tv_sms_verification;
    @Bind(R.id.tv_voice_verification)
    TextView tv_voice_verification;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.et_verfiy_code)
    SeparatedEditText et_verfiy_code;
    @Bind(R.id.tv_error_code)
    TextView tv_error_code;

    /**
     * Incremented on each successful code response and reset to zero when countDown clears the
     * 30-minute send window.
     */
    private int count = 0;
    private int type;
    private TimeCount time;
    /**
     * mMerchantId starts as the intent extra and is replaced by merchantID from each successful
     * code response; showInfo forwards this value to the next screen.
     */
    private String merchantID, mMerchantId;
    /**
     * 0 means SMS and 1 means voice; nextClick sets it before getRegisterCode reads it for the
     * request body, and TimeCount reads it to pick which button shows the seconds left.
     */
    private int flag = 0;
    private RequestQueue requestQueue;
    String telephoneNumber, verfiyCode;

    public static void start(Context from, String phoneNum,String merchantId) {
        Intent intent = new Intent(from, FindPasswordVerfiyActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("merchantId", merchantId);
        from.startActivity(intent);
    }

    @Override
    protected FindPasswordVerfiyPresenter getPresenter() {
        return new FindPasswordVerfiyPresenter(((BaseActivity) context()));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register_verfiy;
    }

    @Override
    public void initView() {
        super.initView();
        telephoneNumber = getIntent().getStringExtra("phoneNum");
        mMerchantId = getIntent().getStringExtra("merchantId");
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // 60000 ms in total with a tick every 1000 ms; it starts at once because the code counts
        // as already sent when this screen opens.
        time = new TimeCount(60000, 1000);
        time.start();
        String formartPhoneNum = HybUtils.formartPhoneNum(telephoneNumber);
        // Falls back to the raw number when the formatter returns null or an empty string.
        tv_tips.setText("验证码已发送至" + (TextUtils.isEmpty(formartPhoneNum) ? telephoneNumber : formartPhoneNum));
    }

    @Override
    protected void load() {
        // An empty phone extra ends the screen with a toast before the user can do anything.
        if (telephoneNumber.equals("")) {
            ToastUtil.show("手机号有误，请重新输入");
            finish();
        }
    }

    /**
     * 短信验证、语音验证及下一步的点击事件.
     */
    @OnClick({R.id.tv_sms_verification, R.id.tv_voice_verification, R.id.bt_set_password})
    public void nextClick(TextView tv) {
        // One handler serves all three buttons, so the view id decides the action; the two resend
        // buttons differ only in the flag value, which must be set before getRegisterCode runs.
        switch (tv.getId()) {
            case R.id.tv_sms_verification:
                flag = 0;
                getRegisterCode();
                break;
            case R.id.tv_voice_verification:
                flag = 1;
                getRegisterCode();
                break;
            case R.id.bt_set_password:
                verfiyCode=et_verfiy_code.getText().toString();
                // The result of the check arrives later through showInfo, not as a return value.
                presenter.checkVerifyCode(telephoneNumber,verfiyCode);
                break;
            default:
                break;
        }
    }

    /**
     * countDownTimer.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The button that was counting down gets its label back, then both buttons become
            // clickable again in their normal tint.
            if (flag != 1) {
                tv_sms_verification.setText("重新发送");
            } else {
                tv_voice_verification.setText("语音验证");
            }
            tv_sms_verification.setText("重新发送");
            tv_sms_verification.setClickable(true);
            tv_voice_verification.setClickable(true);
            tv_sms_verification.setTextColor(Color.parseColor("#5280fa"));
            tv_voice_verification.setTextColor(Color.parseColor("#5280fa"));


        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Every tick disables both buttons again, so neither can be pressed during the
            // countdown. Only the button matching flag shows the time left; for example, 42500 ms
            // left shows 42 followed by the seconds string.
            tv_sms_verification.setClickable(false);
            tv_voice_verification.setClickable(false);
            tv_sms_verification.setTextColor(Color.parseColor("#b6bdd0"));
            tv_voice_verification.setTextColor(Color.parseColor("#b6bdd0"));
            if (flag == 1) {
                tv_voice_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            } else {
                tv_sms_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            }
        }

    }

    /**
     * 发送验证码
     */
    private void getRegisterCode() {
        final String loginNameT = telephoneNumber;
        // Numbers shorter than 11 characters are refused before any request is made; otherwise the
        // countdown restarts and a loading indicator stays up until a response or an error
        // arrives.
        if (TextUtils.isEmpty(loginNameT) || loginNameT.length() < 11) {
            Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
        } else {
            // Restarting the countdown keeps both resend buttons disabled while the request is in
            // flight.
            time.start();
            showLoading();
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    count++;
                    try {
                        LogUtils.d("response==" + response);
                        String status = response.getString("status");
                        String message = response.getString("message");
                        // Status "1" means the code was sent: the returned merchant id is kept and
                        // the send limit is checked. Any other status stops the countdown, shows
                        // the server message and closes the screen.
                        if (status.equals("1")) {
                            mMerchantId = response.getString("merchantID");
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_code_hint),
                                    Toast.LENGTH_SHORT).show();
                            countDown();
                        } else {
                            time.cancel();
                            // cancel stops further ticks, and calling onFinish directly restores
                            // the buttons at once, because a cancelled timer does not call
                            // onFinish itself.
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both branches and after a JSON error, so the loading indicator is
                    // hidden even when a response field is missing.
                    hideLoading();

                }
            };
            Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure is handled like a refused send: the buttons are restored,
                    // a toast is shown and the screen closes.
                    time.cancel();
                    time.onFinish();
                    hideLoading();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            };

            try {
                JSONObject jsonRequest = new JSONObject();
                if (flag == 0) {
                    // The sendType string mirrors flag: "0" for text and "1" for voice.
                    jsonRequest.put("sendType", "0");  //0,文字；1，语音

                } else {
                    jsonRequest.put("sendType", "1");
                }
                // The login name is sent 3DES-encrypted, and the agent id is sent as a string.
                jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(loginNameT));
                jsonRequest.put("agentId", "" + Constant.AGENT_ID);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        "https://agent.example/admin/merchant/getCodeToDES.do",
                        jsonRequest, listener, errorlistener);
                // Each attempt gets a 30-second timeout; with a maximum retry count of -1, Volley
                // makes no retry after a timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Tagging the request with the activity lets onDestroy cancel every request this
                // screen has queued.
                request.setTag(this);
                requestQueue.add(request);
            } catch (Exception e) {
                hideLoading();
                e.printStackTrace();
            }

        }
    }

    /**
     * 校验短信发送次数限制.
     */
    private void countDown() {
        // Calls within 3000 ms of the previous one are ignored. Once the stored smscount reads
        // "5", the stored smstime decides whether the counter is reset or the user is told how
        // long to wait.
        if (!BtnClickUtils.isFastDoubleClick(3000)) {
            if (TextUtils.isEmpty(telephoneNumber) || telephoneNumber.length() < 11) {
                Toast.makeText(this, getResources().getString(R.string.phone_wrong_number),
                        Toast.LENGTH_SHORT).show();
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            try {
                if (SharedPreferencesUtil.getInstance(this).getKey("smscount").equals("5")) {
                    String tempdate = SharedPreferencesUtil.getInstance(this).getKey("smstime");
                    if (!tempdate.equals("")) {
                        Date temp = formatter.parse(tempdate);
                        // Whole minutes since the stored send time. For example, a time 12 minutes
                        // ago gives 12, which is not over 30, so the toast shows 18 minutes left;
                        // after 31 minutes the count and the time are reset.
                        long time = (System.currentTimeMillis() - temp.getTime()) / 1000 / 60;
                        if (time > 30) {
                            SharedPreferencesUtil.getInstance(this).putKey("smscount", "0");
                            SharedPreferencesUtil.getInstance(this).putKey("smstime", "");
                            count = 0;
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.send_msg_hint1) + (30 - time) + getResources().getString(R.string.send_msg_hint2),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            } catch (Exception e) {
                // A date that fails to parse ends up here and leaves the stored values unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the queued requests tagged with this activity and stops the timer, so no
        // callback touches the views after destroy.
        requestQueue.cancelAll(this);
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void showInfo(Map map) {
        super.showInfo(map);
        // Reads the presenter's result under the key "dataBean". Status "1" clears the error state
        // and moves on; otherwise the server message is shown under the code field, or a fixed
        // fallback when that message is empty. A null map gets the same fallback.
        if (map != null){
            FindPasswordVerfiyBean dataBean = (FindPasswordVerfiyBean) map.get("dataBean");
            String status = dataBean.getStatus();
            String message = dataBean.getMessage();
            if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                setCodeState(true,"");
                ForgetPwdSetPasswordActivity.start(this,mMerchantId,telephoneNumber);
            } else if (!TextUtils.isEmpty(message)){
                setCodeState(false,message);
            }else {
                setCodeState(false,"校验验证码失败");
            }
        }else {
            setCodeState(false,"校验验证码失败");
        }
    }

    /**
     * 验证码的输入状态
     * @param isCodeRight
     */
    private void setCodeState(boolean isCodeRight,String text) {
        // True restores the normal border and hides the error text with INVISIBLE, which keeps its
        // space so the layout does not shift; false sets the error border and shows the given
        // text.
        if (isCodeRight){
            et_verfiy_code.setBorderColor(Color.parseColor("#b6bdd0"));
            tv_error_code.setVisibility(View.INVISIBLE);
        }else {
            et_verfiy_code.setBorderColor(Color.parseColor("#F74948"));
            tv_error_code.setText(text);
            tv_error_code.setVisibility(View.VISIBLE);
        }
    }
}
