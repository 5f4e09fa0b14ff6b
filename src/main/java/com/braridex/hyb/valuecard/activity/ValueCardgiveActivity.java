/*
 * Shows a member chosen on another screen. At creation it reads the merchant ID from shared
 * preferences. When a result arrives under REQUEST_GET_MEMBER, it takes the member ID and user
 * name from the serialized ZeroBean extra and puts the name in the member text view. The back
 * control finishes the activity.
 */
package com.braridex.hyb.valuecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

public class ValueCardgiveActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ib_back;

    private RelativeLayout rel_choose;
    private String memberID;
    private String userName;
    /**
     * Request code matched in onActivityResult; VcActiveCardListActivity declares the same value
     * for its own member pick.
     */
    public final static int REQUEST_GET_MEMBER = 126123;
    private TextView memberName;
    private String merId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.vc_active_card_list);
        super.onCreate(savedInstanceState);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        memberName = (TextView) findViewById(R.id.tv_member_name);
        merId= SharedPreferencesUtil.getInstance(this).getKey("merchantID");


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_back:

                finish();

                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_GET_MEMBER:

                try {
                    // A null data intent or a missing extra throws inside this try and is caught
                    // below, so the earlier member ID and name stay in place.
                    ZeroBean zeroBean=(ZeroBean)data.getSerializableExtra("object");
                    memberID = zeroBean.getMemID();
                    userName = zeroBean.getUserName();
                    memberName.setText(userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



}
