/*
 * Runs a phone-number registration screen. The user requests a verification code by text or by
 * voice, enters the code and the password twice, accepts an agreement in HelpActivity, then
 * submits. Code requests and the final registration go through the GetRegistCodePresenter from
 * getPresenter, whose reply arrives in showInfo. A Handler drives one-second countdowns that keep
 * the code buttons disabled for 60 ticks, and a GET_CODE_SUCCESS message cancels them. The
 * register button is switched by RegistWatcher, the agreement checkbox listener and
 * onActivityResult, all reading the shared checkNum or the checkbox state.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.OCJDesUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.MyTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BasicActivity<GetRegistCodePresenter> {

    /**
     * Request code used when opening the agreement screen, and the result code that screen must
     * return for the signature to be accepted.
     */
    private static final int SIGN_RESULT = 1;
    private static final int SIGN_SUCCESS = 2;
    @Bind(R.id.tv_hidePassword)
    protected TextView tv_hidePassword;
    @Bind(R.id.et_password)
    protected EditText et_password;

    @Bind(R.id.et_phone)
    protected EditText et_phone;

    @Bind(R.id.et_verification_code)
    protected EditText et_verification_code;

    @Bind(R.id.clear_verification_code)
    protected ImageView clear_verification_code;

    @Bind(R.id.cb_remember_pwd)
    protected CheckBox cb_remember_pwd;

    @Bind(R.id.btn_register)
    protected Button btn_register;

    @Bind(R.id.btn_get_regist_code)
    protected Button btn_get_regist_code;

    @Bind(R.id.et_re_password)
    protected EditText et_re_password;
    @Bind(R.id.btn_regist_voice_code)
    protected TextView btn_regist_voice_code;
    @Bind(R.id.clear_phone)
    protected ImageView clear_phone;
    @Bind(R.id.clear_psd)
    ImageView mPwdEye; // 设置密码
    @Bind(R.id.re_clear_psd)
    ImageView mRePwdEye;  // 确认设置密码

    /**
     * Number of RegistWatcher-watched fields currently longer than five characters, shared by all
     * three watcher instances. When it reaches 3 and the checkbox is ticked, registration is
     * enabled.
     */
    private int checkNum;
    private Map<String, String> mMap;
    /**
     * The trimmed phone text from the latest verifyPhone call, later copied into the registration
     * map.
     */
    private String phoneNum;
    private static final int MESSAGE_CODE = 1;
    private static final int GET_CODE_SUCCESS = 2;
    private static final int VOICE_CODE = 3;
    /**
     * Ticks elapsed in the text and voice countdowns. The label shows time minus the tick, and
     * each counter returns to zero when its countdown ends or is cancelled.
     */
    private int count = 0;
    private int countVoice = 0;
    private final int time = 60;
    /**
     * "0" for a text-code request and "1" for a voice-code request, passed unchanged to the
     * presenter.
     */
    private String codeType = "0";
    /**
     * Set only by a successful agreement result. Until then it is null and goes into the
     * registration map as null.
     */
    private String signPath;
    /**
     * Toggle state for the two eye icons. Both start false, so the first click on either icon
     * switches its field to the masked password input type.
     */
    private boolean isOpen = false;
    private boolean isReOpen = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_payment;
    }


    /**
     * Each MESSAGE_CODE or VOICE_CODE message re-posts itself one second later until its counter
     * reaches 60. After one getRegistCode click, the first tick shows 59, later ticks count down,
     * and the sixtieth restores both buttons. That takes 60 seconds unless GET_CODE_SUCCESS
     * arrives first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE:
                    count++;

                    // Re-applies the disabled background on every tick and resets the voice
                    // button's label. getRegistCode disabled the voice button, and it is enabled
                    // again only in the final branch below.
                    btn_get_regist_code.setBackgroundResource(R.drawable.background_corner_disable);
                    btn_get_regist_code.setText(time - count + getString(R.string.get_again));
                    btn_regist_voice_code.setText(getResources().getString(R.string.voice_validate));
                    if (count < 60) {
                        Message msg1 = Message.obtain();
                        msg1.what = MESSAGE_CODE;
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {
                        btn_get_regist_code.setEnabled(true);
                        btn_get_regist_code.setBackgroundResource(R.drawable.background_corner);
                        count = 0;
                        btn_get_regist_code.setText(R.string.message_validate);
                        btn_regist_voice_code.setEnabled(true);
                        btn_regist_voice_code.setText(R.string.voice_validate);
                    }
                    break;
                // Cancels both countdowns whichever one is running. Pending ticks are removed and
                // both counters zeroed, so the next click starts again from 60.
                case GET_CODE_SUCCESS:
                    btn_get_regist_code.setEnabled(true);
                    btn_get_regist_code.setBackgroundResource(R.drawable.background_corner);
                    btn_regist_voice_code.setEnabled(true);
                    count = 0;
                    handler.removeMessages(MESSAGE_CODE);
                    btn_get_regist_code.setText(R.string.message_validate);
                    countVoice = 0;
                    handler.removeMessages(VOICE_CODE);
                    btn_regist_voice_code.setText(R.string.voice_validate);
                    break;
                case VOICE_CODE:
                    countVoice++;
                    // Mirrors the text countdown for the voice button. The text button keeps its
                    // disabled background and normal label until countVoice reaches 60.
                    btn_regist_voice_code.setText(time - countVoice + getString(R.string.get_again));
                    btn_get_regist_code.setBackgroundResource(R.drawable.background_corner_disable);
                    btn_get_regist_code.setText(getResources().getString(R.string.message_validate));
                    if (countVoice < 60) {
                        Message msg1 = Message.obtain();
                        msg1.what = VOICE_CODE;
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {

                        countVoice = 0;
                        btn_get_regist_code.setEnabled(true);
                        btn_get_regist_code.setBackgroundResource(R.drawable.background_corner);
                        btn_get_regist_code.setText(R.string.message_validate);
                        btn_regist_voice_code.setEnabled(true);
                        btn_regist_voice_code.setText(R.string.voice_validate);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Removes every pending countdown tick, so none runs against views after the activity is
        // torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void showInfo(Map map) {
        // Any value other than "0" posts GET_CODE_SUCCESS and ends the countdowns early; this
        // includes a missing key, which yields null. A "0" leaves the countdowns running. A
        // non-String value under this key would make the cast throw.
        String result = (String) map.get("getCodeSuccess");
        if (!"0".equals(result)) {
            Message msg = Message.obtain();
            msg.what = GET_CODE_SUCCESS;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected GetRegistCodePresenter getPresenter() {
        return new GetRegistCodePresenter(this);
    }

    /**
     * Each watched field gets its own instance with its own open flag. A field therefore adds at
     * most one to the shared checkNum while it stays longer than five characters.
     */
    public class RegistWatcher extends MyTextWatcher {
        private boolean check = false;
        private boolean open = true;//是否还可以增加checkNum

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Growing from five to six characters adds one, and shrinking back to exactly five
            // removes it. Example: typing six characters into the password, code and confirmation
            // brings checkNum from 0 to 3, and with the box ticked the button turns on. At any
            // length of five or less, the button is disabled whenever checkNum is below 3.
            check = (s.length() > 5);
            if (check) {
                if (open) {
                    checkNum++;
                    open = false;
                    if (checkNum == 3 && cb_remember_pwd.isChecked()) {
                        btn_register.setBackgroundResource(R.drawable.background_corner);
                        btn_register.setEnabled(true);
                    }
                }
            } else {
                // Only a length of exactly five releases the count here. If a field jumps from six
                // or more straight to a shorter length, it stays counted until afterTextChanged
                // sees it empty.
                if ((s.length() == 5) && !open) {
                    checkNum--;
                    open = true;
                }
                if (checkNum < 3) {
                    btn_register.setBackgroundResource(R.drawable.background_corner_disable);
                    btn_register.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged. Suppose clearVerificationCode sets "" on a six-character
            // code: onTextChanged sees length 0 rather than 5 and keeps the count, so the count is
            // removed here and open is reset.
            if (s.length() == 0) {
                if (!open) {
                    checkNum--;
                }
                open = true;
                btn_register.setBackgroundResource(R.drawable.background_corner_disable);
                btn_register.setEnabled(false);
            }
        }
    }

    @Override
    public void initView() {
        // Ticking the box requires more than ten phone characters and more than five code
        // characters. If both hold, the agreement opens in signing mode and registration waits for
        // its result. Otherwise the box unchecks itself, which calls this listener again with
        // isChecked false.
        cb_remember_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (et_phone.length() > 10 && et_verification_code.length() > 5) {
                        userAgreement(true);
                    } else {
                        btn_register.setBackgroundResource(R.drawable.background_corner_disable);
                        btn_register.setEnabled(false);
                        HRTToast.showToast(getString(R.string.input_right_phoneNumber_code), getApplicationContext());
                        cb_remember_pwd.setChecked(false);
                    }

                }
                // Runs on every uncheck, including the self-uncheck above and the one in
                // onActivityResult. It makes the phone field focusable again, since a successful
                // signature had locked it, and disables registration.
                if (!isChecked) {
                    et_phone.setFocusable(true);
                    et_phone.setFocusableInTouchMode(true);
                    et_phone.requestFocus();
                    et_phone.findFocus();
                    clear_phone.setVisibility(View.VISIBLE);
                    btn_register.setEnabled(false);
                    btn_register.setBackgroundResource(R.drawable.background_corner_disable);
                }
            }
        });
        btn_register.setEnabled(false);
        // Three separate RegistWatcher instances feed the shared checkNum. The code field also
        // gets the clear-icon watcher below, so it has two text listeners.
        et_verification_code.addTextChangedListener(new RegistWatcher());
        et_password.addTextChangedListener(new RegistWatcher());
        et_re_password.addTextChangedListener(new RegistWatcher());
        clear_phone.setVisibility(View.GONE);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before each change and shown again in onTextChanged only if text remains,
                // so the clear icon follows whether the phone field is empty.
                clear_phone.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clear_phone.setVisibility(View.VISIBLE);
                } else {
                    clear_phone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clear_verification_code.setVisibility(View.GONE);
        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                clear_verification_code.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clear_verification_code.setVisibility(View.VISIBLE);
                } else {
                    clear_verification_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }





    @OnClick(R.id.tv_agreement)
    protected void openAgreement() {
        userAgreement(false);
    }

    /**
     * isSign is true only when called from the checkbox listener; the agreement link passes false.
     * Both calls use SIGN_RESULT, so onActivityResult handles both, and only a SIGN_SUCCESS result
     * counts as signed.
     */
    private void userAgreement(boolean isSign) {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("url", "https://download.payapp.example/aggrement.html");
        intent.putExtra("title", "用户协议");
        intent.putExtra("isSign", isSign);
        startActivityForResult(intent, SIGN_RESULT);
    }

    @OnClick(R.id.clear_phone)
    protected void clearPhone() {
        et_phone.setText("");
    }

    @OnClick(R.id.clear_verification_code)
    protected void clearVerificationCode() {
        et_verification_code.setText("");
    }

    @OnClick(R.id.clear_psd)
    protected void clearPsd(){
        // Switches the password field between visible and masked input types and swaps the eye
        // icon. When isOpen is true, the next click shows the text; when it is false, the next
        // click masks it. reClearPsd does the same for the confirmation field using isReOpen.
        if(isOpen){
            et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);  //明文
            mPwdEye.setImageResource(R.drawable.psd_eye_open);
            isOpen = false;
        }else{
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);   //密文
            isOpen=true;
            mPwdEye.setImageResource(R.drawable.psd_eye_close);
        }
    }

    @OnClick(R.id.re_clear_psd)
    protected void reClearPsd(){
        if(isReOpen){
            et_re_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);//明文
            isReOpen = false;
            mRePwdEye.setImageResource(R.drawable.psd_eye_open);
        }else{
            et_re_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密文
            isReOpen=true;
            mRePwdEye.setImageResource(R.drawable.psd_eye_close);
        }
    }

    @OnClick(R.id.btn_register)
    protected void regist() {
        registConfirm();
    }

    private void registConfirm() {
        if (preToCommit()) {
            registerRequest(mMap);
        }
    }

    /**
     * Checks phone, code, password and confirmation in that order, showing a toast and stopping at
     * the first failure. After trimming, passwords must be 6 to 18 ASCII letters, digits or
     * underscores: "abc_12" passes and "abc-12" fails. mMap is rebuilt only when every check
     * passes, and registConfirm sends it only on true.
     */
    private boolean preToCommit() {
        if (!verifyPhone()) {
            return false;
        }
        String verifyCode = et_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            HRTToast.showToast(getString(R.string.code_is_null), this, Toast.LENGTH_SHORT);
            return false;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            HRTToast.showToast(getString(R.string.password_is_null), this, Toast.LENGTH_SHORT);
            return false;
        } else if (!password.matches("^[0-9_a-zA-Z]{6,18}$")) {
            HRTToast.showToast(getString(R.string.password_is_wrong), this, Toast.LENGTH_SHORT);
            return false;
        }
        String repassword = et_re_password.getText().toString().trim();
        if (!password.equals(repassword)) {
            HRTToast.showToast(getString(R.string.password_not_same), this, Toast.LENGTH_SHORT);
            return false;
        } else if (!repassword.matches("^[0-9_a-zA-Z]{6,18}$")) {
            HRTToast.showToast(getString(R.string.password_is_wrong), this, Toast.LENGTH_SHORT);
            return false;
        }
        // Only the confirmation is stored, since it equals the password at this point. phoneNum
        // was set by verifyPhone at the start of this method.
        mMap = new HashMap<>();
        mMap.put("phoneNum", phoneNum);
        mMap.put("repassword", repassword);
        mMap.put("verifyCode", verifyCode);
        mMap.put("signPath", signPath);

        return true;
    }

    private boolean verifyPhone() {
        // Requires exactly 11 characters after trimming, without checking what they are. The
        // trimmed text is kept in phoneNum even when the check fails.
        phoneNum = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            HRTToast.showToast(getString(R.string.phone_is_wrong), this, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    /**
     * Starts the text-code countdown before calling the presenter: the label shows 60 at once, and
     * the first tick one second later shows 59. The phone number is encrypted with
     * encryptThreeDESECB before it is sent. If encryption or the call throws, the exception is
     * only printed and the countdown keeps running, re-enabling the buttons after 60 ticks.
     */
    @OnClick(R.id.btn_get_regist_code)
    protected void getRegistCode() {
        codeType = "0";
        if (!verifyPhone()) {
            return;
        }
        btn_regist_voice_code.setText(getResources().getString(R.string.voice_validate));
        btn_regist_voice_code.setEnabled(false);
        btn_get_regist_code.setText("60" + getString(R.string.get_again));
        btn_get_regist_code.setEnabled(false);
        Message msg = Message.obtain();
        msg.what = MESSAGE_CODE;
        handler.sendMessageDelayed(msg, 1000);
        String userName = et_phone.getText().toString().trim();
        try {
            getRegistCodePresenter(codeType, OCJDesUtil.encryptThreeDESECB(userName), getString(R.string.AGENT_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getRegistCode, but with codeType "1" and the VOICE_CODE countdown. Here the
     * text-code button is disabled while the voice countdown runs.
     */
    @OnClick(R.id.btn_regist_voice_code)
    protected void getCodeByVoice() {
        codeType = "1";
        if (!verifyPhone()) {
            return;
        }
        btn_get_regist_code.setText(getResources().getString(R.string.message_validate));
        btn_get_regist_code.setEnabled(false);
        btn_regist_voice_code.setText("60" + getString(R.string.get_again));
        btn_regist_voice_code.setEnabled(false);
        Message msg = Message.obtain();
        msg.what = VOICE_CODE;
        handler.sendMessageDelayed(msg, 1000);
        String userName = et_phone.getText().toString().trim();
        try {
            getRegistCodePresenter(codeType, OCJDesUtil.encryptThreeDESECB(userName), getString(R.string.AGENT_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a SIGN_SUCCESS result counts as signed. In that case the phone field is locked, its
     * clear icon hidden and signPath read from the returned intent. Any other result unchecks the
     * box, and through the checkbox listener that unlocks the phone field and disables
     * registration.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIGN_RESULT:
                if (resultCode == SIGN_SUCCESS) {
                    et_phone.setFocusable(false);
                    clear_phone.setVisibility(View.GONE);
                    signPath = data.getStringExtra("signPath");
                    LogUtil.d("signPathBack = " + signPath);
                    // Checks only the two password lengths here, using the same more-than-five
                    // rule as RegistWatcher.
                    if (et_password.length() > 5 && et_re_password.length() > 5) {
                        btn_register.setBackgroundResource(R.drawable.background_corner);
                        btn_register.setEnabled(true);
                    }

                } else {
                    cb_remember_pwd.setChecked(false);
                }
                break;
        }

    }

    /**
     * Passes the request straight to the presenter. Both callers pass the encrypted phone number
     * as userName and the AGENT_ID string resource as agentId.
     */
    public void getRegistCodePresenter(String codeType, String userName, String agentId) throws Exception {
        presenter.getRegistCode(codeType, userName, agentId);
    }

    public void registerRequest(Map<String, String> map) {
        presenter.register(map);
    }

    /**
     * 设置注册的mock类
     * @param presenter
     */
    public void setRegisterMockTest(GetRegistCodePresenter presenter) {
        // Replaces the presenter used by getRegistCodePresenter and registerRequest, so every
        // later code or registration request goes to the given instance.
        this.presenter = presenter;
    }
}
