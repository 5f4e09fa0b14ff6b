/*
 * Collects a phone number and a verification code for password recovery. getCode and getVoiceCode
 * check the number, start a 60-second countdown on one button while disabling the other, and send
 * the encrypted number with a send type; nextStep then submits the typed code to the presenter. A
 * Handler drives both countdowns with one-second messages that post themselves again, sharing the
 * count fields, and a commit response other than "0" stops both early. Text and focus listeners
 * keep the clear icons and the next button in step with the fields.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.OCJDesUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.ForgetPwdPresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家版找回密码功能
 */
public class ForgetPwdActivity extends BasicActivity<ForgetPwdPresenter> {
    @Bind(R.id.et_phoneNumber)
    EditText mPhoneNumber;
    @Bind(R.id.et_code)
    EditText mCode;
    @Bind(R.id.btn_get_code)
    Button mBtnGetCode;
    @Bind(R.id.clear_verification_code)
    ImageView mClearCode;//清除验证码的按钮
    @Bind(R.id.btn_voice_code)
    TextView btn_voice_code; //语音验证码
    @Bind(R.id.tb_psd)
    TitleBar tb_psd;//头部标题栏
    @Bind(R.id.btn_next)
    Button btn_next;//手机下一步
    @Bind(R.id.find_clear_phone)
    ImageView mClearPhone;//手机号码清空数据
    @Bind(R.id.tv_voice_text)
    TextView mVoiceTextMsg;

    /**
     * Ticks of the SMS countdown; it is reset to 0 when the countdown ends or a commit response
     * arrives, so the next run starts from 60.
     */
    private int count = 0;
    /**
     * Length of both countdowns in one-second ticks; the voice label subtracts from a literal 60
     * instead, so both must change together.
     */
    private final int time = 60;

    /**
     * Ticks of the voice countdown; getVoiceCode resets it before each run.
     */
    private int countVoice = 0;
    private String codeType = "0"; // 0-短信  1-语音

    /**
     * Trimmed number saved by verifyPhone and then encrypted by the code requests.
     */
    private String phoneNum;

    private static final int MESSAGE_CODE = 0x01;//短信通知
    /**
     * Sent after a commit response whose result is not "0"; ends both countdowns at once.
     */
    private static final int GET_CODE_SUCCESS = 0x02;

    private static final int VOICE_CODE = 0x03;//语音通知

    @Override
    protected ForgetPwdPresenter getPresenter() {
        return new ForgetPwdPresenter(((BaseActivity) context()));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_password_payment;
    }

