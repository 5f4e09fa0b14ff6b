/*
 * Screen that shows the member-management layout, makes the right-hand header icon visible, and
 * opens LMFMemberInformationAt when the member-management row is tapped. It has no presenter, and
 * the activity itself is the row's click listener.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.LMFMemberInformationAt;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

public class MemberManagerActivity extends BasicActivity  implements View.OnClickListener{

    @Bind(R.id.ll_member_manage1)
    LinearLayout ll_member_manage;

    @Bind(R.id.right_iv)
    ImageView right_iv;


    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_manager;
    }

    @Override
    public void initView() {
        super.initView();

        right_iv.setVisibility(View.VISIBLE);
        ll_member_manage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the ll_member_manage1 row is registered with this listener, so any other id falls
        // through the switch and does nothing.
        switch (v.getId()){
            case R.id.ll_member_manage1:
                Intent intent=new Intent(this,LMFMemberInformationAt.class);
                startActivity(intent);
                break;
        }
    }
}
