/*
 * Runs the verification-code login screen: it shows the number a code went to, lets the user ask
 * for the code again by SMS or by voice, fills the code in from incoming messages and submits it
 * through the presenter. initView wires the listeners, registers an SMS broadcast receiver and
 * starts a 60-second TimeCount that locks the resend buttons. getRegisterCode posts the resend
 * request with Volley and, on success, installs an SmsContentUtil observer and checks the send
 * limit in countDown. The presenter answers a login attempt through showInfo, which stores
 * merchant details in preferences and opens LMFMainActivity. onDestroy undoes the receiver, timer,
 * observer and queued requests set up earlier.
 */
package com.braridex.hyb.payment.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.braridex.hyb.payment.receiver.SMSBroadCastReceiver;
import com.braridex.hyb.payment.utils.SeparatedEditText;
import com.braridex.hyb.payment.utils.SmsContentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginActivity extends BasicActivity<QuickLoginPresenter> implements View.OnClickListener, SMSBroadCastReceiver.OnReceiveSMSListener {
    @Bind(R.id.tv_sms_verification)
    TextView tv_sms_verification;
    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_titlebar_back_title;
    @Bind(R.id.tv_voice_verification)
    TextView tv_voice_verification;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.et_verfiy_code)
    SeparatedEditText et_verfiy_code;
    @Bind(R.id.bt_get_message)
    Button bt_get_message;
    @Bind(R.id.tv_error_messagecode)
    TextView tv_error_messagecode;
    /**
     * Shared Volley queue; requests added here carry this activity as their tag so onDestroy can
     * cancel them.
     */
    private RequestQueue requestQueue;
    /**
     * Resend lockout timer, created once in initView and reused; it is started on entry and again
     * before each resend.
     */
    private TimeCount time;
    String telephoneNumber;
    String verfiyCode;
    private int flag = 0;//验证码发送方式,0代表短信验证, 1代表语音验证
    private String merchantID;
    /**
     * Raised on every resend response and every login response, and set back to 0 only when
     * countDown clears an expired send limit.
     */
    private int count = 0;
    /**
     * Current SMS content observer, kept so it can be unregistered before a replacement is
     * installed and again in onDestroy.
     */
    private SmsContentUtil smsContentUtil;
    /**
     * Created with the activity but registered only in initView, which pairs with the unregister
     * in onDestroy.
     */
    private SMSBroadCastReceiver mSMSBroadcastReceiver = new SMSBroadCastReceiver();


    /**
     * The extra key must match the one initView reads, or telephoneNumber is null there.
     */
    public static void start(Context form, String phoneNum) {
        Intent intent = new Intent(form, QuickLoginActivity.class);
        intent.putExtra("telephoneNumber", phoneNum);
        form.startActivity(intent);
    }

    @Override
    protected QuickLoginPresenter getPresenter() {
        // The presenter receives this activity as its BaseActivity and reports results back
        // through showInfo.
        return new QuickLoginPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_quick_login;
    }

    /**
     * API 23 is declared because checkSelfPermission on the activity exists only from that level.
     */
    @TargetApi(23)
    @Override
    public void initView() {
        super.initView();
        tv_titlebar_back_title.setText("验证码登录");
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        telephoneNumber = getIntent().getStringExtra("telephoneNumber");
        tv_sms_verification.setOnClickListener(this);
        tv_voice_verification.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms. Starting it here locks both resend buttons
        // for the first minute, matching the tip below that says a code has already been sent.
        time = new TimeCount(60000, 1000);
        time.start();
        tv_tips.setText("验证码已发送至" + telephoneNumber);
        bt_get_message.setOnClickListener(this);
        // Incoming SMS broadcasts reach onReceived, which writes the message into the code field.
        mSMSBroadcastReceiver.setOnReceiveSMSListener(this);
        registerReceiver(mSMSBroadcastReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        // READ_SMS is requested with request code 1 when it is missing; the receiver above is
        // registered either way.
        if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
        }
    }

    @Override
    protected void load() {
        // Only an empty number is reported, and the screen stays open.
        if (telephoneNumber.equals("")) {
            ToastUtil.show("手机号格式不正确");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_message:
                // The typed code is taken as it stands; its length is not checked before
                // submitting.
                verfiyCode = et_verfiy_code.getText().toString();
                TelephonyManager tm = (TelephonyManager) this
                        .getSystemService(TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                // A null or empty device id falls back to the ANDROID_ID setting before the login
                // call.
                if (null == deviceId || "".equals(deviceId)) {
                    deviceId = Settings.System.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                presenter.verfiyCodeLogin(telephoneNumber,verfiyCode,deviceId);
                break;
            case R.id.tv_sms_verification:
                // flag records the chosen channel; both the request body and the TimeCount labels
                // read it.
                flag = 0;
                getRegisterCode();
                break;
            case R.id.tv_voice_verification:
                flag = 1;
                getRegisterCode();
                break;
        }
    }

    private void getRegisterCode() {
        // No number, or one shorter than 11 characters, ends here with a toast and sends no
        // request.
        if (!TextUtils.isEmpty(telephoneNumber) && telephoneNumber.length() >= 11) {
            // The timer starts before the request so both buttons stay disabled while it is in
            // flight; a failure cancels it again.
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
                        // Status "1" means the code went out. Any earlier observer is unregistered
                        // first so only one SmsContentUtil watches the SMS provider, and then the
                        // send limit is checked.
                        if (status.equals("1")) {
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_code_hint), Toast.LENGTH_SHORT).show();
                            if (smsContentUtil != null)
                                getContentResolver().unregisterContentObserver(smsContentUtil);
                            smsContentUtil = new SmsContentUtil(new Handler(), QuickLoginActivity.this, et_verfiy_code);
                            getContentResolver()
                                    .registerContentObserver(Uri.parse("content://sms/"), true,
                                            smsContentUtil);
                            countDown();
                        } else if (status.equals("2")) {
                            // CountDownTimer.cancel does not call onFinish, so it is called
                            // directly to restore the labels, colours and clickability for another
                            // try.
                            time.cancel();
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            time.cancel();
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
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
                    // A network error undoes the lockout the same way a rejected request does.
                    time.cancel();
                    time.onFinish();
                    hideLoading();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                }
            };
            try {
                JSONObject jsonRequest = new JSONObject();
                // sendType carries flag: "0" for SMS and "1" for voice.
                if (flag == 0)
                    jsonRequest.put("sendType", "0");
                else
                    jsonRequest.put("sendType", "1");
                // The phone number is sent encrypted by OCJDesUtil's Triple DES ECB helper. Any
                // exception from it or from building the body is caught below, and then nothing is
                // queued.
                jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(telephoneNumber));
                jsonRequest.put("agentId", "" + Constant.AGENT_ID);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://agent.example/AdminConsole/merchant/getCodeToDES.do", jsonRequest, listener, errorlistener);
                // 30000 ms socket timeout with a backoff multiplier of 1.0.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, 1.0f));
                // The tag is the activity itself, which matches cancelAll(this) in onDestroy.
                request.setTag(this);
                requestQueue.add(request);
            } catch (Exception ex) {
                hideLoading();
                ToastUtil.show(getResources().getString(R.string.an_exception_occurred));
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        // Only the VERFIYTIONCODE result is handled; other request types pass through with no
        // effect.
        switch (type) {
            case VERFIYTIONCODE:
                count++;
                try {
                    // The presenter puts a QuickLoginBean under "quickLoginBean". A missing or
                    // wrongly typed entry throws, is caught below and leaves only the spinner
                    // hidden.
                    QuickLoginBean codeLoginBean = (QuickLoginBean) map.get("quickLoginBean");
                    String status = codeLoginBean.getStatus();
                    String message = codeLoginBean.getMessage();
                    merchantID = codeLoginBean.getMerchantID();
                    // Status "1" with an empty merchant id shows a warning and goes no further;
                    // any other merchant id stores the account fields and opens the main screen.
                    if (status.equals("1")) {
                        if ("".equals(merchantID)) {
                            ToastUtil.show("商户ID为空");
                        } else {

                            Intent intent = new Intent(this, LMFMainActivity.class);
                            SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(this);
                            // These preference keys hold the logged-in account: "business" gets
                            // the merchant name, and both "jhmid" and "mid" get the jhmid value.
                            SharedPreferencesUtil.getInstance(this).putKey("merchantID", merchantID);
                            instance.putKey("merchantName", codeLoginBean.getMerchantName());
                            instance.putKey("business", codeLoginBean.getMerchantName());
                            instance.putKey("parentID", codeLoginBean.getParentID());
                            instance.putKey("jhmid", codeLoginBean.getJhmid());
                            instance.putKey("mid", codeLoginBean.getJhmid());
                           // mid is also written to the data module's own preferences store, so
                           // both stores hold the same value.
                           com.braridex.data.utils.SharedPreferencesUtil.getInstance(this).putKey("mid",codeLoginBean.getJhmid());
                            instance.putKey("agentId", codeLoginBean.getAgentId());
                            instance.putKey("isJuHeMerchant", codeLoginBean.getIsJuHeMerchant());//是否是合并的商户
                            instance.putKey("isHeadOffice", codeLoginBean.getIsHeadOffice());//是否是总店
                            instance.putKey("isLmfHead", codeLoginBean.getIsLmfHead());
                            instance.putKey("isLiMaFuMerchant", codeLoginBean.getIsLiMaFuMerchant());
                            SharedPreferencesUtil.getInstance(this).putKey("isJhMidBindTid", codeLoginBean.getIsJhMidBindTid());
                            //是否总店
                            instance.putKey("isHeadOffice", codeLoginBean.getIsHeadOffice());
                            //是否绑定设备商户
                            SharedPreferencesUtil.getInstance(this).putKey("JhMidBindTid", "0");
                            //合作伙伴商户
                            instance.putKey("isPartnerMer", codeLoginBean.getIsPartnerMer());

                            instance.putKey("topAgentId", codeLoginBean.getTopAgentId());
                            instance.putKey("topAgentName", codeLoginBean.getTopAgentName());
                            startActivity(intent);
                        }

                        hideLoading();
                        // The server message is shown for every status "1" reply, including one
                        // that stopped on an empty merchant id.
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    } else {
                        hideLoading();
                        // A failed login shows the message under the field and recolours the code
                        // input's border; a null message leaves the screen as it was.
                        if (message != null) {
                            tv_error_messagecode.setVisibility(View.VISIBLE);
                            tv_error_messagecode.setText(message);
                            et_verfiy_code.setBorderColor(Color.parseColor("#F74948"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                hideLoading();
                break;
        }
    }

    private void countDown() {
        // A call within 3000 ms of the previous one is ignored.
        if (BtnClickUtils.isFastDoubleClick(3000))
            return;
        // This toast only warns, and the limit check below still runs.
        if (TextUtils.isEmpty(telephoneNumber) || telephoneNumber.length() < 11) {
            Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
        }
        SimpleDateFormat s = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        try {
            // The limit applies only once "smscount" equals "5". Elapsed minutes use integer
            // division, so a stored time 12 min 50 s ago gives 12 and the toast reports 30 - 12 =
            // 18 minutes left. Past 30 minutes, both keys and count are reset.
            if (SharedPreferencesUtil.getInstance(this).getKey("smscount").equals("5")) {
                String tempdate = SharedPreferencesUtil.getInstance(this).getKey("smstime");
                if (!tempdate.equals("")) {
                    // smstime must follow the yy-MM-dd HH:mm:ss pattern; a parse failure is caught
                    // and printed, which skips the check.
                    Date temp = s.parse(tempdate);
                    if ((System.currentTimeMillis() - temp.getTime()) / 1000 / 60 > 30) {
                        SharedPreferencesUtil.getInstance(this).putKey("smscount", "0");
                        SharedPreferencesUtil.getInstance(this).putKey("smstime", "");
                        count = 0;
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.send_msg_hint1) + (30 - (System.currentTimeMillis() - temp.getTime()) / 1000 / 60) + getResources().getString(R.string.send_msg_hint2), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Puts back the labels, re-enables both buttons and returns them to the active colour.
            // It runs when the 60 s elapse and also when a failed request calls it directly.
            if (flag == 1)
                tv_voice_verification.setText(getResources().getString(R.string.Voice_verification));
            else
                tv_sms_verification.setText(getResources().getString(R.string.get_code));
            tv_sms_verification.setText(getResources().getString(R.string.get_code));
            tv_sms_verification.setClickable(true);
            tv_voice_verification.setClickable(true);
            tv_sms_verification.setTextColor(Color.parseColor("#5280fa"));
            tv_voice_verification.setTextColor(Color.parseColor("#5280fa"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick disables and greys both buttons again. Only the chosen channel shows the
            // countdown, so 59400 ms left shows 59 followed by the seconds string.
            tv_sms_verification.setClickable(false);
            tv_voice_verification.setClickable(false);
            tv_sms_verification.setTextColor(Color.parseColor("#b6bdd0"));
            tv_voice_verification.setTextColor(Color.parseColor("#b6bdd0"));
            if (flag == 1)
                tv_voice_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            else
                tv_sms_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        // Each step undoes one registration from initView or getRegisterCode. The timer is
        // cancelled so that no tick touches the views after destruction.
        unregisterReceiver(mSMSBroadcastReceiver);
        time.cancel();
        if (smsContentUtil != null)
            getContentResolver().unregisterContentObserver(smsContentUtil);
        requestQueue.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onReceived(String message) {

        // Whatever string the receiver passes goes into the code field, and submission still waits
        // for the button.
        et_verfiy_code.setText(message);

    }
}
