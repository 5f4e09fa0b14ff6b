/*
 * Lets the user pick one of four coupon types, then opens the screen that creates that type. Each
 * radio button click stores a code in flag and checks only that button. The next button opens a
 * screen chosen by flag, always passes from "ADD", and finishes this screen.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.CouponCreateCashActivity;

/**
 * 此Activity是创建优惠券，需要选择优惠券类型的界面
 */
public class CouponCreateChooseTypeActivity extends BaseActivity implements View.OnClickListener {
    /** 创建类型的按钮 */
    private RadioButton djButton, zkButton, tjButton, free_coupons;

    /** 类型 */
    private int flag = 0;  // 0:代金券，1:特价券，2:我要发放，3:折扣券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_create_choose_type);
        // 代金券按钮
        djButton = (RadioButton) findViewById(R.id.coupon_manage_type_daijin);
        // Left padding of 40 pixels, applied to three of the buttons but not to free_coupons.
        djButton.setPadding(40,0,0,0);
        djButton.setOnClickListener(this);
        // 特价券按钮
        tjButton = (RadioButton) findViewById(R.id.coupon_manage_type_tejia);
        tjButton.setPadding(40,0,0,0);
        tjButton.setOnClickListener(this);
        // 我要发放
        free_coupons = (RadioButton) findViewById(R.id.free_coupons);
        free_coupons.setOnClickListener(this);

        zkButton = (RadioButton) findViewById(R.id.coupon_manage_type_zhekou);
        zkButton.setPadding(40,0,0,0);
        zkButton.setOnClickListener(this);
        // 下一步按钮
        findViewById(R.id.btn_next).setOnClickListener(this);
        // 返回按钮
        findViewById(R.id.ib_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击>>>>>>>>>>>>>>>>>>>返回
            case R.id.ib_back:
                finish();
                break;
            // 点击>>>>>>>>>>>>>>>>>>>代金券单选按钮
            case R.id.coupon_manage_type_daijin:
                // Each radio case sets flag and checks only its own button, clearing the other
                // three by hand.
                flag = 0;
                djButton.setChecked(true);
                tjButton.setChecked(false);
                free_coupons.setChecked(false);
                zkButton.setChecked(false);
                break;
            // 点击>>>>>>>>>>>>>>>>>>>特价券单选按钮
            case R.id.coupon_manage_type_tejia:
                flag = 1;
                djButton.setChecked(false);
                tjButton.setChecked(true);
                free_coupons.setChecked(false);
                zkButton.setChecked(false);
                break;
            // 点击>>>>>>>>>>>>>>>>>>>折扣券单选按钮
            case R.id.coupon_manage_type_zhekou:
                flag = 3;
                djButton.setChecked(false);
                tjButton.setChecked(false);
                free_coupons.setChecked(false);
                zkButton.setChecked(true);
                break;
            case R.id.free_coupons:
                flag = 2;
                djButton.setChecked(false);
                tjButton.setChecked(false);
                free_coupons.setChecked(true);
                zkButton.setChecked(false);
                break;
            // 点击>>>>>>>>>>>>>>>>>>>下一步
            case R.id.btn_next:
                // flag holds exactly one value, so at most one of these four blocks runs.
                if(flag==0){
                    // Unlike the other branches, this one passes its extras in a Bundle, and
                    // couponType "0" is sent without any check.
                    Intent ints_three = new Intent(CouponCreateChooseTypeActivity.this, CouponCreateCashActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "ADD");
                    bundle.putString("couponType", "0");
                    ints_three.putExtras(bundle);
                    startActivity(ints_three);
                    finish();
                }
                if (flag == 1) {
                    Intent ints = new Intent(CouponCreateChooseTypeActivity.this, CouponCreateMainActivity.class);
                    ints.putExtra("from", "ADD");
                    // Clicking tejia leaves tj checked and dj and zk unchecked, so after that
                    // click couponType "1" is added. If the check state differs, the intent
                    // carries from but no couponType.
                    if (tjButton.isChecked() && !djButton.isChecked() && !zkButton.isChecked()) {
                        ints.putExtra("couponType", "1");
                    }
                    startActivity(ints);
                    finish();
                }
                if (flag == 2) {
                    // FreeCouponActivity receives only from, with no couponType.
                    Intent intent = new Intent(CouponCreateChooseTypeActivity.this, FreeCouponActivity.class);
                    intent.putExtra("from", "ADD");
                    startActivity(intent);
                    finish();
                }
                if(flag == 3){
                    Intent ints = new Intent(CouponCreateChooseTypeActivity.this, CouponCreateMainActivity.class);
                    ints.putExtra("from", "ADD");
                    // Clicking zhekou sets flag 3 and leaves only zk checked, which satisfies this
                    // test. couponType "3" is added only when the check states agree.
                    if(!djButton.isChecked() && !tjButton.isChecked() && zkButton.isChecked()){
                        ints.putExtra("couponType", "3");
                    }
                    startActivity(ints);
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
