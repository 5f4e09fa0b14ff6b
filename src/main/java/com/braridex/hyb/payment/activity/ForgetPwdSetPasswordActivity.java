/*
 * Handles the last step of password recovery. The screen shows the formatted phone number, lets
 * the user toggle password visibility and submits a new password of at least six characters for
 * the merchant id passed in from the code screen. The presenter reports back through showInfo with
 * a request index. On FORGET_CHANGE_PWD the returned merchant id and name are stored in shared
 * preferences and the login screen opens. chooseOpenShopDialog builds a one-button dialog that
 * leads to the main screen.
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

import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.SetPasswordPresenter;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.Map;

/**
 * Description :忘记密码设置密码页面
 */

public class ForgetPwdSetPasswordActivity extends BasicActivity<SetPasswordPresenter> implements View.OnClickListener {

    private String mMerchantId;

    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.bt_login)
    TextView bt_login;
    @Bind(R.id.tv_loginName)
    TextView tv_loginName;
    /**
     * Tracks the visibility toggle and flips on each tap of iv_clear.
     */
    private boolean isOpen = false;

    private String verfiyCode;
    private String telephoneNumber;

    /**
     * The arguments come as merchant id then phone number, the reverse order of the code screen's
     * start.
     */
    public static void start(Context from, String mMerchantId,String phoneNum) {
        Intent intent = new Intent(from, ForgetPwdSetPasswordActivity.class);
        intent.putExtra("merchantId", mMerchantId);
        intent.putExtra("phoneNum", phoneNum);
        from.startActivity(intent);
    }

    @Override
    protected SetPasswordPresenter getPresenter() {
        return new SetPasswordPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView() {
        super.initView();
        mMerchantId = getIntent().getStringExtra("merchantId");
        telephoneNumber = getIntent().getStringExtra("phoneNum");
        String phoneNum = HybUtils.formartPhoneNum(telephoneNumber);
        tv_loginName.setText(phoneNum);
        bt_login.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }


    @Override
    public void showInfo() {
        super.showInfo();
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        // Any other request index is ignored here.
        switch (type) {
            case FORGET_CHANGE_PWD:
                // The login screen opens even when the map is null; only the storing of the values
                // depends on it.
                if (map != null){
                    // merchantId（商户id）、merchantName（商户名称）
                    String  merchantId = (String) map.get("merchantId");
                    String  merchantName = (String) map.get("merchantName");
                    // 将请求结果保存
                    SharedPreferencesUtil share = SharedPreferencesUtil.getInstance(this);
                    share.putKey("merchantID", merchantId);
                    share.putKey("merchantName", merchantName);
                }
                //修改密码成功——>回到登录页面
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // When isOpen is true the field switches to visible text and the icon is set;
                // otherwise the field switches to masked input and the icon is left as it is.
                if (isOpen) {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_clear.setImageResource(R.drawable.clearlog);
                    isOpen = false;
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    isOpen = true;
                }
                break;
            case R.id.bt_login:
                // The text is trimmed before the length check, so surrounding spaces do not count;
                // for example, "  abc12 " trims to 5 characters and is refused.
                final String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    ToastUtil.show("请输入不小于6位的密码");
                    return;
                }
                // Only the merchant id and the password are sent; the outcome comes back through
                // showInfo.
                presenter.changePwd(mMerchantId,password);
                break;
        }
    }


    /**
     * 请选择开店类型dialog.
     */
    public void chooseOpenShopDialog() {
        final View v = getLayoutInflater().inflate(R.layout.intent_main_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(v);
        Button bt_sure = (Button) v.findViewById(R.id.bt_sure);

        // The button starts the main screen but does not dismiss the dialog itself.
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgetPwdSetPasswordActivity.this, LMFMainActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
