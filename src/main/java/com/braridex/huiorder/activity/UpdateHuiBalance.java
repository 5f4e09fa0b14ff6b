/*
 * Shows a merchant's balance and, for most agents, lets them submit a recharge whose amounts come
 * from the server. onCreate calls initViews, which binds the views, picks the title and visible
 * rows from the stored agentId, and starts queryRechrgeHuiBalance. That query's response fills the
 * balance and stores cardNo, rechargeAmount, giveAmount and rechargeType in fields, then locks the
 * input rows to the server amounts according to rechargeType. The submit button validates the
 * text, asks for confirmation and calls RechrgeHuiBalance, which sends those stored fields, so a
 * recharge only goes out after a query has filled cardNo.
 */
package com.braridex.huiorder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 惠余额充值申请
 */
public class UpdateHuiBalance extends  BaseActivity implements View.OnClickListener {
    private Button btn_submit_recharge;
    private TextView et_huipay_balance;
    private TextView et_input_hui_pay;
    private TextView et_give_money;
    private float amount_val,rechargeAmount_val,giveAmount_val;
    /**
     * Filled from the balance query response and read back when building the recharge request;
     * they keep the values of the last array element received.
     */
    private String giveAmount,rechargeAmount,rechargeType,cardNo;
    private int flags = 0;
    private LinearLayout btn_back;
    private TextView tv_title;
    private LinearLayout ll_exchange_integral,ll_give_money;

    /**
     * setContentView has to run before initViews, because every findViewById there needs the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatehuibalance);
        initViews();
    }

    private void initViews() {
        et_huipay_balance = (TextView) this.findViewById(R.id.et_huipay_balance);
        et_input_hui_pay = (TextView) this.findViewById(R.id.et_input_hui_pay);
        et_input_hui_pay.setFilters(new InputFilter[]{new CommonMethod.DecimalDigitsInputFilter(10,2)});//限制输入格式
        tv_title = (TextView)findViewById(R.id.tv_title);
        et_give_money = (TextView) this.findViewById(R.id.et_give_money);
        et_give_money.setFilters(new InputFilter[]{new CommonMethod.DecimalDigitsInputFilter(10,2)});//限制输入格式
        btn_submit_recharge = (Button) this.findViewById(R.id.btn_submit_recharge);
        btn_submit_recharge.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ll_exchange_integral = (LinearLayout) this.findViewById(R.id.ll_exchange_integral);
        ll_give_money = (LinearLayout) this.findViewById(R.id.ll_give_money);
        // When the stored agentId is "1000", the submit button and both amount rows are hidden and
        // the query uses a different endpoint, so the screen only shows the balance.
        String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
        if("1000".equals(agentId)){
            btn_submit_recharge.setVisibility(View.GONE);
            ll_give_money.setVisibility(View.GONE);
            ll_exchange_integral.setVisibility(View.GONE);
            tv_title.setText("惠余额");
        }else {
            tv_title.setText("惠买单充值");
        }
        // Runs on every initViews call, so re-running initViews after a recharge also refreshes
        // the balance.
        queryRechrgeHuiBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.btn_submit_recharge:
                // Only the exact texts "0", "0.0" and "0.00" count as zero; for example "0.50"
                // passes. give_money keeps any "元" suffix, so a shown "0.00元" does not match, and
                // an empty give_money is not checked.
                String amount  = et_input_hui_pay.getText().toString().replace("元", "").trim();
                String give_money = et_give_money.getText().toString().trim();
                if(CommonMethod.isEmpty(amount)){
                    Toast.makeText(this, "请您查看是否是惠商户或者充值金额未填写完整!", Toast.LENGTH_SHORT).show();
                }else if(amount.equals("0")||amount.equals("0.0")||amount.equals("0.00")
                        ||give_money.equals("0")||give_money.equals("0.0")||give_money.equals("0.00")){
                    Toast.makeText(this, "输入金额有误", Toast.LENGTH_SHORT).show();
                }else{
                    //弹出提示框
                    showRechargeDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The recharge runs only from the positive button; cancelling just closes the dialog and
     * nothing is sent.
     */
    public void showRechargeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("充值");
        builder.setMessage("确定是否要充值");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // initViews right after starts a new balance query at once, without waiting for
                // the recharge response; the success handler calls initViews again once it
                // arrives.
                RechrgeHuiBalance();

