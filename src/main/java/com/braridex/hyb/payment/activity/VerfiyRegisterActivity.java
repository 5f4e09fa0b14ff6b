/*
 * Lets a user request a verification code for a phone number, by text message or voice call, and
 * then submit it to log in. initView reads the mode and number from the launching intent and wires
 * the clicks, then load asks for the first code. getRegisterCode posts the encrypted number
 * through the shared Volley queue and starts a 60-second TimeCount that locks both resend links,
 * and failure replies cancel it early. Submitting the code goes through QuickLoginPresenter, whose
 * reply arrives in showInfo, which stores the merchant ID and opens the main screen on success.
 * The flag field, set by whichever resend link was tapped, picks both the sendType sent and which
 * link shows the countdown.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braridex.data.bean.QuickLoginBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.LMFMainActivity;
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
import com.braridex.hyb.payment.presenter.QuickLoginPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 验证页面
 */
public class VerfiyRegisterActivity extends BasicActivity<QuickLoginPresenter> implements View.OnClickListener{

    @Bind(R.id.tv_sms_verification)
    TextView tv_sms_verification;
    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_titlebar_back_title;
    @Bind(R.id.tv_voice_verification)
    TextView tv_voice_verification;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.et_verfiy_code)
    EditText et_verfiy_code;
    @Bind(R.id.bt_get_message)
    Button bt_get_message;
    /**
     * Read from the "telephoneNumber" intent extra in initView and used for every code request and
     * login.
     */
    String telephoneNumber;
    String verfiyCode;
    /**
     * Filled from the login reply and saved to shared preferences under "merchantID" before the
     * main screen opens.
     */
    private String merchantID;
    private int type; //1为身份认证页面 2为快捷登录
    /**
     * Requests are tagged with this activity so onDestroy can cancel exactly this screen's
     * requests.
     */
    private RequestQueue requestQueue;
    private TimeCount time;
    private int flag = 0;//0短信验证 1语音验证
    /**
     * Raised on each code reply and each login reply, and reset to 0 only when countDown finds the
     * 30-minute limit has passed.
     */
    private int count = 0;

    @Override
    protected QuickLoginPresenter getPresenter() {
        // The presenter gets this screen as its BaseActivity and reports login results back
        // through showInfo.
        return new QuickLoginPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initView() {
        super.initView();
        // Defaults to 0 when the extra is missing, and then neither branch runs, so the title
        // keeps the layout's text.
        type = getIntent().getIntExtra("type",0);
        if(type == 2){
            tv_titlebar_back_title.setText("验证码登录");
        }else if(type == 1){
            tv_titlebar_back_title.setText("身份验证");
        }
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        telephoneNumber = getIntent().getStringExtra("telephoneNumber");
        tv_sms_verification.setOnClickListener(this);
        tv_voice_verification.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, so the resend link counts down in whole
        // seconds.
        time=new TimeCount(60000, 1000);
        // The tip names the number before any request has been answered.
        tv_tips.setText("验证码已发送至"+telephoneNumber);
        bt_get_message.setOnClickListener(this);
    }

    @Override
    protected void load() {
        // Only an empty number is rejected here, and getRegisterCode then applies its own length
        // check.
        if (telephoneNumber.equals("")) {
            ToastUtil.show("手机号格式不正确");
        } else {
            getRegisterCode();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_get_message:
                // The code is taken as typed and sent with no local check.
                verfiyCode = et_verfiy_code.getText().toString();

                String imei = null;
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // When the telephony device id is null or empty, the ANDROID_ID setting is used
                // instead, so some identifier still reaches the presenter.
                imei = tm.getDeviceId();
                boolean isEmptyImei = imei == null || "".equals(imei);
                if (isEmptyImei) {
                    imei = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                // The answer comes back later in showInfo under VERFIYTIONCODE.
                presenter.verfiyCodeLogin(telephoneNumber,verfiyCode,imei);
                break;
            case R.id.tv_sms_verification:
                // flag must be set before the request, because getRegisterCode reads it for
                // sendType and onTick reads it to choose which link counts down.
                flag=0;
                getRegisterCode();
                break;
            case R.id.tv_voice_verification:
                flag= 1;
                getRegisterCode();
                break;
        }
    }
    /**
     * Needs a non-empty number of at least 11 characters; a 10-character number only shows
     * phone_wrong_number and sends nothing. The timer starts before the request, so both links
     * lock while the server answers.
     */
    private void getRegisterCode() {
        if (!TextUtils.isEmpty(telephoneNumber) && telephoneNumber.length() >= 11) {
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
                        // Status "1" means the code was sent, "2" shows the already_registered
                        // text, and any other value shows the server's own message.
                        if (status.equals("1")){
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_code_hint), Toast.LENGTH_SHORT).show();
                            countDown();
                        }else if(status.equals("2")){
                            time.cancel();
                            // cancel stops the ticks but does not call onFinish, so it is called
                            // directly to restore the link text and make both links clickable
                            // again.
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_registered), Toast.LENGTH_SHORT).show();
                        }else{
                            time.cancel();
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every branch, including a parse failure, so the spinner never
                    // stays up.
                    hideLoading();
                }
            };
            Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts release the links at once, as the failure
                    // statuses do.
                    time.cancel();
                    time.onFinish();
                    hideLoading();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                }
            };
            try {

                JSONObject jsonRequest = new JSONObject();
                if(flag == 0){
                    jsonRequest.put("sendType","0"); //短信验证码
                }else{  //语音验证码
                    jsonRequest.put("sendType","1");
                }
                // The number is encrypted with OCJDesUtil before sending, and the agent id goes as
                // a string.
                jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(telephoneNumber));
                jsonRequest.put("agentId", Constant.AGENT_ID+"");
                final String Url = "https://agent.example/AdminConsole/merchant/getCodeToDES.do";
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Url, jsonRequest, listener, errorlistener);
                // A 30-second timeout; with a retry count of -1, Volley has no attempts left after
                // a timeout and goes straight to the error listener.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, 1.0f));
                request.setTag(this);
                requestQueue.add(request);
            } catch (Exception e) {
                hideLoading();
                Toast.makeText(this, getResources().getString(R.string.an_exception_occurred), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
            // Only VERFIYTIONCODE is handled, and any other request index is ignored.
            switch (type) {
                case VERFIYTIONCODE:
                    count++;
                    try {
                        // The presenter is expected to put a QuickLoginBean under
                        // "quickLoginBean"; a missing or different value throws and is caught
                        // below.
                        QuickLoginBean codeLoginBean = (QuickLoginBean) map.get("quickLoginBean");
                        String status = codeLoginBean.getStatus();
                        String message = codeLoginBean.getMessage();
                        merchantID = codeLoginBean.getMerchantID();
                        // On status "1", an empty merchant ID shows a toast and stays on this
                        // screen, and any other ID is saved and LMFMainActivity starts. The server
                        // message shows in every case.
                        if (status.equals("1")){
                            if("".equals(merchantID)){
                                ToastUtil.show("商户ID为空");
                            }else{
                                Intent intent = new Intent(this, LMFMainActivity.class);
                                SharedPreferencesUtil.getInstance(this).putKey("merchantID", merchantID);
                                startActivity(intent);
                            }
                            hideLoading();
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                        } else{
                            hideLoading();
                            Toast.makeText(this, message,Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after a caught exception, so the spinner is hidden on every path.
                    hideLoading();
                    break;
        }
    }

    /**
     * Countdown bound to this activity: ticks lock the resend links and show the seconds left, and
     * the finish restores them. The error paths also call it directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Both branches set the same voice text; the SMS link is always reset to get_code.
            if(flag == 1){
                tv_voice_verification.setText(getResources().getString(R.string.Voice_verification));
            }else{
                tv_voice_verification.setText(getResources().getString(R.string.Voice_verification));
            }
            tv_sms_verification.setText(getResources().getString(R.string.get_code));
            tv_sms_verification.setClickable(true);
            tv_voice_verification.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on every tick, so taps during the countdown cannot start another
            // request.
            tv_sms_verification.setClickable(false);
            tv_voice_verification.setClickable(false);
            if(flag == 1){
                // With 45000 ms left this shows 45, then the seconds string, then the resend
                // suffix.
                tv_voice_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            }else{
                tv_sms_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            }
        }
    }

    /**
     * Runs after a code is sent, and does nothing when BtnClickUtils.isFastDoubleClick(3000)
     * returns true. When "smscount" is "5" and "smstime" holds a time, it works out the minutes
     * since then. After more than 30 minutes it clears both keys and count; before that it shows
     * how many minutes are left.
     */
    private void countDown() {
        if (!BtnClickUtils.isFastDoubleClick(3000)) {
            if (TextUtils.isEmpty(telephoneNumber)
                    || telephoneNumber.length() < 11) {
                Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
            }
            SimpleDateFormat s = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            try {
                String smsCount = SharedPreferencesUtil.getInstance(this).getKey("smscount");
                if (smsCount.equals("5")) {
                    String tempdate = SharedPreferencesUtil.getInstance(this).getKey("smstime");
                    if (!tempdate.equals("")) {
                        Date d = s.parse(tempdate);

                        // Integer division drops partial minutes: 12 min 30 s since 10:00:00 gives
                        // c = 12, so the toast shows 18.
                        long c = (System.currentTimeMillis() - d.getTime()) / 1000 / 60;
                        if (c > 30) {
                            SharedPreferencesUtil.getInstance(this).putKey("smscount", "0");
                            SharedPreferencesUtil.getInstance(this).putKey("smstime", "");
                            count = 0;
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.send_msg_hint1) + (30 - c) + getResources().getString(R.string.send_msg_hint2), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping tagged requests keeps their listeners from touching views after destroy; the
        // timer is cancelled for the same reason, and the null check covers a destroy before
        // initView ran.
        this.requestQueue.cancelAll(this);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
