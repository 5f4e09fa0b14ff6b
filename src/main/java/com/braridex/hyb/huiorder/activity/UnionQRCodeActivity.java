/*
 * Drives a screen that asks the server for a payment QR code for the amounts passed in the Intent,
 * draws it, and then lets the user check whether the order was paid. onCreate reads the four
 * amount extras, builds the views and calls loadData, which hands the amounts to
 * UnionQRCodeManager. The manager calls back into the public show* methods, which switch between
 * three panels: QR code, failure and paid. Each show* method stores a tag on the action button,
 * and differentSwitch reads that tag so one button either places a new order or queries the
 * current one. The order number from a successful order reply is kept for those queries.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.util.QRCodeUtil;
import com.braridex.hyb.huiorder.manager.UnionQRCodeManager;
import com.braridex.hyb.member.utils.ToastUtil;

public class UnionQRCodeActivity extends BaseActivity {
    /**
     * Intent extra keys; the values are read as strings and passed unchanged to the manager.
     */
    private static final String MEM_DISCOUNT = "memDiscount";
    private static final String PAY_AMOUNT = "payAmount";
    private static final String NODIS_AMOUNT = "noDisAmount";
    private static final String PAYABLE_AMOUNT = "payableAmount";
    /**
     * Button tags: "0" QR shown, "1" creation failed, "2" paid, "3" payment failed. Only "1"
     * places a new order; every other tag queries the order status.
     */
    private static final String PAY_SUCCESS = "2";

    private static final String PAY_FAIL = "3";
    private TextView tv_button;
    private LinearLayout ly_create;
    private LinearLayout ly_create_and_pay_fail;
    private LinearLayout ly_create_pay_success;
    private ImageView iv_qr_code;
    private TextView tv_pay_money;
    private TextView tv_create_pay_fail;
    private TextView tv_fail_title;
    private ImageView iv_fail_pic;
    private TextView tv_pay_success_money;
    /**
     * Created in initVariables with this activity, so its network callbacks drive this screen's
     * panels directly.
     */
    private UnionQRCodeManager mManager;
    private TextView tv_rmb_marker;
    private String payableAmount;
    private String noDisAmount;
    private String memDiscount;
    private String payAmount;
    /**
     * Null until showQRCode runs; getOrderStatus does nothing while it is null.
     */
    private String orderNo;
    /**
     * Written by the worker thread in showQRCode and read on the UI thread by
     * showCreateSuccessPage, which the worker posts only after writing it.
     */
    private Bitmap qr_code;
    private TextView tv_right;
    private static final String CREAT_SUCCESS = "0";
    private static final String CREAT_FAIL = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: loadData uses mManager and the amount fields set by initVariables, and
        // the manager's callbacks touch views looked up in initViews.
        initVariables();
        initViews();
        loadData();

    }

    private void initVariables() {
        mManager = new UnionQRCodeManager(this);
        Intent intent = getIntent();
        payableAmount = intent.getStringExtra(PAYABLE_AMOUNT);
        noDisAmount = intent.getStringExtra(NODIS_AMOUNT);
        payAmount = intent.getStringExtra(PAY_AMOUNT);
        memDiscount = intent.getStringExtra(MEM_DISCOUNT);
    }

    private void initViews() {
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this line running first.
        setContentView(R.layout.activity_union_qrcode);
        LinearLayout ly_header = (LinearLayout) findViewById(R.id.app_header);
        ly_header.setBackgroundColor(GetResourceUtil.getColor(R.color.color_fb713b));
        RelativeLayout ly_back = (RelativeLayout) findViewById(R.id.head_left);
        ImageView iv_back = (ImageView) findViewById(R.id.head_left_only_img);
        iv_back.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.img_title_back));
        iv_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.head_center_only_text);
        tv_title.setText(GetResourceUtil.getString(R.string.union_get_money));
        tv_title.setTextColor(GetResourceUtil.getColor(R.color.white));
        tv_title.setVisibility(View.VISIBLE);
        RelativeLayout ly_right = (RelativeLayout) findViewById(R.id.head_right);
        tv_right = (TextView) findViewById(R.id.head_right_only_text);
        tv_right.setText(GetResourceUtil.getString(R.string.union_down));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(GetResourceUtil.getColor(R.color.white));
        ly_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header action returns RESULT_OK to the caller, while the left back
                // area finishes without setting a result.
                setResult(RESULT_OK);
                finishActivity();
            }
        });
        ly_create = (LinearLayout) findViewById(R.id.create_qr_code);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tv_pay_money = (TextView) findViewById(R.id.pay_money);
        ly_create_and_pay_fail = (LinearLayout) findViewById(R.id.create_qr_code_fail);
        tv_create_pay_fail = (TextView) findViewById(R.id.create_pay_fail_tv);
        iv_fail_pic = (ImageView) findViewById(R.id.fail_iv);
        tv_fail_title = (TextView) findViewById(R.id.fail_tv_title);
        ly_create_pay_success = (LinearLayout) findViewById(R.id.create_qr_code_pay_success);
        tv_pay_success_money = (TextView) findViewById(R.id.pay_success_money);
        tv_rmb_marker = (TextView) findViewById(R.id.rmb_marker);
        tv_button = (TextView) findViewById(R.id.union_action);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                differentSwitch();
            }
        });
    }

    /**
     * 根据tag不同，切换不同的点击事件
     */

    private void differentSwitch() {
        // Only the show* methods set the tag, so before the first server reply it is null and the
        // click does nothing.
        String currentTag = (String) tv_button.getTag();
        if (currentTag == null) {
            return;
        }
        switch (currentTag) {
            case "0":
                getOrderStatus();
                break;
            // Only a failed creation asks for a new QR code; the other tags re-check the same
            // order, even after a success or failure page.
            case "1":
                loadData();
                break;
            case "2":
                getOrderStatus();
                break;
            case "3":
                getOrderStatus();
                break;

        }
    }

    /**
     * 显示二维码
     *
     * @param codeUrl
     */
    public void showQRCode(final String codeUrl, String outTradeNo) {
        // Remembered so that getOrderStatus can query this order later.
        orderNo = outTradeNo;
        // The bitmap is built off the UI thread, and every view change is posted back with
        // runOnUiThread. The progress dialog shown by the manager's getData stays up until one of
        // the posted tasks hides it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    qr_code = QRCodeUtil.createQRImage(codeUrl, 500, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCreateFailPage(GetResourceUtil.getString(R.string.create_qr_engine_fail));
                        }
                    });
                }
                // A null result is handled like a failure and shows the same engine-failure
                // message.
                if (qr_code != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            showCreateSuccessPage();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            showCreateFailPage(GetResourceUtil.getString(R.string.create_qr_engine_fail));
                        }
                    });
                }
            }
        }).start();
    }


    public void showCreateSuccessPage() {
        // The right header reads union_down on the QR and paid pages and union_cancel on the
        // failure pages; its click returns RESULT_OK either way.
        tv_right.setText(GetResourceUtil.getString(R.string.union_down));
        ly_create.setVisibility(View.VISIBLE);
        ly_create_and_pay_fail.setVisibility(View.GONE);
        ly_create_pay_success.setVisibility(View.GONE);
        iv_qr_code.setImageBitmap(qr_code);
        tv_rmb_marker.setVisibility(View.VISIBLE);
        // payAmount from the Intent is put into the money_union_pay format string; a null extra
        // would be formatted as "null".
        tv_pay_money.setText(String.format(GetResourceUtil.getString(R.string.money_union_pay), payAmount));
        tv_button.setText(GetResourceUtil.getString(R.string.union_action_text));
        tv_button.setTag(CREAT_SUCCESS);
    }

    /**
     * 显示生成二维码失败页面
     *
     * @param errorMessage 错误信息
     */
    public void showCreateFailPage(String errorMessage) {
        tv_right.setText(GetResourceUtil.getString(R.string.union_cancel));
        ly_create_and_pay_fail.setVisibility(View.VISIBLE);
        ly_create.setVisibility(View.GONE);
        ly_create_pay_success.setVisibility(View.GONE);
        iv_fail_pic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.union_warning));
        tv_fail_title.setText(GetResourceUtil.getString(R.string.union_qr_code_fail));
        tv_create_pay_fail.setText(errorMessage);
        // Tag "1" makes the next button press call loadData and place a fresh order.
        tv_button.setTag(CREAT_FAIL);
        tv_button.setText(GetResourceUtil.getString(R.string.create_qr_fail));
    }

    /**
     * 显示支付成功页面
     */
    public void showPaySuccess() {
        tv_right.setText(GetResourceUtil.getString(R.string.union_down));
        ly_create_pay_success.setVisibility(View.VISIBLE);
        ly_create.setVisibility(View.GONE);
        ly_create_and_pay_fail.setVisibility(View.GONE);
        tv_pay_success_money.setText(String.format(GetResourceUtil.getString(R.string.money_union_pay), payAmount));
        tv_button.setText(GetResourceUtil.getString(R.string.union_action_text));
        // After a successful payment the button still queries status, because tag "2" maps to
        // getOrderStatus.
        tv_button.setTag(PAY_SUCCESS);
    }

    /**
     * 支付失败
     *
     * @param failMessage
     */
    public void showPayFail(String failMessage) {
        tv_right.setText(GetResourceUtil.getString(R.string.union_cancel));
        ly_create_and_pay_fail.setVisibility(View.VISIBLE);
        ly_create_pay_success.setVisibility(View.GONE);
        ly_create.setVisibility(View.GONE);
        iv_fail_pic.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.union_fail));
        tv_fail_title.setText(GetResourceUtil.getString(R.string.pay_fail));
        tv_create_pay_fail.setText(failMessage);
        // Tag "3" also maps to getOrderStatus, so a press re-checks the same order rather than
        // creating a new one.
        tv_button.setTag(PAY_FAIL);
        tv_button.setText(GetResourceUtil.getString(R.string.union_action_text));
    }


    public void getOrderStatus() {
        // Before any order is placed the press is ignored, and no progress dialog is shown.
        if (orderNo != null) {
            mManager.getOrderResult(orderNo);
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each call places a new order on the server; the manager shows the progress dialog
        // itself.
        mManager.getData(payableAmount, noDisAmount, memDiscount, payAmount);
    }

    public void showToastMessage(String toastMessage) {
        ToastUtil.show(toastMessage);
    }

}
