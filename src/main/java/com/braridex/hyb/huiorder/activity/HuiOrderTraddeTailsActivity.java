/*
 * Shows one order's details, taken from Intent extras, and lets the user print a ticket or apply
 * for or cancel a refund. initView loads the extras into the views and the status field, and
 * initData then lays out the screen for that status, so initView must run first. The refund button
 * posts a message to the handler, which confirms with a dialog and calls applyRebateHandle.
 * applyRebate builds the request body and sets the url field, and solveApplyHmdRefund updates
 * status and reruns initData on success. On the back key, booms compares the live status with the
 * original extra to decide whether to open HuiOderTradActivity before finishing.
 */
package com.braridex.hyb.huiorder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.view.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderTraddeTailsActivity extends BaseActivity implements View.OnClickListener {



    private Context mContext;

    private LinearLayout phone_gone;
    private TextView tv_order_time;
    private TextView tv_order_phone;
    private TextView tv_order_cope;
    private TextView tv_order_nodiscount;
    private TextView tv_order_mercope;
    private TextView tv_order_memcope;
    private TextView tv_order_jine;
    private TextView tv_order_exceptional;
    private TextView tv_order_memdiscount;
    private TextView tv_order_merdiscount;

    private String phone;
    private LinearLayout no_discount;
    private LinearLayout ll_memdiscount;
    private LinearLayout da_shang;
    private TextView tv_order_memId;
    private LinearLayout ll_back;
    private LinearLayout ll_order_mercope;
    private LinearLayout ll_order_memdiscount;
    private LinearLayout ll_hui_balance;
    private TextView tv_hui_balance;
    private TextView tv_view_menu1;
    private TextView tv_view_menu2;
    private TextView tv_order_number;
    private TextView tv_order_nodiscount_counter_Fee;
    private LinearLayout no_discount_counter_Fee;
    /**
     * Order status text. It starts as the "status" extra and is replaced only by
     * solveApplyHmdRefund after a successful request, which is how booms detects a change.
     */
    private String status;
    private LinearLayout ll_tail_button;
    private String nodiscount;
    private String dashang;
    private LinearLayout ll_couponAmount; //优惠券金额
    private TextView tv_couponAmount; //优惠券金额赋值
    /**
     * Intent extras, kept so printTicket, applyRebate, booms and the display code can read order
     * fields after initView.
     */
    private Bundle bundle;
    private boolean boom;
    /**
     * Request address for the refund call. applyRebate writes it just before applyRebateHandle
     * passes it to the network call.
     */
    private String url;
    private TextView tv_timeTips;
    private TextView tv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * 控件初始化
     */
    @Override
    protected void initView(){
        super.initView();
        mContext = this;
        setContentView(R.layout.activity_hui_order_tradde_tails);
        phone_gone= (LinearLayout) findViewById(R.id.phone_gone);
        da_shang = (LinearLayout) findViewById(R.id.da_shang);
        no_discount = (LinearLayout) findViewById(R.id.no_discount);
        ll_memdiscount = (LinearLayout) findViewById(R.id.ll_memdiscount);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
        tv_order_cope = (TextView) findViewById(R.id.tv_order_cope);
        tv_order_nodiscount = (TextView) findViewById(R.id.tv_order_nodiscount);
        tv_order_mercope = (TextView) findViewById(R.id.tv_order_mercope);
        tv_order_memcope = (TextView) findViewById(R.id.tv_order_memcope);
        tv_order_jine = (TextView) findViewById(R.id.tv_order_jine);
        tv_order_exceptional = (TextView) findViewById(R.id.tv_order_exceptional);
        tv_order_memdiscount = (TextView) findViewById(R.id.tv_order_memdiscount);
        tv_order_merdiscount = (TextView) findViewById(R.id.tv_order_merdiscount);
        tv_couponAmount = (TextView) findViewById(R.id.tv_couponAmount);
        tv_order_memId = (TextView) findViewById(R.id.tv_order_memId);
        tv_timeTips = (TextView) findViewById(R.id.tv_timeTips);
        tv_hui_balance = (TextView) findViewById(R.id.tv_hui_balance);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_nodiscount_counter_Fee = (TextView) findViewById(R.id.tv_order_nodiscount_counter_Fee);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.Billing_details);

        no_discount_counter_Fee = (LinearLayout) findViewById(R.id.no_discount_counter_Fee);
        ll_couponAmount = (LinearLayout) findViewById(R.id.ll_couponAmount);
        //返回键
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        //打印小票
        tv_view_menu1 = (TextView) findViewById(R.id.tv_view_menu1);
        tv_view_menu1.setOnClickListener(this);
        tv_view_menu2 = (TextView) findViewById(R.id.tv_view_menu2);
        tv_view_menu2.setOnClickListener(this);
        ll_hui_balance = (LinearLayout) findViewById(R.id.ll_hui_balance);
        ll_order_memdiscount = (LinearLayout) findViewById(R.id.ll_order_memdiscount);
        ll_order_mercope = (LinearLayout) findViewById(R.id.ll_order_mercope);
        // The extras must be present and hold "orderNo", or the lines below throw.
        Intent intent = getIntent();
        bundle = intent.getExtras();
        String orderCode = bundle.getString("orderNo");
        // Splits the order number so its last four characters are wrapped in a colour and big font
        // tag. For "AB123456", "AB12" stays plain and "3456" is highlighted. A code shorter than
        // four characters makes substring throw.
        Spanned spannedOrderCode = Html.fromHtml(orderCode.substring(0,orderCode.length()-4) +
                "<font color=\"#FF5614\"  ><big>" +
                orderCode.substring(orderCode.length()-4,orderCode.length()) + "</big></font>");
        tv_order_number.setText(spannedOrderCode);
        tv_order_time.setText(bundle.getString("orderDate"));
        tv_order_memId.setText(bundle.getString("memCode"));
        tv_order_phone.setText(bundle.getString("username"));
        // Amounts are shown as received with the suffix "元". A missing extra is concatenated as
        // "null元".
        tv_order_cope.setText(bundle.getString("payableAmount") + "元");
        tv_order_nodiscount.setText(bundle.getString("notdiscountAmount") + "元");
        tv_order_mercope.setText(bundle.getString("transAmount") + "元");
        tv_order_memcope.setText(bundle.getString("paidAmount") + "元");
        tv_order_jine.setText(bundle.getString("rewardAmount") + "元");
        ll_tail_button = (LinearLayout)findViewById(R.id.ll_tail_button);
        // agentId 为 1000 时隐藏底部按钮
        String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
        // The bottom buttons (print and refund) are hidden only when the stored agentId equals
        // "1000". Any other value, including a missing key, keeps them visible.
        if(!"1000".equals(agentId)){
            ll_tail_button.setVisibility(View.VISIBLE);
        }else{
            ll_tail_button.setVisibility(View.GONE);
        }
        // 是否显示原价支付
        if(!"0".equals(bundle.getString("noDisamountFee")) &&
                !"".equals( bundle.getString("noDisamountFee")) &&
                bundle.getString("noDisamountFee") != null){
            // Reached only when the value is not "0", not empty and not null. For example, "2.5"
            // shows "2.5元".
            no_discount_counter_Fee.setVisibility(View.VISIBLE);
            tv_order_nodiscount_counter_Fee.setText(bundle.getString("noDisamountFee") + "元");
        }else{
            no_discount_counter_Fee.setVisibility(View.GONE);
        }
        // 是否显示 优惠券金额
        if(!"0".equals( bundle.getString("couponAmount") ) &&
                !"".equals(bundle.getString("couponAmount")) &&
                !"null".equals(bundle.getString("couponAmount")) &&
                bundle.getString("couponAmount") != null){
            // Unlike the fee row, the literal text "null" also hides the coupon row, so it is
            // treated like "0".
            ll_couponAmount.setVisibility(View.VISIBLE);
            tv_couponAmount.setText(bundle.getString("couponAmount") + "元");
        }else{
            ll_couponAmount.setVisibility(View.GONE);
        }
        tv_order_memdiscount.setText(bundle.getString("merDiscount") + "折");
        tv_order_merdiscount.setText(bundle.getString("Discount") + "折");
        tv_hui_balance.setText(bundle.getString("balance") + "元");
        // A username of "无" (none) hides the phone row.
        if ("无".equals(bundle.getString("username"))) {
            phone_gone.setVisibility(View.GONE);
        }
        // Only the exact text "0" hides this row. A value such as "0.00" stays visible.
        if ("0".equals(bundle.getString("notdiscountAmount"))) {
            no_discount.setVisibility(View.GONE);
        }

        // The reward row is hidden when CommonMethod.isEmpty reports the amount empty or when it
        // is "0".
        if (CommonMethod.isEmpty(bundle.getString("rewardAmount"))||"0".equals(bundle.getString("rewardAmount"))) {
            da_shang.setVisibility(View.GONE);
        }
        // Saved for initData and later compared by booms with the untouched extra.
        status = bundle.getString("status");
    }

    /**
     * 根据订单状态刷新界面
     */
    @Override
    protected void initData(){
        super.initData();
        // The status text is displayed exactly as it is stored.
        tv_order_exceptional.setText(status);
        // Paid: the second button becomes "申请退款" (apply refund), the time label reads payment
        // time, and the paid amount, discount and balance rows are shown.
        if ("已付款".equals(status)) {
            tv_view_menu2.setText("申请退款");
            tv_timeTips.setText("买单时间：");
            ll_order_mercope.setVisibility(View.VISIBLE);
            ll_order_memdiscount.setVisibility(View.VISIBLE);
            ll_hui_balance.setVisibility(View.VISIBLE);
        }else if("待付款".equals(status)||"已退款".equals(status)){
            tv_timeTips.setText("下单时间：");
            // Pending or refunded orders make the button unclickable and switch its background to
            // shape_button_no2. Only this branch labels the time as order time.
            tv_view_menu2.setClickable(false);
            tv_view_menu2.setBackgroundResource(R.drawable.shape_button_no2);
            ll_order_mercope.setVisibility(View.GONE);
            ll_order_memdiscount.setVisibility(View.GONE);
            ll_hui_balance.setVisibility(View.GONE);
        }else if("退款中".equals(status)){
            // Refund in progress: the button becomes "取消退款" (cancel refund). The time label keeps
            // whatever text it already had.
            tv_view_menu2.setText("取消退款");
            ll_order_mercope.setVisibility(View.VISIBLE);
            ll_order_memdiscount.setVisibility(View.VISIBLE);
            ll_hui_balance.setVisibility(View.VISIBLE);
        } else {
            // Any other status disables the button and hides the paid rows. It also hides
            // ll_memdiscount, which no other branch touches.
            tv_view_menu2.setClickable(false);
            tv_view_menu2.setBackgroundResource(R.drawable.shape_button_no2);
            tv_timeTips.setText("买单时间：");
            ll_order_mercope.setVisibility(View.GONE);
            ll_order_memdiscount.setVisibility(View.GONE);
            ll_hui_balance.setVisibility(View.GONE);
            ll_memdiscount.setVisibility(View.GONE);
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread after onClick returns. A what of 1000 starts the refund
     * flow and 1001 the cancel flow. Any other value is ignored.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                switch (msg.what){
                    case 1000:
                        // Confirm, then let the user pick a refund type. The local status becomes
                        // "退款中" and the screen is redrawn only when solveApplyHmdRefund gets a
                        // success.
                        MyDialog.showAlertDialog(HuiOrderTraddeTailsActivity.this,  getResources().getString(R.string.apply_rebate),false,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirmation leads to a second dialog where the refund type
                                // is chosen.
                                showDialog();
                            }
                        });
                        break;
                    case 1001:
                        MyDialog.showAlertDialog(HuiOrderTraddeTailsActivity.this,  getResources().getString(R.string.cancel_rebate),false,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // flags 2 selects the cancel-refund request; the status goes back
                                // to "已付款" once the server reports success.
                                applyRebateHandle("2",2);
                            }
                        });
                        break;
                }
        }
    };

    /**
     * 判断当前订单的状态是否有更新
     */
    private boolean  booms(){
        // Returns true once a successful refund or cancel request has changed status away from the
        // value the screen was opened with.
        if(status.equals(bundle.getString("status"))){
            return false;
        }else{
            return true;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the status changed, HuiOderTradActivity is started with request code 1003 and this
        // screen finishes. Otherwise the screen only finishes. In both cases the super call below
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(booms()){
                Intent intent = new Intent(HuiOrderTraddeTailsActivity.this,HuiOderTradActivity.class);
                startActivityForResult(intent,1003);
                finish();
            }else{
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The on-screen back row finishes directly, without the booms check the hardware back key
        // makes.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_view_menu1:
                executePrint();
                break;
            case R.id.tv_view_menu2:
                boom = true;
                // A paid status maps to 1000 and refund in progress to 1001. Any other status
                // leaves what at 0, which the handler ignores, so the tap does nothing.
                Message message = new Message();
                if("已付款".equals(status)){
                    message.what = 1000;
                }else if("退款中".equals(status)){
                    message.what = 1001;
                }
                handler.sendMessage(message);
                break;
        }

    }

    /**
     * 打印小票
     */
    private void executePrint() {

        //实例化成功回调
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // These locals shadow the status field. A server status of "0" and any other
                    // value both toast the server's message. Missing keys throw a JSONException,
                    // which is only logged.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if ("0".equals(status)) {
                        ToastUtil.shortShow(HuiOrderTraddeTailsActivity.this,message);
                    } else {
                        ToastUtil.shortShow(HuiOrderTraddeTailsActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        //实例化异常回调
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.shortShow(HuiOrderTraddeTailsActivity.this,"网络异常");
            }
        };
        // A null result means printTicket could not build the body, so a retry toast is shown
        // instead of sending a request.
        JSONObject printTicketJson = printTicket();
        if(printTicketJson==null){
            ToastUtil.shortShow(this,"数据异常,请重试");
        }else{
            BrariDexVolleyApi.isPrintTicket(mContext, printTicketJson, successListener, errorListener,
                    "https://agent.example/AdminConsole/huimaidan/merchant/printTicket.do");
        }
    }

    /**
     * The body holds only orderNo. The method returns null only if put throws.
     */
    private JSONObject printTicket(){
        JSONObject printTicketJson = new JSONObject();
        try {
            printTicketJson.put("orderNo",bundle.getString("orderNo"));
        }catch (JSONException e){
            e.printStackTrace();
            printTicketJson = null;
        }
        return printTicketJson;
    }

    /**
     * 弹出对话框选择
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        // The positive button, "退至会员宝钱包", sends refundType "0". The negative button, "原路退回", sends
        // "1". Both use flags 1, the apply-refund request.
        builder.setPositiveButton("退至会员宝钱包", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("0",1);
            }
        });
        builder.setNegativeButton("原路退回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("1",1);
            }
        });
        builder.show();
    }

    private void applyRebateHandle(String refundtype,int flags) {
        // The progress dialog is shown first. Each path below hides it: a null body, handleFail,
        // or solveApplyHmdRefund.
        showProgressDialog("");
        // This call must come before the network request because it sets url, which is passed as
        // the last argument below.
        JSONObject rebateJson = applyRebate(refundtype,flags);
        if (rebateJson == null) {
            hideProgressDialog();
            ToastUtil.shortShow(this, "数据异常,请重试");
        } else {
            BrariDexVolleyApi.applyRebate(mContext, rebateJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // flags is captured by the listener so the response handler knows which
                    // request succeeded.
                    solveApplyHmdRefund(response,flags);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleFail();
                }
            },url);
        }
    }

    /**
     * Every Volley error from the refund request ends here with a generic network message.
     */
    private void handleFail() {
        hideProgressDialog();
        ToastUtil.shortShow(this, "网络异常");
    }

    private void solveApplyHmdRefund(JSONObject response,int flag) {
        hideProgressDialog();
        // Logs the raw response before parsing.
        LogUtils.etjj(response.toString());
        try {
            String mstatus = response.getString("status");
            String message = response.getString("message");
            // A server status of "0" means success. Flag 1 moves the order to "退款中" and any other
            // flag back to "已付款". initData then relabels the button and rows, and booms will now
            // report a change. A non-zero status only toasts and leaves status unchanged. Missing
            // keys are caught and logged after the dialog is already hidden.
            if ("0".equals(mstatus)) {
                ToastUtil.shortShow(this, message);
                if(flag == 1){
                    status = "退款中";
                }else{
                    status = "已付款";
                }
                initData();
            } else {
                ToastUtil.shortShow(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 组装申请退款 / 取消退款的请求参数，并设置请求地址
    private JSONObject applyRebate(String refundtype,int flags){
        JSONObject rebateJson = new JSONObject();
        try {
            // Flag 1 sends refundType and orderNo to the apply endpoint. Any other flag sends only
            // orderNo to the cancel endpoint and ignores refundtype.
            if(flags == 1){
                rebateJson.put("refundType",refundtype);
                rebateJson.put("orderNo", bundle.getString("orderNo"));//订单号
                url = "https://agent.example/AdminConsole/huimaidan/merchant/applyHmdRefund.do";
            }else{
                rebateJson.put("orderNo", bundle.getString("orderNo"));//订单号
                url = "https://agent.example/AdminConsole/huimaidan/merchant/cancelHmdRefund.do";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rebateJson;
    }

}
