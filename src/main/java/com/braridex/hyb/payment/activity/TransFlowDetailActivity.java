/*
 * Shows one transaction's details from Intent extras and lets the logged-in merchant ask for a
 * refund. initView reads the extras and the stored merchant id, then initLayout fills the bound
 * views and hides rows whose value is empty. Tapping the title's right text runs refund(), which
 * checks ownership, period, settlement cycle and status before showing a confirm dialog.
 * Confirming starts HandWrittenSignActivity. Its reply arrives in onActivityResult, which may
 * update the shared status field and reports the outcome in the same dialog in message-only mode.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;

public class TransFlowDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ll_normal_trade)
    LinearLayout ll_normal_trade;

    @Bind(R.id.tv_transAmount)
    TextView tv_transAmount;

    @Bind(R.id.tv_orderNo)
    TextView tv_orderNo;

    @Bind(R.id.tv_payChannel)
    TextView tv_payChannel;

    @Bind(R.id.tv_transDate)
    TextView tv_transDate;

    @Bind(R.id.tv_tid)
    TextView tv_tid;

    @Bind(R.id.tv_order_status)
    TextView tv_order_status;

    @Bind(R.id.ll_tid_code)
    LinearLayout ll_tid_code;

    /**
     * These hold the raw extras and are shown as given; an extra that was not passed stays null.
     */
    private String transAmount, orderNo, payStyle, transDate, tid,
            description;

    @Bind(R.id.tv_desc)
    TextView tv_desc;

    private String status;
    private String refundSuccessDate; //退款处理成功时间

    @Bind(R.id.tv_refund_time)
    TextView tv_refund_time;

    @Bind(R.id.ll_refund_data)
    LinearLayout ll_refund_data;

    @Bind(R.id.tv_right)
    TextView tv_right;
    /**
     * merId is the transaction's merchant and merchant is the stored id of the current user;
     * refund() compares the two.
     */
    private String merId;
    private String sevenDate;
    private String cycle;
    private String merchant;
    private String isScanPay;


    /**
     * The views must already be bound here, because the title's right text is shown, labelled and
     * wired to this activity's onClick before any extra is read.
     */
    @Override
    public void initView() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("退款");
        tv_right.setOnClickListener(this);
        Intent intent = getIntent();
        transAmount = intent.getStringExtra("transAmount");
        orderNo = intent.getStringExtra("orderNo");
        payStyle = intent.getStringExtra("payStyle");
        transDate = intent.getStringExtra("transDate");
        tid = intent.getStringExtra("tid");
        description = intent.getStringExtra("description");
        refundSuccessDate = intent.getStringExtra("refundSuccessDate");
        sevenDate = intent.getStringExtra("sevenDate");
        status = intent.getStringExtra("status");
        merId = intent.getStringExtra("merId");
        isScanPay = intent.getStringExtra("isScanPay");
        cycle = intent.getStringExtra("cycle");

        merchant = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");

        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLayout() {
        tv_transAmount.setText(transAmount);
        tv_orderNo.setText(orderNo);
        tv_payChannel.setText(payStyle);
        tv_transDate.setText(transDate);
        // A null or empty tid hides the whole tid row rather than showing a blank value.
        if (TextUtils.isEmpty(tid)) {
            ll_tid_code.setVisibility(View.GONE);
        } else {
            tv_tid.setText(tid);
        }
        // Visibility is set explicitly in both branches, so the layout's default for this row does
        // not matter.
        if (TextUtils.isEmpty(refundSuccessDate)){
            ll_refund_data.setVisibility(View.GONE);
        }else{
            ll_refund_data.setVisibility(View.VISIBLE);
            tv_refund_time.setText(refundSuccessDate);
        }
        tv_order_status.setText(status);
        tv_desc.setText(description);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trans_flow_details;
    }

    @Override
    protected void loadData() {

    }

    /**
     * The checks run in a fixed order, and the first one that fails decides the toast: merchant
     * match, then sevenDate, then cycle, then status. Example: merchant and merId are both "M1",
     * sevenDate is "0", cycle is "1" and status equals the payment-success text, so the confirm
     * dialog opens. After a successful request, status holds the refunding text, so a second tap
     * only toasts that status.
     */
    public void refund(){
        if (merchant.equals(merId)){
            if ("1".equals(sevenDate)){
                ToastUtil.show("7天内的交易可以退款，该交易已超过退款期限");
            }else if(!"1".equals(cycle)){
                ToastUtil.show("结算周期非T+1的商户暂不支持退款");
            }else if("支付成功".equals(status)){
                showDialogMsg(0, "");
            }else{
                ToastUtil.show(status);
            }
        }else{
            ToastUtil.longShow("您无法为分店交易申请退款");
        }
    }

    /**
     * 提示框
     */
    private void showDialogMsg(final int flag, String msg) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_refund, null);
        dialog.setContentView(view);
        Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
        Button ensure_btn = (Button) view.findViewById(R.id.ensure_btn);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

        // Touches outside the dialog do not dismiss it; the buttons close it through their
        // listeners.
        dialog.setCanceledOnTouchOutside(false);
        if (flag == 1) {
            tv_description.setText("        " + msg);
            cancel_btn.setVisibility(View.GONE);
        }
        ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (flag == 0) {
                    Intent intent = new Intent(TransFlowDetailActivity.this,
                            HandWrittenSignActivity.class);
                    // The signing screen gets the refund type and this order number, and its reply
                    // comes back to onActivityResult under request code 0.
                    intent.putExtra("reFundType", "1");
                    intent.putExtra("orderNo", orderNo);
                    startActivityForResult(intent, 0);
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 with data is handled, and the request code is not checked. Any
        // other result leaves status and the screen unchanged.
        if (resultCode == 123 && data != null) {
            String state = data.getStringExtra("state");
            String message = data.getStringExtra("msg");
            String errorMsg;
            // A state of "0" counts as accepted. Any other value, including a missing one, takes
            // the failure text.
            if ("0".equals(state)) {
                errorMsg = "订单正在退款中，请等待审核！";
                // The label and the status field that refund() checks both change.
                status = "退款中";
                tv_order_status.setText(status);
            } else {
                errorMsg = "退款申请失败";
            }
            // A non-empty msg from the result wins over the local text. So on state "0" with msg
            // present, the user sees msg while the status label still changes.
            if (!TextUtils.isEmpty(message)){
                showDialogMsg(1, message);
            }else{
                showDialogMsg(1, errorMsg);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the title's right text leads to refund(); all other clicks fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_right:
               refund();
                break;
            default:
                break;
        }
    }
}
