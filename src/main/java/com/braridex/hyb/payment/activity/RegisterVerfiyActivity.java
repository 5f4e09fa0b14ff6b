/*
 * Runs the registration verification step: it shows the number a code was sent to, lets the user
 * request a new SMS or voice code, and checks the typed code. The flag field links the request and
 * the countdown, choosing both the sendType sent to the server and which button label shows the
 * seconds left. One TimeCount timer is shared by the page: it starts when the view opens and
 * restarts on each request, and failure paths end it early. Code checking goes through the
 * presenter, and showInfo turns its result map into either the set-password screen or an error
 * under the input.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braridex.data.bean.RegisterVerfiyBean;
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
import com.braridex.hyb.payment.presenter.RegisterVerfiyPresenter;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.payment.utils.SeparatedEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册验证页
 */
public class RegisterVerfiyActivity extends BasicActivity<RegisterVerfiyPresenter> implements View.OnClickListener {
    @Bind(R.id.tv_sms_verification)
    TextView tv_sms_verification;
    @Bind(R.id.tv_voice_verification)
    TextView tv_voice_verification;

    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.et_verfiy_code)
    SeparatedEditText et_verfiy_code;
    @Bind(R.id.bt_set_password)
    TextView bt_set_password;
    @Bind(R.id.tv_error_code)
    TextView tv_error_code;
    private RequestQueue requestQueue;
    private String mPhoneNum;
    private String mMerchantId;
    private int flag = 0;
    private int count = 0;
    private int type;

    private TimeCount time;
    String verfiyCode;


    /**
     * initView reads the number back from the "phoneNum" extra, so callers should open this screen
     * through this method.
     */
    public static void start(Context from, String phoneNum) {
        Intent intent = new Intent(from, RegisterVerfiyActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        from.startActivity(intent);
    }

    @Override
    protected RegisterVerfiyPresenter getPresenter() {
        return new RegisterVerfiyPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register_verfiy;
    }

    @Override
    public void initView() {
        super.initView();
        // Requests added to the shared queue are tagged with this activity, so onDestroy can
        // cancel only its own.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        tv_sms_verification.setOnClickListener(this);
        tv_voice_verification.setOnClickListener(this);
        // 60 seconds with one tick per second; it starts at once, which fits the tip saying a code
        // was already sent.
        time = new TimeCount(60000, 1000);
        time.start();
        String formatPhoneNum= HybUtils.formartPhoneNum(mPhoneNum);
        // If the formatted number comes back empty, the raw number is shown instead.
        tv_tips.setText("验证码已发送至"+(TextUtils.isEmpty(formatPhoneNum)? mPhoneNum:formatPhoneNum));
        bt_set_password.setOnClickListener(this);
    }

    @Override
    protected void load() {
        // An empty number cannot receive a code, so the user gets a toast and the screen closes.
        if (mPhoneNum.equals("")) {
            ToastUtil.show("手机号格式不正确");
            RegisterVerfiyActivity.this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sms_verification://短信确认
                // Flag 0 sends sendType "0" and counts down on the SMS label; flag 1 sends "1" and
                // counts down on the voice label.
                flag = 0;
                getRegisterCode();
                break;
            case R.id.tv_voice_verification://语音确认
                flag = 1;
                getRegisterCode();
                break;
            case R.id.bt_set_password:
                //校验
                verfiyCode=et_verfiy_code.getText().toString();
                // The check is handed to the presenter; showInfo below handles the map carrying
                // the RegisterVerfiyBean result.
                presenter.checkVerifyCode(mPhoneNum,verfiyCode);
                break;
            default:
                break;
        }
    }

    private void getRegisterCode() {

        // An invalid number only gets a toast; no request is sent and the timer is left as it is.
        if (!HybUtils.checkPhoneNum(mPhoneNum)) {
            Toast.makeText(RegisterVerfiyActivity.this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
        } else {
            // start() restarts the 60-second countdown from the top, so both buttons stay disabled
            // while the request is in flight.
            time.start();
            showLoading();
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Counts every response, whether it succeeds or fails; countDown sets it back
                    // to 0 once the 30-minute wait has passed.
                    count++;
                    try {
                        LogUtils.d("response==" + response);
                        String status = response.getString("status");
                        String message = response.getString("message");
                        if (status.equals("1")) {
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_code_hint), Toast.LENGTH_SHORT).show();
                            countDown();
                        } else if (status.equals("2")) {//已经注册
                            // cancel() stops further ticks, and calling onFinish() directly puts
                            // the labels, colors and clickability back at once rather than after
                            // the full minute.
                            time.cancel();
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.already_registered), Toast.LENGTH_SHORT).show();
                        } else {
                            time.cancel();
                            time.onFinish();
                            hideLoading();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also runs when the JSON lacks "status" or "message", so the loading view
                    // never stays up after a reply.
                    hideLoading();
                }
            };

            // A network or server error resets the buttons the same way a failed status does.
            Response.ErrorListener errorlistener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    time.cancel();
                    time.onFinish();
                    hideLoading();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                }
            };
            try {
                JSONObject jsonRequest = new JSONObject();
                if (flag == 0) {
                    jsonRequest.put("sendType", "0");
                } else {
                    jsonRequest.put("sendType", "1");
                }
                // The phone number is sent through OCJDesUtil.encryptThreeDESECB, never in plain
                // form.
                jsonRequest.put("loginName", OCJDesUtil.encryptThreeDESECB(mPhoneNum));
                jsonRequest.put("agentId", Constant.AGENT_ID + "");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        "https://agent.example/AdminConsole/merchant/getRegisterCodeToDES.do", jsonRequest,
                        listener, errorlistener);

                // 30-second timeout; with -1 as the retry limit, Volley's retry check fails on the
                // first timeout, so the request is not sent again.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        30000, -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                request.setTag(this);
                requestQueue.add(request);
            } catch (Exception e) {
                hideLoading();
                Toast.makeText(this, getResources().getString(R.string.an_exception_occurred), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Enforces a wait after five sends: a call within 3 seconds of the previous one is ignored.
     * Otherwise, when the stored "smscount" is "5", the stored "smstime" is compared with now.
     * After more than 30 minutes the counter, the time and count are cleared; before that, a toast
     * shows the minutes left.
     */
    private void countDown() {
        if (BtnClickUtils.isFastDoubleClick(3000)) {

        } else {
            if (!HybUtils.checkPhoneNum(mPhoneNum)) {
                Toast.makeText(this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
            }
            SimpleDateFormat s = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            try {
                if (SharedPreferencesUtil.getInstance(this).getKey("smscount").equals("5")) {//两次时间对比
                    String tempdate = SharedPreferencesUtil.getInstance(this).getKey("smstime");
                    if (!tempdate.equals("")) {
                        Date d = null;
                        d = s.parse(tempdate);
                        // Integer division truncates: a saved time of 10:00:00 read at 10:12:30
                        // gives 750 s, which is 12 minutes, so the toast shows 30 - 12 = 18.
                        long mins = ((System.currentTimeMillis() - d.getTime()) / 1000) / 60;
                        if (mins > 30) {
                            SharedPreferencesUtil.getInstance(this).putKey("smscount", "0");
                            SharedPreferencesUtil.getInstance(this).putKey("smstime", "");
                            count = 0;
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.send_msg_hint1) + (30 - mins) + getResources().getString(R.string.send_msg_hint2), Toast.LENGTH_SHORT).show();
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
        // Cancelling pending requests and the timer here keeps their callbacks from touching this
        // screen's views after it is destroyed.
        requestQueue.cancelAll(this);
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();

    }

    @Override
    public void showInfo(Map map) {
        super.showInfo(map);
        if(map!=null){
            RegisterVerfiyBean dataBean=(RegisterVerfiyBean)map.get("dataBean");
            String status=dataBean.getStatus();
            String message=dataBean.getMessage();
            if(!TextUtils.isEmpty(status)&&"1".equals(status)){
                setCodeState(true,"");
                SetPasswordActivity.start(this,mPhoneNum);
            }else{
                if (!TextUtils.isEmpty(message)){
                    setCodeState(false,message);
                }else{
                    setCodeState(false,"校验验证码失败");
                }
            }
        }else{
            setCodeState(false,"校验验证码失败");
        }
    }

    /**
     * true restores the neutral border and hides the error with INVISIBLE, which keeps its layout
     * space so the page does not shift; false uses a red border and shows the text.
     */
    private void setCodeState(boolean isCodeRight,String text){
        if(isCodeRight){
            et_verfiy_code.setBorderColor(Color.parseColor("#b6bdd0"));
            tv_error_code.setVisibility(View.INVISIBLE);
        }else {
            et_verfiy_code.setBorderColor(Color.parseColor("#F74948"));
            tv_error_code.setText(text);
            tv_error_code.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The countdown shared by both buttons: every tick disables and greys them and writes the
     * seconds left on the label chosen by flag, and finishing re-enables them.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (flag == 1) {
                tv_voice_verification.setText(getResources().getString(R.string.Voice_verification));
            } else {
                tv_sms_verification.setText(getResources().getString(R.string.get_code));
            }
            // The SMS label is reset whatever flag is, so it always reads the get-code text again
            // after a voice countdown.
            tv_sms_verification.setText(getResources().getString(R.string.get_code));
            tv_sms_verification.setClickable(true);
            tv_voice_verification.setClickable(true);
            tv_sms_verification.setTextColor(Color.parseColor("#5280fa"));
            tv_voice_verification.setTextColor(Color.parseColor("#5280fa"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_sms_verification.setClickable(false);
            tv_voice_verification.setClickable(false);
            tv_sms_verification.setTextColor(Color.parseColor("#b6bdd0"));
            tv_voice_verification.setTextColor(Color.parseColor("#b6bdd0"));
            if (flag == 1) {
                // For example, 45200 ms left gives 45 followed by the seconds string and "后重新发送".
                tv_voice_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            } else {
                tv_sms_verification.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds) + "后重新发送");
            }
        }
    }


}
