/*
 * Shows the details of one order from the launching Intent's extras and lets the merchant print a
 * ticket, apply for a refund or cancel a pending refund. initView copies the extras into the views
 * and stores the starting status, and initData then shows or hides sections and sets up the second
 * button for that status. Button clicks go through the Handler, whose confirmation dialogs lead to
 * applyRebateHandle, which builds the request with applyRebate (which also picks the endpoint in
 * url) and posts it. On success, solveApplyHmdRefund changes status and calls initData again to
 * redraw. On Back, a status that differs from the original extra opens HuiOderTradActivity before
 * finishing.
 */
package com.braridex.huiorder.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.view.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 惠买单交易详情
 */

public class HuiOrderTraddeTailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout no_discount_counter_Fee, ll_couponAmount, ll_back, phone_gone, da_shang, no_discount, ll_memdiscount, ll_order_memdiscount, ll_tail_button;
    private TextView tv_order_number, tv_order_phone, tv_order_time, tv_order_cope, tv_order_nodiscount_counter_Fee, tv_order_nodiscount, tv_order_mercope, tv_order_memcope, tv_order_memdiscount, tv_order_jine, tv_order_exceptional, tv_order_merdiscount, tv_order_memId, tv_head, tv_view_menu1, tv_view_menu2, tv_timeTips, tv_couponAmount;
    private LinearLayout ll_hui_balance, ll_order_mercope;//惠利的布局和商户应收的布局
    /**
     * Endpoint for the next refund request. applyRebate writes it and applyRebateHandle reads it
     * right after, so those two steps must keep that order.
     */
    private String url;
    private TextView tv_hui_balance;
    /**
     * Created in a field initializer on the main thread, so messages sent from onClick are handled
     * later on that same thread. what 1000 asks to confirm a refund application and 1001 asks to
     * confirm cancelling one. Any other value matches no case and does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000://申请退款
                    MyDialog.showAlertDialog(HuiOrderTraddeTailsActivity.this, getResources().getString(R.string.apply_rebate), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The refund-type dialog is opened here; the label switches to
                            // refund-in-progress only when the server reports success.
                            showDialog();
                        }
                    });
                    break;
                case 1001://取消退款
                    MyDialog.showAlertDialog(HuiOrderTraddeTailsActivity.this, getResources().getString(R.string.cancel_rebate), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            applyRebateHandle("2", 2);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Current order status text. It starts as the "status" extra and changes only after a
     * successful apply or cancel, which is what booms() compares against.
     */
    private String status;
    /**
     * Extras of the launching Intent, read here and again for the orderNo sent in every request.
     */
    private Bundle bundle;

    private String phone;
    private boolean boom;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mContext = this;

        setContentView(R.layout.activity_hui_order_tradde_tails);
        phone_gone = (LinearLayout) findViewById(R.id.phone_gone);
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
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_view_menu1 = (TextView) findViewById(R.id.tv_view_menu1);
        tv_view_menu1.setOnClickListener(this);
        tv_view_menu2 = (TextView) findViewById(R.id.tv_view_menu2);
        tv_view_menu2.setOnClickListener(this);
        ll_hui_balance = (LinearLayout) findViewById(R.id.ll_hui_balance);
        ll_order_memdiscount = (LinearLayout) findViewById(R.id.ll_order_memdiscount);
        ll_order_mercope = (LinearLayout) findViewById(R.id.ll_order_mercope);
        Intent intent = getIntent();
        bundle = intent.getExtras();
        // The last four characters of the order number are drawn at 20sp, orange and italic. For
        // "AB12345678", length 10 gives start 6 and end 10, so "5678" is styled. The number must
        // have at least four characters, or start would be negative.
        SpannableString ss = new SpannableString(bundle.getString("orderNo"));
        int length = ss.length();
        int end = length;
        int start = end - 4;
        ss.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_order_number.setText(ss);
        tv_order_time.setText(bundle.getString("orderDate"));
        tv_order_memId.setText(bundle.getString("memCode"));
        tv_order_phone.setText(bundle.getString("username"));
        tv_order_cope.setText(bundle.getString("payableAmount") + "元");
        tv_order_nodiscount.setText(bundle.getString("notdiscountAmount") + "元");
        tv_order_mercope.setText(bundle.getString("transAmount") + "元");
        tv_order_memcope.setText(bundle.getString("paidAmount") + "元");
        tv_order_jine.setText(bundle.getString("rewardAmount") + "元");
        //打印按钮判断
        ll_tail_button = (LinearLayout) findViewById(R.id.ll_tail_button);
        // The print button row is hidden when the stored agentId is exactly "1000" and shown for
        // every other value.
        String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
        if ("1000".equals(agentId)) {
            ll_tail_button.setVisibility(View.GONE);
        } else {
            ll_tail_button.setVisibility(View.VISIBLE);
        }
        // The handling-fee row appears only for a fee other than "0", "" and null. A null fee
        // still reaches the else branch even though its test comes last, because both equals calls
        // on literals return false for null.
        if (!"0".equals(bundle.getString("noDisamountFee")) && !"".equals(bundle.getString("noDisamountFee")) && bundle.getString("noDisamountFee") != null) {
            no_discount_counter_Fee.setVisibility(View.VISIBLE);
            tv_order_nodiscount_counter_Fee.setText(bundle.getString("noDisamountFee") + "元");
        } else {
            no_discount_counter_Fee.setVisibility(View.GONE);
        }
        //优惠券
        if (!"0".equals(bundle.getString("couponAmount")) && !"".equals(bundle.getString("couponAmount")) && !"null".equals(bundle.getString("couponAmount")) && bundle.getString("couponAmount") != null) {
            ll_couponAmount.setVisibility(View.VISIBLE);
            tv_couponAmount.setText(bundle.getString("couponAmount") + "元");
        } else {
            ll_couponAmount.setVisibility(View.GONE);
        }
        //会员折扣和商家收款
        tv_order_memdiscount.setText(bundle.getString("merDiscount") + "折");
        tv_order_merdiscount.setText(bundle.getString("Discount") + "折");
        tv_hui_balance.setText(bundle.getString("balance") + "元");

        // A username of "无" hides the phone row. The no-discount row hides only for exactly "0",
        // and the reward row hides for "0" or when CommonMethod.isEmpty reports the reward as
        // empty.
        if ("无".equals(bundle.getString("username"))) {
            phone_gone.setVisibility(View.GONE);
        }
        if ("0".equals(bundle.getString("notdiscountAmount"))) {
            no_discount.setVisibility(View.GONE);
        }
        if (CommonMethod.isEmpty(bundle.getString("rewardAmount")) || "0".equals(bundle.getString("rewardAmount"))) {
            da_shang.setVisibility(View.GONE);
        }
