/*
 * Shows the account-management screen: a fixed title, the logged-in account read from the username
 * kept in shared preferences and passed through HybUtils.formartPhoneNum, and a row that opens the
 * password-recovery screen. getContentView supplies the layout, and initView fills the views that
 * the matching view binder has already set.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.FindPasswordActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.utils.HybUtils;

public class AccoumtManageActivity extends BasicActivity {

    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_title;//标题
    @Bind(R.id.tv_account)
    TextView tv_account;//账户

    @Bind(R.id.ll_change_password)
    LinearLayout ll_change_password;//修改登录密码

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_accoumt_manage;
    }

    @Override
    public void initView() {
        // The base setup runs first so that the bound fields used below are already set.
        super.initView();
        tv_title.setText("账号管理");
        String username = SharedUtil.getInstance(this).getString("username");
        tv_account.setText(HybUtils.formartPhoneNum(username));
        ll_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the login password reuses FindPasswordActivity, and this screen stays
                // on the back stack beneath it.
                Intent intent = new Intent(AccoumtManageActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });
    }
}