    @Override
    public void initData() {
        // A "1" under the modify extra only changes the title; the flow stays the same.
        String type = getIntent().getStringExtra("modify");
        if ("1".equals(type)) {
            tb_psd.setTv_titlebar_back_titleText(getString(R.string.modify_password));
        }

        // A saved username fills in the phone field and moves focus to the code field.
        if (!TextUtils.isEmpty(SharedUtil.getInstance(this).getString("username"))) {
            mPhoneNumber.setText(SharedUtil.getInstance(this).getString("username"));
            mCode.requestFocus();
        }

        // Next starts disabled; the watcher below enables it once the trimmed code has six or more
        // characters.
        btn_next.setEnabled(false);
        //验证码的设置
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // e.g. "12345" keeps Next disabled while "123456" or longer enables it; length is
            // counted after trimming, so leading and trailing spaces don't count.
            @Override
            public void afterTextChanged(Editable s) {
                //控件文字输入框中有6个字符了    就把控件点亮
                if (s.toString().trim().length() > 5) {
                    btn_next.setBackgroundResource(R.drawable.background_corner);
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setBackgroundResource(R.drawable.background_corner_disable);
                    btn_next.setEnabled(false);
                }
            }
        });
        //手机号和验证码的焦点进行监听
        mPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The clear icon shows only while the field has focus and holds non-blank text.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mPhoneNumber.getText().toString().trim())) {
                    mClearPhone.setVisibility(View.VISIBLE);
                } else {
                    mClearPhone.setVisibility(View.GONE);
                }
            }
        });

        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before each edit and shown again in onTextChanged if any text remains, so
                // deleting the last character hides it.
                mClearPhone.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mClearPhone.setVisibility(View.VISIBLE);
                } else {
                    mClearPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mCode.getText().toString().trim())) {
                    mClearCode.setVisibility(View.VISIBLE);
                } else {
                    mClearCode.setVisibility(View.GONE);
                }
            }
        });

        // A second watcher on mCode; both run on every edit, and this one only handles the clear
        // icon.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mClearCode.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mClearCode.setVisibility(View.VISIBLE);
                } else {
                    mClearCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 获取验证码倒计时
     */
    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // Set before verification so the request below sends "0" as sendType.
        codeType = "0";
        // An invalid number leaves both buttons and countdowns as they are.
        if (verifyPhone()) {
            btn_voice_code.setText(getResources().getString(R.string.voice_validate));
            btn_voice_code.setEnabled(false);
            // The label starts at 60 here because the first tick arrives a second later and shows
            // 59.
            mBtnGetCode.setText(60 + getResources().getString(R.string.get_again));
            mBtnGetCode.setEnabled(false);
            Message msg = Message.obtain();
            msg.what = MESSAGE_CODE;
            // Starts the tick chain; each tick posts the next one until count reaches time.
            handler.sendMessageDelayed(msg, 1000);
            try {
                // The number goes into the map only after encryptThreeDESECB; if anything in this
                // block throws, the error is printed and the request is skipped.
                String phoneNumber = OCJDesUtil.encryptThreeDESECB(phoneNum);
                Map<String, String> btnMap = new HashMap<>();
                btnMap.put("phoneNumber", phoneNumber);
                btnMap.put("sendType", codeType);
                btnMap.put("agentId", getString(R.string.AGENT_ID));
                getCodeRequest(btnMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_voice_code)
    public void getVoiceCode() {
        codeType = "1";
        if (verifyPhone()) {
            try {
                mBtnGetCode.setText(getResources().getString(R.string.message_validate));
                mBtnGetCode.setEnabled(false);
                // Mirror of getCode: the voice button counts down while the SMS button is disabled
                // and relabelled.
                btn_voice_code.setText(60 + getResources().getString(R.string.get_again));
                btn_voice_code.setEnabled(false);
                // This counter is reset before starting, so the voice countdown always begins at
                // 59.
                countVoice = 0;
                Message msg = Message.obtain();
                msg.what = VOICE_CODE;
                handler.sendMessageDelayed(msg, 1000);

                String phoneNumber = OCJDesUtil.encryptThreeDESECB(phoneNum);
                Map<String, String> voiceMap = new HashMap<>();
                voiceMap.put("phoneNumber", phoneNumber);
                voiceMap.put("sendType", codeType);
                voiceMap.put("agentId", getString(R.string.AGENT_ID));
                getCodeRequest(voiceMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.find_clear_phone)
    public void clearPhoneNumber() {
        // Clearing fires the text watcher, which hides the clear icon.
        mPhoneNumber.setText("");
    }

    @OnClick(R.id.clear_verification_code)
    public void clearVerifiyCode() {
        mCode.setText("");
    }

    /**
     * 输入正确的验证码之后在调用校验接口
     */
    @OnClick(R.id.btn_next)
    public void nextStep() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the focused view's window before the checks run.
        if (imm.isActive()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        String phoneNumber = mPhoneNumber.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        // An empty phone is checked before an empty code, so only one toast shows per tap.
        if (TextUtils.isEmpty(phoneNumber)) {
            HRTToast.showToast(R.string.phoneNumber_is_null, this);
        } else if (TextUtils.isEmpty(code)) {
            HRTToast.showToast(R.string.code_is_null, this);
        } else {
            // The phone is sent as typed here, not encrypted as in the code requests.
            commitCodeRequest(phoneNumber, code);
        }
    }


    /**
     * 验证手机号码的合法性
     */
    public boolean verifyPhone() {
        boolean isValid = false;
        phoneNum = mPhoneNumber.getText().toString().trim();
        // Only emptiness and an 11-character length are checked, e.g. a 10-digit entry shows the
        // toast.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            HRTToast.showToast(getString(R.string.phone_number_is_wrong), getApplicationContext(), 0);
            // A wrong number is cleared, so it has to be typed again from the start.
            mPhoneNumber.setText("");
        } else {
            isValid = true;
        }

        return isValid;
    }


    /**
     * 获取验证码
     */
    public void getCodeRequest(Map<String, String> btnMap) {
        // Both SMS and voice requests use this; sendType in the map tells them apart.
        presenter.getRegistCode(btnMap);

    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        // Only FORGETPWD_COMMIT_CODE is handled here; other request types end after the parent's
        // showInfo.
        switch (type) {
            case FORGETPWD_COMMIT_CODE:
                String result = (String) map.get("getCodeSuccess");
                // Any value other than "0", including a missing entry, ends the countdowns through
                // the handler.
                if (!"0".equals(result)) {
                    Message msg = Message.obtain();
                    msg.what = GET_CODE_SUCCESS;
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * 提交验证码
     */
    public void commitCodeRequest(String phoneNumber, String code) {
        // The presenter takes the code first, then the phone number.
        presenter.commitCode(code,phoneNumber);
    }

    @Override
    protected void onDestroy() {
        // Dropping every queued message stops the ticks, which keep posting themselves, from
        // touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A Handler built with no argument uses the looper of the thread that creates the activity, so
     * every tick updates views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE:
                    // count rises before display: tick 1 shows 59, and tick 60 reaches the else
                    // branch, which restores both buttons.
                    count++;
                    mBtnGetCode.setBackgroundResource(R.drawable.background_corner_disable);
                    mBtnGetCode.setText((time - count) + getResources().getString(R.string.get_again));
                    btn_voice_code.setText(getResources().getString(R.string.voice_validate));
                    // Posting again only while count is below time gives 60 ticks of one second
                    // each.
                    if (count < time) {
                        Message msg1 = Message.obtain();
                        msg1.what = MESSAGE_CODE;
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {
                        mBtnGetCode.setBackgroundResource(R.drawable.background_corner);
                        mBtnGetCode.setEnabled(true);
                        // Resetting here lets the next getCode start again from 59.
                        count = 0;
                        mBtnGetCode.setText(getResources().getString(R.string.message_validate));
                        btn_voice_code.setText(getResources().getString(R.string.voice_validate));
                        btn_voice_code.setEnabled(true);
                    }
                    break;

                case GET_CODE_SUCCESS:
                    //结束倒计时，恢复按钮状态
                    mBtnGetCode.setEnabled(true);
                    count = 0;
                    // Removing the pending tick ends the chain; without it the next tick would
                    // keep counting down from the reset value.
                    handler.removeMessages(MESSAGE_CODE);
                    mBtnGetCode.setText(getResources().getString(R.string.message_validate));
                    countVoice = 0;
                    btn_voice_code.setText(getResources().getString(R.string.voice_validate));
                    btn_voice_code.setEnabled(true);
                    // Also stops a voice countdown, since either one could be running.
                    handler.removeMessages(VOICE_CODE);
                    break;
                case VOICE_CODE:
                    countVoice++;
                    // The SMS button stays disabled and relabelled on every voice tick.
                    btn_voice_code.setText((60 - countVoice) + getResources().getString(R.string.get_again));
                    mBtnGetCode.setBackgroundResource(R.drawable.background_corner_disable);
                    mBtnGetCode.setText(getResources().getString(R.string.message_validate));

                    // Same 60-tick limit as the SMS countdown; the last tick re-enables both
                    // buttons.
                    if (countVoice < time){
                        Message msg1 = Message.obtain();
                        msg1.what = VOICE_CODE;
                        handler.sendMessageDelayed(msg1, 1000);
                    }else {
                        countVoice = 0 ;
                        mBtnGetCode.setEnabled(true);
                        mBtnGetCode.setBackgroundResource(R.drawable.background_corner);
                        mBtnGetCode.setText(getResources().getString(R.string.message_validate));
                        btn_voice_code.setText(getResources().getString(R.string.voice_validate));
                        btn_voice_code.setEnabled(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
