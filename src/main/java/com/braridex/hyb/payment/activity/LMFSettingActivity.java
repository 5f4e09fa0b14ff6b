/*
 * Each menu row starts another screen, and logout blanks the stored merchant ID, calls
 * HRTApplication.finishAllActivity(), then starts the login screen.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.FeedbackActivity;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

/**
 * "我的" → 设置: 账号管理, 帮助, 意见反馈, 退出登录 (忘记保存的商户号, 下次启动进登录页)
 */
public class LMFSettingActivity extends BasicActivity implements View.OnClickListener {

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lmf_setting;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_titlebar_back_title)).setText("设置");
        findViewById(R.id.ll_account_manage).setOnClickListener(this);
        findViewById(R.id.ll_help).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four views registered in initView share this listener and are told apart by id.
        switch (v.getId()) {
            case R.id.ll_account_manage:
                startActivity(new Intent(this, AccoumtManageActivity.class));
                break;
            case R.id.ll_help:
                startActivity(new Intent(this, HelpSolutionActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.bt_logout:
                // Steps run in a fixed order: blank the saved merchant ID, close the app's
                // screens, then start login from this still-live context before finishing it.
                SharedPreferencesUtil.getInstance(this).putKey("merchantID", "");
                HRTApplication.finishAllActivity();
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP drops any activities above an existing login instance, and the
                // finish() after startActivity removes this settings screen so back cannot return
                // to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
