/*
 * Shows a device's reward progress from a serialized bean passed in the intent under the bundle
 * "info" with the key "codeDetail". initView copies the bean's fields first. It then loads the
 * device image, sets the progress bar and the amount labels, and calls isSettleReward to choose
 * one status panel and interString to fill the device label and the instructions. Both of those
 * helpers read the copied fields, so they must run after the copying.
 */
package com.braridex.hyb.payment.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.EquipRewardPresenter;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * 设备奖励
 */
public class EquipRewardActivity extends BasicActivity<EquipRewardPresenter>{
    @Bind(R.id.tv_titlebar_back_title)
    TextView tv_head;
    @Bind(R.id.iv_equip)
    ImageView iv_equip;
    @Bind(R.id.ll_reward_setting)
    LinearLayout ll_reward_setting;
    @Bind(R.id.ll_equip_active)
    LinearLayout ll_equip_active;
    @Bind(R.id.ll_equip_no_active)
    LinearLayout ll_equip_no_active;
    @Bind(R.id.ll_reward_settled)
    LinearLayout ll_reward_settled;
    @Bind(R.id.ll_equip_no_standard)
    LinearLayout ll_equip_no_standard;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_equip_sn)
    TextView tv_equip_sn;
    @Bind(R.id.tv_start_money)
    TextView tv_start_money;
    @Bind(R.id.tv_all_money)
    TextView tv_all_money;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.tv_instruction1)
    TextView tv_instruction1;
    private Bitmap ivCodeBitmap = null;
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    CollectionCodeBean.ObjBean codeDetail;
    String deviceUrl;
    private String timeDiff;
    private String payDeposit;
    private String isReach;
    private String isSettle;
    private String quickpayFlg;
    private String deviceNo;
    private String bindDate;
    private String rebateDays;
    private String reachTransAmount;
    private String deviceText;
    private String isFailure;
    private String deviceModel;
    private String transAmount;


    @Override
    protected EquipRewardPresenter getPresenter() {
        // The presenter is built with this activity cast to BaseActivity, which holds because
        // BasicActivity is what this class extends.
        return new EquipRewardPresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_equip_reward;
    }

    @Override
    public void initView() {
        super.initView();
        tv_head.setText("设备奖励");
        // The intent must carry the "info" bundle; without it, bundle is null and the next line
        // throws.
        Bundle bundle = getIntent().getBundleExtra("info");
        codeDetail = (CollectionCodeBean.ObjBean) bundle.getSerializable("codeDetail");
        deviceUrl = codeDetail.getDeviceUrl();
        timeDiff = codeDetail.getTimeDiff();
        payDeposit = codeDetail.getPayDeposit();
        isReach = codeDetail.getIsReach();
        isSettle = codeDetail.getIsSettle();
        quickpayFlg = codeDetail.getQuickpayFlg();
        deviceModel = codeDetail.getDeviceModel();
        transAmount = codeDetail.getTransAmount();
        isFailure = codeDetail.getIsFailure();
        reachTransAmount = codeDetail.getReachTransAmount();
        deviceNo = codeDetail.getDeviceNo();
        rebateDays = codeDetail.getRebateDays();
        deviceText = codeDetail.getDeviceText();
        // deviceUrl must be non-null; an empty value skips the image load and leaves iv_equip as
        // the layout set it.
        if (!deviceUrl.equals("")) {
            Picasso.with(this).load(deviceUrl).into(iv_equip);
        }
        // Only transAmount gets a default. reachTransAmount and the status flags are used without
        // null checks.
        if (transAmount == null) {
            transAmount = "0";
        }
        float transAmount1 = Float.parseFloat(transAmount);
        // The cast truncates, so "123.456" gives a progress of 123, while the DecimalFormat
        // pattern "0.00" rounds the label to "123.46".
        int progress = (int) transAmount1;
        Double progress1 = (double) transAmount1;
        DecimalFormat df = new DecimalFormat("0.00");
        String progress2 = df.format(progress1);//format 返回的是字符串
        // reachTransAmount must be a whole-number string, because a value such as "5000.00" throws
        // NumberFormatException. The ProgressBar clamps a progress above this maximum.
        int reachTransNumber = Integer.parseInt(reachTransAmount);
        mProgressBar.setMax(reachTransNumber);
        mProgressBar.setProgress(progress);
        tv_start_money.setText(progress2 + "元");
        // The total is printed as "/" plus the raw string plus ".00元", so "5000" shows as
        // "/5000.00元".
        tv_all_money.setText("/" + reachTransAmount + ".00元");
        isSettleReward();
        interString();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * isFailure "Y" shows the not-standard panel. Otherwise, a payDeposit other than "Y" shows
     * not-active, an isReach other than "Y" shows active, and isSettle then picks settled or
     * settling. Only the chosen panel is set visible, and all four flags must be non-null.
     */
    public void isSettleReward() {
        if (!isFailure.equals("Y")) {
            if (payDeposit.equals("Y")) {
                if (isReach.equals("Y")) {
                    if (isSettle.equals("Y")) {
                        ll_reward_settled.setVisibility(View.VISIBLE);
                    } else {
                        ll_reward_setting.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_equip_active.setVisibility(View.VISIBLE);
                }
            } else {
                ll_equip_no_active.setVisibility(View.VISIBLE);
            }
        }else{
            ll_equip_no_standard.setVisibility(View.VISIBLE);
        }
    }

    public void interString() {

        // If either value is empty, both are cleared, so the label reads " (S/N: )" and never
        // shows half of a model and serial pair.
        if(!deviceModel.equals("")&&!deviceNo.equals("")){
            tv_equip_sn.setText(deviceModel+" (S/N: "+ deviceNo +")");
        }else{
            deviceModel = "";
            deviceNo = "";
            tv_equip_sn.setText(deviceModel+" (S/N: "+ deviceNo +")");
        }


        String num = deviceText;
        // The text is split on the full-width "；" and joined with an ASCII ";" and a blank line;
        // the last part gets no semicolon. For example, "A；B" gives "A;\n\nB\n\n". A null
        // deviceText throws here.
        String[] strs = num.split("；");
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<strs.length;++i){
            if(i<strs.length-1){
                sb.append(strs[i].toString()+";\n\n");
            }else{
                sb.append(strs[i].toString()+"\n\n");
            }
        }
        tv_instruction1.setText(sb);

    }

}