                initViews();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * 查询惠余额
     * */
    private void queryRechrgeHuiBalance() {
        // Both the success and error listeners hide this dialog, and the success listener does so
        // before parsing, so a malformed response still closes it.
        showProgressDialog(null);
        VolleySingleton.getInstance(
                this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("response===", response+"返回数据");
                hideProgressDialog();
                try {
                    // A missing status or message key throws JSONException, which the catch below
                    // prints, leaving the screen as it was.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equals("0")) {
                        JSONArray jsonObject = response.getJSONArray("body");
                        // Each element overwrites the balance text and the stored fields, so with
                        // two entries the second one's amount and cardNo are the ones kept.
                        for (int i=0;i< jsonObject.length();i++) {
                            JSONObject objectLAN = jsonObject.getJSONObject(i);

                            // Logs the fields before this element updates them, so it shows the
                            // values from the previous element or previous query.
                            Log.d("dev3","rechargeType---"+rechargeType+"--rechargeAmount--"+rechargeAmount+"--giveAmount--"+giveAmount);
                            String amount = objectLAN.getString("amount");
                            et_huipay_balance.setText(amount);
                            String agentId = SharedPreferencesUtil.getInstance(UpdateHuiBalance.this).getKey("agentId");
                            //惠买单才有赠送金额功能
                            if(!"1000".equals(agentId)){
                                cardNo = objectLAN.getString("cardNo");
                                giveAmount = objectLAN.getString("giveAmount");
                                rechargeType = objectLAN.getString("rechargeType");
                                rechargeAmount = objectLAN.getString("rechargeAmount");
                                // An empty rechargeType hides both inputs and matches neither
                                // branch below, so the rows keep the visibility set in initViews.
                                if(TextUtils.isEmpty(rechargeType)){
                                    et_input_hui_pay.setVisibility(View.GONE);
                                    et_give_money.setVisibility(View.GONE);
                                    ToastUtil.shortShow(UpdateHuiBalance.this, "您还没有设置充值模式");
                                }
                                // Type "0" shows only the recharge amount, formatted by
                                // getMoneyType with a "元" suffix, and hides the give-money row;
                                // both fields are disabled so the user cannot edit them.
                                if("0".equals(rechargeType)){//兑换积分
                                    ll_exchange_integral.setVisibility(View.VISIBLE);
                                    et_give_money.setBackgroundColor(getResources().getColor(R.color.bg_MerchantInfo));
                                    // The text carries the "元" suffix, which onClick strips
                                    // before the literal zero checks.
                                    et_input_hui_pay.setText(CommonMethod.getMoneyType(rechargeAmount)+"元");
                                    et_input_hui_pay.setEnabled(false);
                                    et_give_money.setEnabled(false);
                                    ll_give_money.setVisibility(View.GONE);
                                }else if("1".equals(rechargeType)){//赠送金额
                                    ll_exchange_integral.setVisibility(View.VISIBLE);
                                    ll_give_money.setVisibility(View.VISIBLE);
                                    et_input_hui_pay.setEnabled(false);
                                    et_give_money.setEnabled(false);
                                    et_input_hui_pay.setText(CommonMethod.getMoneyType(rechargeAmount)+"元");
                                    et_give_money.setText(CommonMethod.getMoneyType(giveAmount)+"元");
                                }
                            }

                        }
                    } else if (status.equals("1")) {
                        Toast.makeText(UpdateHuiBalance.this, message,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A network or HTTP failure only shows the poor-network text; the displayed values stay as
        // they were.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                Toast.makeText(
                        UpdateHuiBalance.this,
                        getString(R.string.poor_network),
                        Toast.LENGTH_SHORT).show();
            }
        };

        try {
            // The header's agent_id comes from Constant.AGENT_ID, while the endpoint choice below
            // uses the agentId kept in shared preferences.
            JSONObject headParam = new JSONObject();
            headParam.put("channel", "android");
            headParam.put("agent_id", Constant.AGENT_ID);
            headParam.put("version_no", HRTApplication.versionName);
            JSONObject displayParam = new JSONObject();
            displayParam.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext())
                    .getKey("merchantID"));
            final JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("header", headParam);
            jsonRequest.put("body", displayParam);
            String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
            String url = "";
            // The agentId check matches the one in initViews, so the endpoint always fits the
            // layout that was set up.
            if("1000".equals(agentId)){
                 url = "https://api.payments.example/CubeCoreConsole/huimaidan/merchant/queryChongQingHuiBalance.do";
            }else{
                 url = "https://api.payments.example/CubeCoreConsole/huimaidan/merchant/queryHuiBalance.do";
            }
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, error,
                    jsonRequest,url);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * 充值惠余额
     * */
    private void RechrgeHuiBalance() {
        // Shown before the cardNo check, which is why the early return below has to hide it
        // itself.
        showProgressDialog(null);
        VolleySingleton.getInstance(
                this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    String	message = response.getString("message");
                    LogUtils.d("dev1==message:"+response);
                    // On success the message is shown and initViews re-binds the views and queries
                    // the balance again to show the new amount.
                    if (status.equals("0")) {
                        Toast.makeText(UpdateHuiBalance.this, message,
                                Toast.LENGTH_SHORT).show();
                        initViews();
                    } else if (status.equals("1")) {
                        // A duration of 1 is Toast.LENGTH_LONG, so failure messages stay up longer
                        // than the success one.
                        Toast.makeText(UpdateHuiBalance.this, message,
                                1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                Toast.makeText(
                        UpdateHuiBalance.this,
                        getString(R.string.poor_network),
                        Toast.LENGTH_SHORT).show();
            }
        };

        try {
            JSONObject headParam = new JSONObject();
            headParam.put("channel", "android");
            headParam.put("agent_id", Constant.AGENT_ID);
            headParam.put("version_no", HRTApplication.versionName);
            JSONObject displayParam = new JSONObject();
            // This disables later taps and stops this call, so no request goes out with the
            // empty cardNo.
            if( CommonMethod.isEmpty(cardNo) ){
                btn_submit_recharge.setEnabled( false );
                // The listeners never run on this path, so only this call closes the dialog;
                // nothing in this class sets the button enabled again afterward.
                hideProgressDialog();
                return;
            }
            displayParam.put("cardNo", cardNo);
            // Sends the rechargeAmount stored from the query, not the field's text; the field is
            // disabled and shows that same value anyway.
            displayParam.put("amount", rechargeAmount);
            LogUtils.dlyj(rechargeType + "====金额===");
            // Types "", "0" or null send an empty zsAmount; any other type, such as "1", sends the
            // stored giveAmount, for example "20".
            if("".equals(rechargeType)||"0".equals(rechargeType)||rechargeType == null){

                displayParam.put("zsAmount", "");
            }else{
                displayParam.put("zsAmount", giveAmount);
            }
            // merId is read from shared preferences again, the same key the balance query uses.
            displayParam.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext())
                    .getKey("merchantID"));

            final JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("header", headParam);
            jsonRequest.put("body", displayParam);
            LogUtils.d("dev2==json"+jsonRequest);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, error,
                    jsonRequest,"https://api.payments.example/CubeCoreConsole/huimaidan/merchant/updateHuiBalance.do");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Adds nothing beyond the superclass; the balance is refreshed from onCreate and after a
     * recharge, not when the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
