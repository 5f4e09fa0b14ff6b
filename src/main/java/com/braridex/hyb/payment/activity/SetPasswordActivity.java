/*
 * Final step of sign-up: the user enters a password for a phone number passed in through start(),
 * and a valid one is sent to the presenter to register. When the presenter reports
 * REGISTER_SUCCESS with status "0", showInfo saves the login and merchant details to
 * SharedPreferences. It then shows a dialog whose button opens the main screen. The eye icon
 * switches the password field between hidden and visible input.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.data.bean.SetPasswordBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.SetPasswordPresenter;

import java.util.Map;

public class SetPasswordActivity extends BasicActivity<SetPasswordPresenter> implements View.OnClickListener {


    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.bt_login)
    TextView bt_login;
    @Bind(R.id.tv_loginName)
    TextView tv_loginName;

    private String mPhoneNum;
    private String mPwd;
    private boolean isOpen = false;
    String merchantName;
    String merchantID;


    /**
     * Launches this screen with the phone number under the phoneNum extra, which initView reads
     * back into mPhoneNum.
     */
    public static void start(Context from, String phoneNum) {
        Intent intent = new Intent(from, SetPasswordActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        from.startActivity(intent);
    }

    @Override
    protected SetPasswordPresenter getPresenter() {
        return new SetPasswordPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password2;
    }

    @Override
    public void initView() {
        super.initView();
        // mPhoneNum is null if the activity was started without the phoneNum extra; it is sent
        // with the password and saved on success.
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        bt_login.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        switch (type) {
            case REGISTER_SUCCESS:
                // A wrong type or a null bean in the map is caught and reported as a failed
                // registration; any status other than "0" only hides the loading indicator.
                try {
                    SetPasswordBean setPasswordBean = (SetPasswordBean) map.get("registerVerfiyBean");
                    String status = setPasswordBean.getStatus();
                    if ("0".equals(status)) {
                        merchantID = setPasswordBean.getMerchantID();
                        merchantName = setPasswordBean.getMerchantName();
                        // Saves the phone number and password under the SetPwd keys, then the
                        // merchant fields from the response, with permission set to "-".
                        SharedPreferencesUtil.getInstance(this).putKey("SetPwdloginName", mPhoneNum);
                        SharedPreferencesUtil.getInstance(this).putKey("SetPwdword", mPwd);

                        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
                        sharedPreferencesUtil.putKey("merchantID", merchantID);
                        sharedPreferencesUtil.putKey("merchantName", merchantName);
                        sharedPreferencesUtil.putKey("loginNumber", mPhoneNum);
                        sharedPreferencesUtil.putKey("merchantCode",setPasswordBean.getMerchantCode());
                        SharedPreferencesUtil.getInstance(this).putKey("permission", "-");
                        chooseOpenShopDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("注册失败，请重试");
                }
                // Runs for every REGISTER_SUCCESS result, whether it passed the status check,
                // failed it or threw.
                hideLoading();
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // isOpen starts false, so the first tap hides the password and the next tap makes
                // it visible again; only that second branch sets the clearlog icon.
                if (isOpen) {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_clear.setImageResource(R.drawable.clearlog);
                    isOpen = false;
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isOpen = true;
                }
                break;
            case R.id.bt_login:
                // The password is trimmed before the check, so leading and trailing spaces don't
                // count toward the six characters: "12345" is refused and "123456" is sent. The
                // trimmed value stays in mPwd for showInfo to save.
                mPwd = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(mPwd) || mPwd.length() < 6) {
                    ToastUtil.show("请输入不少于6位密码");
                } else {
                    presenter.registerSuccess(mPhoneNum, mPwd);
                }
                break;
        }
    }
    public void chooseOpenShopDialog() {
        // The dialog's button starts LMFMainActivity and finishes LoginActivity.instance when it
        // is set; it neither dismisses the dialog nor finishes this activity.
        View view = getLayoutInflater().inflate(R.layout.intent_main_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetPasswordActivity.this, LMFMainActivity.class);
                startActivity(intent);
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
            }
        });
        dialog.show();
    }

}
