/*
 * Shows a registration success screen that counts down three seconds and then opens LoginActivity
 * with the phone number it received, and tapping the login link skips the wait. A Handler drives
 * the countdown, and its queue is emptied both on navigation and in onDestroy.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.BankCardListPresenter;

public class RegisterSuccessActivity extends BasicActivity {


    @Bind(R.id.tv_count_login)
    TextView tv_count;

    private String phoneNum;
    private final int time = 3;
    private int count = 0;

    /**
     * Each message with what 1 raises count and reschedules itself a second later until count
     * reaches time. The label goes from 3 to 2, 1 and 0, and on the third tick the activity moves
     * to login.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    tv_count.setText((time - count) + "后自动跳转登录页面");
                    if (count < time) {
                        Message msg1 = Message.obtain();
                        msg1.what = 1;
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {
                        toLoginActivity();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_register_successs;
    }

    @Override
    protected BasePresenter getPresenter() {
        return new BankCardListPresenter(this);
    }

    @Override
    public void initView() {
        tv_count.setText(time + "后自动跳转登录页面");
        handler.sendEmptyMessageDelayed(1, 1000);
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @OnClick(R.id.tv_to_login)
    protected void toLogin() {
        toLoginActivity();
    }

    private void toLoginActivity() {
        // Removing pending messages first stops a later tick from starting LoginActivity a second
        // time after a tap on the link.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops queued ticks so none of them runs against the destroyed activity's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