//判断初始化状态
        status = bundle.getString("status");
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs status set by initView first. It also runs again after a successful apply or
        // cancel, and each branch sets only some views, so anything a branch leaves alone keeps
        // its earlier state. For example, going from 已付款 to 退款中 keeps the "买单时间：" tip.
        tv_order_exceptional.setText(status);
        if ("已付款".equals(status)) {
            tv_view_menu2.setText("申请退款");
            tv_timeTips.setText("买单时间：");
            ll_order_mercope.setVisibility(View.VISIBLE);//商户应收的布局
            ll_order_memdiscount.setVisibility(View.VISIBLE);
            ll_hui_balance.setVisibility(View.VISIBLE);
        } else if ("待付款".equals(status) || "已退款".equals(status)) {
            tv_timeTips.setText("下单时间：");
            tv_view_menu2.setClickable(false);//设置为不可点击
            tv_view_menu2.setBackgroundResource(R.drawable.shape_button_no2);//设置背景
            ll_order_mercope.setVisibility(View.GONE);//商户应收的布局
            ll_order_memdiscount.setVisibility(View.GONE);
            ll_hui_balance.setVisibility(View.GONE);
        } else if ("退款中".equals(status)) {
            tv_view_menu2.setText("取消退款");
            ll_order_mercope.setVisibility(View.VISIBLE);//商户应收的布局
            ll_order_memdiscount.setVisibility(View.VISIBLE);
            ll_hui_balance.setVisibility(View.VISIBLE);

        } else {
            tv_view_menu2.setClickable(false);//设置为不可点击
            tv_view_menu2.setBackgroundResource(R.drawable.shape_button_no2);//设置背景
            tv_timeTips.setText("买单时间：");
            ll_order_mercope.setVisibility(View.GONE);//商户应收的布局
            ll_order_memdiscount.setVisibility(View.GONE);

            ll_hui_balance.setVisibility(View.GONE);
            ll_memdiscount.setVisibility(View.GONE);//会员折扣
        }
    }

    /**
     * Returns true once a successful apply or cancel has moved status away from the extra. For
     * example, an extra of 已付款 becomes 退款中 after a successful apply, which gives true. A later
     * successful cancel restores 已付款 and gives false again.
     */
    private boolean booms() {
        if (status.equals(bundle.getString("status"))) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A changed status starts HuiOderTradActivity with request code 1003 before finishing,
        // while an unchanged one only finishes. Other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (booms()) {
                Intent intent = new Intent(this, HuiOderTradActivity.class);
                startActivityForResult(intent, 1003);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_view_menu1:
                executePrint();
                break;
            // The message code is chosen from status at click time. Any status other than these
            // two leaves what at 0, which the handler ignores.
            case R.id.tv_view_menu2:
                boom = true;
                Message message = new Message();
                if ("已付款".equals(status)) {
                    message.what = 1000;
                } else if ("退款中".equals(status)) {
                    message.what = 1001;
                }
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * Posts the order number to the print endpoint. The server message is toasted whether or not
     * the status is "0", and a transport error shows a network-error toast. The local url hides
     * the field of the same name, so printing leaves the refund endpoint alone.
     */
    private void executePrint() {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if ("0".equals(status)) {
                        ToastUtil.shortShow(HuiOrderTraddeTailsActivity.this, message);
                    } else {
                        ToastUtil.shortShow(HuiOrderTraddeTailsActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.shortShow(HuiOrderTraddeTailsActivity.this, "网络异常");
            }
        };
        // A null body means building the JSON failed, and it becomes a data-error toast without
        // any request being sent.
        JSONObject executeJson = printTicket();
        if (executeJson == null) {
            ToastUtil.shortShow(this, "数据异常,请重试");
        } else {
            String url = "https://www.merchant-api.example/CubeCoreConsole/huimaidan/merchant/printTicket.do";
            BrariDexVolleyApi.isPrintTicket(mContext, executeJson, listener, error, url);
        }
    }

    /**
     * The request body holds only orderNo. A JSONException from put is printed and turns the
     * result into null for executePrint to check.
     */
    private JSONObject printTicket() {
        JSONObject printTicketJson = new JSONObject();
        try {
            printTicketJson.put("orderNo", bundle.getString("orderNo"));
        } catch (JSONException e) {
            e.printStackTrace();
            printTicketJson = null;
        }
        return printTicketJson;
    }

    /**
     * Both buttons apply for a refund with flags 1 and differ only in the refundType tag passed
     * on. Dismissing the dialog without choosing sends nothing.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setPositiveButton("退至会员宝钱包", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("0", 1);
            }
        });
        builder.setNegativeButton("原路退回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRebateHandle("1", 1);
            }
        });
        builder.show();
    }

    /**
     * 申请退款或取消退款操作
     */
    private void applyRebateHandle(String tag, final int flags) {
        // The progress dialog is hidden on every path: the null branch here, handleFail on a
        // transport error, and solveApplyHmdRefund on any response.
        showProgressDialog("");
        // Besides building the body, this call sets url, which is passed to the request below, so
        // it must run before the request is made.
        final JSONObject jsonObject = applyRebate(tag, flags);
        if (jsonObject == null) {
            hideProgressDialog();
            ToastUtil.shortShow(this, "数据异常,请重试");
        } else {
            BrariDexVolleyApi.applyRebate(mContext, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // flags is captured as final so the callback can tell solveApplyHmdRefund
                    // whether this was an apply (1) or a cancel (2).
                    solveApplyHmdRefund(response, flags);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleFail();
                }
            }, url);
        }
    }

    /**
     * Called from the error listener. It closes the progress dialog that applyRebateHandle opened
     * and reports a network error.
     */
    private void handleFail() {
        hideProgressDialog();
        ToastUtil.shortShow(this, "网络异常");
    }

    /**
     * Progress is hidden first so it closes even when the response lacks status or message. In
     * that case the catch prints the error, no toast appears and status stays unchanged.
     */
    private void solveApplyHmdRefund(JSONObject response, int flag) {
        hideProgressDialog();
        LogUtils.etjj(response.toString());
        try {
            String mstatus = response.getString("status");
            String message = response.getString("message");
            // Only a status of exactly "0" counts as success. Any other value shows the server
            // message and leaves status and the views as they were.
            if ("0".equals(mstatus)) {
                ToastUtil.shortShow(this, message);
                // Flags 1 means an apply succeeded and 2 means a cancel succeeded. The status is
                // updated and the views are redrawn.
                if (flag == 1) {
                    status = "退款中";
                } else {
                    status = "已付款";
                }
                // Redraws with the new status, so the second button now offers the opposite
                // action: cancel after an apply, apply after a cancel.
                initData();
            } else {
                ToastUtil.shortShow(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退款
    private JSONObject applyRebate(String tag, int flags) {
        // For flags 1 the body carries refundType and orderNo. Any other flags value ignores tag
        // and sends only orderNo to the cancel endpoint, so applyRebateHandle("2", 2) posts just
        // the order number. Exceptions are only printed, so the returned object may be partly
        // filled and is never null.
        JSONObject jsonObject = new JSONObject();
        try {
            if (flags == 1) {//正常退款，tag的值0 是退至会员宝钱包，1 是原路退回
                jsonObject.put("refundType", tag);
                jsonObject.put("orderNo", bundle.getString("orderNo"));
                url = "https://www.merchant-api.example/CubeCoreConsole/huimaidan/merchant/applyHmdRefund.do";
            } else {//取消退款
                jsonObject.put("orderNo", bundle.getString("orderNo"));
                url = "https://www.merchant-api.example/CubeCoreConsole/huimaidan/merchant/cancelHmdRefund.do";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
