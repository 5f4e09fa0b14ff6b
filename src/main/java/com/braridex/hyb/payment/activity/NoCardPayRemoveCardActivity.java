/*
 * Shows one card handed over by the list screen and lets the user unbind it. initView reads the
 * card from the intent, fills in the icon, bank name and masked number, and keeps the card id in
 * qpcid. Removal takes two confirmations: the remove icon opens a bottom dialog, and its remove
 * action opens a confirmation dialog. Confirming that dialog sends qpcid to the presenter. The
 * reply reaches showInfo, which shows the server message and closes the screen on success, so the
 * list screen reloads in its onResume.
 */
package com.braridex.hyb.payment.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braridex.data.bean.NoCardPayListManagerBean;
import com.braridex.data.bean.NoCardPayRemoveCardBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NoCardPayRemoveCardPresenter;
import com.braridex.hyb.payment.view.TwoButtonDialog;

import java.util.Map;

/**
 * 卡 详情管理
 */

public class NoCardPayRemoveCardActivity extends BasicActivity<NoCardPayRemoveCardPresenter> {


    @Bind(R.id.iv_bank_icon)
    ImageView mBankCardIcon;
    @Bind(R.id.tv_bank_name)
    TextView mBankCardName;
    @Bind(R.id.tv_bankCard_type)
    TextView mCardType;
    @Bind(R.id.tv_bankCard_number)
    TextView mCardNumber;

    /**
     * Id of the shown card, taken in initView and sent in the unbind request. It stays null when
     * no card was passed.
     */
    private String qpcid;

    @Override
    protected NoCardPayRemoveCardPresenter getPresenter() {
        return new NoCardPayRemoveCardPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_card_pay_remove_card;
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();

        // This is the bundle the list screen builds in CARD_MANAGER mode.
        Bundle bundle = intent.getBundleExtra("cardBundle");
        //接收卡信息
        NoCardPayListManagerBean.ObjEntity.CardListEntity itemBean = (NoCardPayListManagerBean.ObjEntity.CardListEntity)bundle.get("itemBean");

        if(itemBean!=null){

            //显示图标
            String url = itemBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // The same drawable serves as placeholder and error image. With an empty url the
                // icon keeps its layout image.
                Glide.with(context()).load(url).placeholder(R.drawable.bank_card_failed).error(R.drawable.bank_card_failed).into(mBankCardIcon);
            }

            //显示银行名字
            String bankname = itemBean.getBankname();
            if(!TextUtils.isEmpty(bankname)){
                // Line breaks in the bank name are removed so the name stays on one line.
                bankname = bankname.replace("\n", "");
                mBankCardName.setText(bankname);
            }

            //显示卡类别
            mCardType.setText("信用卡");

            //显示银行卡卡号
            String accno = itemBean.getAccno();
            // Only the last four digits are shown. For example "1234567890123456" gives "****
            // ****  ****  3456", while a number shorter than four characters leaves the field
            // unchanged.
            if(!TextUtils.isEmpty(accno)&&accno.length()>=4){
                mCardNumber.setText("****  ****  ****  "+accno.substring(accno.length()-4,accno.length()));
            }

            //卡对象ID
            qpcid = itemBean.getQpcid();
        }
    }


    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);

        // Only the unbind response is handled; other request types go only to the base class.
        switch (type) {
            case NOCARDPAY_REMOVE_CARD://解绑卡
                NoCardPayRemoveCardBean bean = (NoCardPayRemoveCardBean) map.get("bean");

                NoCardPayRemoveCardBean.ObjEntity obj = bean.getObj();

                if (obj != null) {
                   String status = obj.getStatus();

                    String message = obj.getMessage();

                    // The server message is shown on success and on failure alike.
                    if(!TextUtils.isEmpty(message)){
                        ToastUtil.shortShow(context(), message);
                    }

                    // Closing on success brings back the list screen, whose onResume reloads the
                    // cards so the removed one is gone.
                    if("0".equals(status)){
                        //解绑成功finish本界面
                        finish();
                    }
                }
                else {
                    // A missing obj gets a generic failure message, and the screen stays open.
                    ToastUtil.shortShow(context(), "失败");
                }
                break;
        }
    }


    @OnClick(R.id.ll_titlebar_back)
    public void ll_titlebar_back() {
        finish();
    }

    //移除卡
    @OnClick(R.id.iv_remove_card)
    public void iv_remove_card() {

        //弹框 ，实现 移除卡
        showDialog();
    }

    /**
     * Builds the bottom dialog that offers remove or cancel.
     */
    public void showDialog(){

        View mPhotoLayout = getLayoutInflater().inflate(R.layout.quick_remove_card, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        Window mAlertWindow = alertDialog.getWindow();

        //设置屏幕外 点击无效
        alertDialog.setCanceledOnTouchOutside(false);
        // The content is set after show so that the custom layout replaces the content the dialog
        // sets up when first shown.
        alertDialog.show();
        alertDialog.setContentView(mPhotoLayout);

        // The transparent window background lets the custom layout's own background show, and
        // bottom gravity pins the dialog to the screen's lower edge.
        mAlertWindow.getDecorView().setBackgroundColor(Color.argb(0, 0, 0, 0));

        mAlertWindow.setGravity(Gravity.BOTTOM);

        //移除卡
        TextView mRemove = (TextView) mPhotoLayout.findViewById(R.id.tv_remove);
        // Remove opens the confirmation dialog and then closes this bottom dialog; nothing is sent
        // to the server yet.
        mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用解绑
                checkSubmit();
                alertDialog.dismiss();
            }
        });
        //取消
        TextView mCancel = (TextView) mPhotoLayout.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    //确认解绑
    private void checkSubmit() {
        // The left button's listener is empty, so only the right button sends the request.
        TwoButtonDialog tipDialog = new TwoButtonDialog(context()).builder().setTitle ("温馨提示").setMsg("确定要解绑卡片？")
                .setCancelable(false).setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setRightButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Sends the card id saved in initView, which is null if no card was passed.
                       presenter.removeCardRequest(qpcid);
                    }
                });
        tipDialog.show();

    }

}
