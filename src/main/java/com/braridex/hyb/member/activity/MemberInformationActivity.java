/*
 * Lets the user edit a member's name, and optionally phone number, for the member code passed in
 * the intent, with an SMS verification code for the phone. The code button first checks a send
 * limit kept partly in the in-memory count and partly in shared preferences. It then calls
 * getCode, which posts the phone to the code endpoint, and a status "0" reply starts TimeCount,
 * which locks the button for a minute. The save button sends name, member code, phone and code
 * through submitInfo and closes the screen on status "0". Both requests go through
 * VolleySingleton, with listeners that close the progress dialog and toast the server message.
 */
package com.braridex.hyb.member.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.OCJDesUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInformationActivity extends BaseActivity implements View.OnClickListener{


    EditText et_merchant_name;
    EditText et_phone_num;
    EditText et_code;
    Button btn_save;
    Button identifyingCode;
    LinearLayout ll_titlebar_back;
    TextView tv_titlebar_back_title;
    TextView merchant_ID; // merchant ID
    /**
     * Read from the "memCode" intent extra in initView, shown in merchant_ID and sent unchanged by
     * submitInfo.
     */
    String memCode; //商户编号



    /**
     * Created once in initView, started only by a status "0" reply in getCode, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private boolean isTick = false;

    /**
     * Incremented on every response to getCode, whatever its status, and reset only when the
     * stored lock has expired; it is not persisted, so a new activity instance starts from 0.
     */
    private int count = 0; //获取验证码的次数

    @Override
    protected void initView() {
        setContentView(R.layout.activity_merchant_manager_setting);
        HybUtils.changeStatusBar(this,true);

        // 60000 ms total in 1000 ms steps gives the button label one tick per second for one
        // minute.
        time = new TimeCount(60000, 1000);

        tv_titlebar_back_title = (TextView) findViewById(R.id.tv_titlebar_back_title);
        tv_titlebar_back_title.setText("会员资料");

        ll_titlebar_back = (LinearLayout) findViewById(R.id.ll_titlebar_back);

        memCode = getIntent().getStringExtra("memCode");

        merchant_ID = (TextView) findViewById(R.id.merchant_ID);
        merchant_ID.setText(memCode);

        identifyingCode = (Button) findViewById(R.id.tv_identifying_code);
        et_merchant_name = (EditText) findViewById(R.id.et_merchant_name);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_save = (Button) findViewById(R.id.btn_save);


        identifyingCode.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        ll_titlebar_back.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_titlebar_back:
                    this.finish();
                break;

            case R.id.tv_identifying_code:
                SimpleDateFormat s=new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                try {
                    // A stored count of "5" means the limit was reached earlier, and the lock
                    // lasts 30 minutes from the time saved with it. Example: a time saved 12
                    // minutes ago gives minutes = 12, the toast reports 18 minutes left, and no
                    // request is sent.
                    if(SharedPreferencesUtil.getInstance(MemberInformationActivity.this).getKey("findpwsmscount").equals("5")){
                        String tempdate=SharedPreferencesUtil.getInstance(MemberInformationActivity.this).getKey("findpwsmstime");
                        // An empty saved time skips the lock check, so the send goes ahead.
                        if(!tempdate.equals(""))
                        {
                            Date d = s.parse(tempdate);
                            long diff = System.currentTimeMillis()-d.getTime();//相差毫秒数
                            // Integer division truncates, so 30 minutes 59 seconds still counts as
                            // 30 and stays locked.
                            long minutes = diff / 1000 / 60;//相差分钟数
                            if(minutes<=30L){
                                Toast.makeText(MemberInformationActivity.this, getResources().getString(R.string.send_msg_hint1)+(30L-minutes)+getResources().getString(R.string.send_msg_hint2), Toast.LENGTH_LONG).show();
                                break;
                            }else{
                                // After more than 30 minutes, the stored lock and the in-memory
                                // count are cleared, so five more sends are allowed.
                                SharedPreferencesUtil.getInstance(MemberInformationActivity.this).putKey("findpwsmscount", "0");
                                SharedPreferencesUtil.getInstance(MemberInformationActivity.this).putKey("findpwsmstime", "");
                                count=0;
                            }

                        }

                    }
                    // Once five responses have arrived in this instance, the lock is stored with
                    // the current time and this click sends nothing; each break here leaves the
                    // switch, so getCode is skipped.
                    if (count>=5) {
                        Toast.makeText(MemberInformationActivity.this, getResources().getString(R.string.send_msg_hint3), Toast.LENGTH_LONG).show();
                        SharedPreferencesUtil.getInstance(MemberInformationActivity.this).putKey("findpwsmscount","5");
                        String smsdate=s.format(new Date());
                        SharedPreferencesUtil.getInstance(MemberInformationActivity.this).putKey("findpwsmstime",smsdate);
                        break;
                    }
                }catch (Exception e){
                    // Any exception in the limit check is only printed, and control falls through
                    // to getCode, so the request is still sent.
                    e.printStackTrace();
                }
                getCode();
                break;

            case R.id.btn_save:
                submitInfo();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        String Phone=et_phone_num.getText().toString().trim();
        // Only the length is checked: at least 11 characters after trimming, of any kind.
        if(!TextUtils.isEmpty(Phone) && Phone.length()>=11){
            showProgressDialog("");
            VolleySingleton.getInstance(MemberInformationActivity.this).getRequestQueue();
            Response.Listener<JSONObject> listener= new Response.Listener<JSONObject>() {//请求成功
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.dking("forget password  = "+response.toString());
                    // Counted before the status is read, so refusals and unparsable replies also
                    // use up the five sends.
                    count++;
                    try {
                        String state = response.getString("status");
                        String message = response.getString("message");

                        if (state.equals("0")) {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            // Starting the timer disables the button on its first tick; on any
                            // other status, the button is made clickable again at once.
                            time.start();

                        } else {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            identifyingCode.setClickable(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try as well, so the dialog also closes when the reply lacks
                    // "status" or "message".
                    hideProgressDialog();
                }
            };
            //请求失败
            Response.ErrorListener errorlistener=new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
                }
            };
            try {
                JSONObject jsonRequest = new JSONObject();
                JSONObject body = new JSONObject();
                // The login name is the trimmed phone passed through
                // OCJDesUtil.encryptThreeDESECB; the other fields are fixed, with amount and
                // cardLastFourNum sent as empty strings.
                body.put("loginName", OCJDesUtil.encryptThreeDESECB(Phone));
                body.put("agentId", GetApplicationInfoUtil.getAgentId());
                body.put("sendMsgType", "0");
                body.put("amount", "");
                body.put("cardLastFourNum", "");
                jsonRequest.put("body", body);
                //服务器地址
                VolleySingleton.getInstance(MemberInformationActivity.this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.merchant-service.example/AdminConsole/getMsgCode/getMsgCodeToDES.do");
            } catch (Exception e) {
                // Errors while building the JSON or encrypting are only printed, and no request is
                // queued.
                e.printStackTrace();
            }
        }else{
            hideProgressDialog();
            Toast.makeText(MemberInformationActivity.this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 提交会员信息
     */
    private void submitInfo() {

        // No local check of the fields is made; empty values are sent as they are.
        showProgressDialog("");
        VolleySingleton.getInstance(MemberInformationActivity.this).getRequestQueue();
        Response.Listener<JSONObject> listener= new Response.Listener<JSONObject>() {//请求成功
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dking("forget password  = "+response.toString());
                try {
                    String state = response.getString("status");
                    String message = response.getString("message");

                    if (state.equals("0")) {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        finish();

                    } else {
                        hideProgressDialog();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        // A non-zero status also makes the code button clickable.
                        identifyingCode.setClickable(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        };
        //请求失败
        Response.ErrorListener errorlistener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("userName",et_merchant_name.getText().toString().trim());
            body.put("agentId", GetApplicationInfoUtil.getAgentId());
            body.put("memCode", memCode);

            String Phone=et_phone_num.getText().toString().trim();
            // With an empty phone, both phoneNum and validateCode go as empty strings, and
            // whatever is in the code field is ignored.
            if (TextUtils.isEmpty(Phone)){
                body.put("phoneNum", "");
                body.put("validateCode", "");
            }else {
                body.put("phoneNum", Phone);
                body.put("validateCode", et_code.getText().toString().trim());
            }

            jsonRequest.put("body", body);
            //服务器地址
            VolleySingleton.getInstance(MemberInformationActivity.this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.merchant-service.example/AdminConsole/merchant/membermanage/updateMemInfoDetail.do");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the views of a destroyed activity.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * A non-static inner class, so its callbacks reach the activity's button and phone field
     * directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isTick = false;
            identifyingCode.setText(getResources().getString(R.string.get_code));
            // The button becomes clickable again only if the phone field holds exactly 11
            // characters; otherwise it stays disabled after the countdown.
            if (et_phone_num.getText().length()==11){
                identifyingCode.setClickable(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, which also overrides any setClickable(true) made while the
            // countdown runs.
            identifyingCode.setClickable(false);
            isTick = true;
            // Shows whole seconds left, truncated: 59400 ms shows 59.
            identifyingCode.setText(millisUntilFinished / 1000 +getResources().getString(R.string.seconds));
        }
    }
}
