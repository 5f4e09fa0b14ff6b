/*
 * Runs a payment-collection screen where the merchant types a total and an optional non-discounted
 * amount on the custom KeyboardReceive, with touch on both fields blocked. On start it posts the
 * stored merchant ID to the server. The Gson-parsed reply sets the discount text, the rule list
 * mDataList and whether the non-discount row is shown. Each keyboard state change arrives in
 * onSateChange: text changes recompute the displayed amount through handleTradeRule and
 * CommonUtil, and the scan states check the four values and open CaptureActivity for a result. A
 * RESULT_OK reply from that screen closes this one.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.huiorder.model.HuiOrderReceive;
import com.braridex.hyb.huiorder.model.HuiOrderRuleBean;
import com.braridex.hyb.huiorder.utils.CommonUtil;
import com.braridex.hyb.huiorder.view.KeyboardReceive;
import com.braridex.hyb.huiorder.zxing.activity.CaptureActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderReceivableActivity extends BaseActivity implements View.OnClickListener
,KeyboardReceive.InputCallBack{
    private LinearLayout ll_back;
    private RelativeLayout rel_totalmoney;
    private RelativeLayout rel_nodiscount;
    private TextView tv_head,tv_discount,tv_realitymoney;
    private EditText et_input_nodiscount,et_input_total;
    private KeyboardReceive keyboard;
    /**
     * Rules from the server reply; starts as an empty list and is replaced only when the reply
     * status is "0", so it stays empty before the reply, on status "1" and on a failed request.
     */
    private List<HuiOrderRuleBean> mDataList;
    /**
     * Click areas that, like rel_totalmoney and rel_nodiscount, pick which field the keyboard
     * writes into.
     */
    private RelativeLayout rel_totalmoney_click,rel_nodiscount_click;
    /**
     * 接口返回的数据
     */
    private HuiOrderReceive mReceiveBean;
    /**SCAN返回code */
    public final int REQUESTSCAN = 1;
    /**QRCODE返回code */
    public final int REQUESTQRCODE = 2;
    /**存储4个数据 */
    private String mTotalMoney,mNoDiscoundMoney,mDiscount,mRealityMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiorderreceivable);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        rel_totalmoney = (RelativeLayout)findViewById(R.id.rel_totalmoney);
        rel_nodiscount = (RelativeLayout)findViewById(R.id.rel_nodiscount);
        rel_totalmoney_click = (RelativeLayout)findViewById(R.id.rel_totalmoney_click);
        rel_nodiscount_click = (RelativeLayout)findViewById(R.id.rel_nodiscount_click);
        ll_back.setOnClickListener(this);
        rel_totalmoney_click.setOnClickListener(this);
        rel_nodiscount_click.setOnClickListener(this);
        rel_totalmoney.setOnClickListener(this);
        rel_nodiscount.setOnClickListener(this);
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_discount = (TextView)findViewById(R.id.tv_discount);
        tv_realitymoney = (TextView)findViewById(R.id.tv_realitymoney);
        et_input_nodiscount = (EditText) findViewById(R.id.et_input_nodiscount_recei);
        et_input_total = (EditText)findViewById(R.id.et_input_total_recei);

        tv_head.setText("我要收款");
        keyboard = (KeyboardReceive) findViewById(R.id.keyboard);
        // 禁止长按edittext时掉出剪切板选项
        et_input_nodiscount.setLongClickable(false);
        et_input_total.setLongClickable(false);
        et_input_nodiscount.setTextIsSelectable(false);
        et_input_total.setTextIsSelectable(false);
        // 屏蔽触摸，只通过自定义键盘输入
        et_input_total.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so a tap never moves the cursor or focuses
                // the field; switching fields goes through onClick on the surrounding rows
                // instead.
                return true;
            }
        });
        et_input_nodiscount.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The keyboard starts out writing into the total field, and its state changes are
        // delivered to onSateChange through the callback set next.
        keyboard.setmInputEt(et_input_total);
        keyboard.setmCallBack(this);
        mDataList = new ArrayList<>();
        // Volley delivers the reply on the main thread after onCreate returns, so the dialog shown
        // next is always up before either listener hides it.
        queryTradeRule();
        showProgressDialog("");
    }
    /**
     * 当输入金额时从接口中取出的交易规则按照规则去打折计算出实付金额
     */
    @Override
    public void onSateChange(int type) {
        // Any type not listed here falls through and does nothing.
        switch (type){
            // The three scan states run the same checks and differ only in the SCANType they pass on,
            // which equals the state. STATE_TEXT_CHANGE only recalculates the amount to collect.
            case KeyboardReceive.STATE_ZFBSCAN_CHANGE:
                mTotalMoney = et_input_total.getText().toString();
                mNoDiscoundMoney = et_input_nodiscount.getText().toString();
                // tv_discount is written in this class only by the rule reply, as the discount
                // followed by "折", so stripping that suffix recovers the bare number.
                mDiscount = tv_discount.getText().toString().replace("折", "").trim();//打折的折扣
                // STATE_TEXT_CHANGE sets this view to a bare "元" when the total is cleared, so
                // stripping the unit leaves it empty and the check below rejects it.
                mRealityMoney = tv_realitymoney.getText().toString().replace("元", "").trim();
                // The empty check comes first so an empty string is never parsed; a total such as
                // "0" or "0.00" also parses to zero and is refused.
                if(TextUtils.isEmpty(mTotalMoney)||Double.parseDouble(mTotalMoney)==0d){
                    Toast.makeText(this,"请输入应付总金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mRealityMoney)||Double.parseDouble(mRealityMoney)==0d){
                    Toast.makeText(this,"实付金额不能为0",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mDiscount)){
                    Toast.makeText(this,"请先获取折扣",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mNoDiscoundMoney)){
                    // A blank non-discounted field is sent as "0" instead of an empty string.
                    mNoDiscoundMoney = "0";
                }
                Intent zfbscanIntent = new Intent(this, CaptureActivity.class);
                zfbscanIntent.putExtra("payableAmount",mTotalMoney );// 应付金额
                zfbscanIntent.putExtra("noDisAmount", mNoDiscoundMoney);// 不打折金额
                zfbscanIntent.putExtra("memDiscount",mDiscount );//折扣
                zfbscanIntent.putExtra("payAmount", mRealityMoney);// 实收金额
                zfbscanIntent.putExtra("SCANType","4");
                zfbscanIntent.putExtra("flag",2);
                // All three scan cases use REQUESTSCAN, so their results are handled by the same
                // branch of onActivityResult.
                startActivityForResult(zfbscanIntent, REQUESTSCAN);
                break;
            case KeyboardReceive.STATE_YLSCAN_CHANGE:
                mTotalMoney = et_input_total.getText().toString();
                mNoDiscoundMoney = et_input_nodiscount.getText().toString();
                mDiscount = tv_discount.getText().toString().replace("折", "").trim();//打折的折扣
                mRealityMoney = tv_realitymoney.getText().toString().replace("元", "").trim();
                if(TextUtils.isEmpty(mTotalMoney)||Double.parseDouble(mTotalMoney)==0d){
                    Toast.makeText(this,"请输入应付总金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mRealityMoney)||Double.parseDouble(mRealityMoney)==0d){
                    Toast.makeText(this,"实付金额不能为0",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mDiscount)){
                    Toast.makeText(this,"请先获取折扣",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mNoDiscoundMoney)){
                    mNoDiscoundMoney = "0";
                }
                Intent ylScanIntent = new Intent(this, CaptureActivity.class);
                ylScanIntent.putExtra("payableAmount",mTotalMoney );// 应付金额
                ylScanIntent.putExtra("noDisAmount", mNoDiscoundMoney);// 不打折金额
                ylScanIntent.putExtra("memDiscount",mDiscount );//折扣
                ylScanIntent.putExtra("payAmount", mRealityMoney);// 实收金额
                ylScanIntent.putExtra("SCANType","5");
                ylScanIntent.putExtra("flag",2);
                startActivityForResult(ylScanIntent, REQUESTSCAN);
                break;
            case KeyboardReceive.STATE_TEXT_CHANGE:
                // Unlike the scan cases, these values are read into locals and do not overwrite
                // the four stored fields.
                String atempD = tv_discount.getText().toString().replace("折","");
                String atempT = et_input_total.getText().toString();
                String atempN = et_input_nodiscount.getText().toString();
                // 已获取折扣时才去计算实收金额
                if(!TextUtils.isEmpty(atempD)){
                    // Returning here skips the calculation, since an empty total cannot be parsed.
                    if(TextUtils.isEmpty(atempT)){
                        tv_realitymoney.setText("元");
                        return ;
                    }
                    if (TextUtils.isEmpty(atempN)) {
                        atempN = "0";
                    }
                    // The non-discounted part may not exceed the total. Its last characters are
                    // dropped until it fits, e.g. total "50" and typed "500" become "50".
                    if(Double.parseDouble(atempN)>Double.parseDouble(atempT)){
                        Toast.makeText(this,"不打折金额最大为"+atempT,Toast.LENGTH_SHORT).show();
                        // One character is dropped before the loop because the comparison above
                        // already showed the full value is too large.
                        String substring = atempN.substring(0, atempN.length() - 1);
                        // The empty check stops the loop before parsing, e.g. total "0.5" and
                        // typed "9" give "" and the field is cleared, after which the amount is
                        // computed with "0".
                        while (!TextUtils.isEmpty(substring) && Double.parseDouble(substring) > Double.parseDouble(atempT)) {
                            substring = substring.substring(0, substring.length() - 1);
                        }
                        et_input_nodiscount.setText(substring);
                        // Moves the cursor to the end of the shortened text so the next key press
                        // appends to it.
                        et_input_nodiscount.setSelection(!TextUtils.isEmpty(substring) ? substring.length() : 0);
                        atempN = TextUtils.isEmpty(substring) ? "0" :substring;

                    }
                    // The arguments are the total, the non-discounted amount and the discount
                    // text, in the order handleTradeRule expects them.
                    handleTradeRule(atempT,atempN,atempD,mDataList);
                }
                break;

            case KeyboardReceive.STATE_SCAN_CHANGE:
                mTotalMoney = et_input_total.getText().toString();
                mNoDiscoundMoney = et_input_nodiscount.getText().toString();
                mDiscount = tv_discount.getText().toString().replace("折", "").trim();//打折的折扣
                mRealityMoney = tv_realitymoney.getText().toString().replace("元", "").trim();
                if(TextUtils.isEmpty(mTotalMoney)||Double.parseDouble(mTotalMoney)==0d){
                    Toast.makeText(this,"请输入应付总金额",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mRealityMoney)||Double.parseDouble(mRealityMoney)==0d){
                    Toast.makeText(this,"实付金额不能为0",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mDiscount)){
                    Toast.makeText(this,"请先获取折扣",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mNoDiscoundMoney)){
                    mNoDiscoundMoney = "0";
                }
                Intent scanIntent = new Intent(this, CaptureActivity.class);
                scanIntent.putExtra("payableAmount",mTotalMoney );// 应付金额
                scanIntent.putExtra("noDisAmount", mNoDiscoundMoney);// 不打折金额
                scanIntent.putExtra("memDiscount",mDiscount );//折扣
                scanIntent.putExtra("payAmount", mRealityMoney);// 实收金额
                scanIntent.putExtra("SCANType","2");
                scanIntent.putExtra("flag",2);
                startActivityForResult(scanIntent, REQUESTSCAN);
                break;
        }
    }

    /**
     * 扫码或二维码页面返回成功时关闭本界面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the screen; any other result keeps it open with the entered values
        // in place.
        switch (requestCode){
            case REQUESTSCAN:
                if(resultCode == RESULT_OK){
                   finish();
                }
                break;
            case REQUESTQRCODE:
                if (resultCode == RESULT_OK) {
                   finish();
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // The back row closes the screen; each amount row and its click area send keyboard input
        // to the matching field.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rel_totalmoney:
            case R.id.rel_totalmoney_click:
                keyboard.setmInputEt(et_input_total);
                break;
            case R.id.rel_nodiscount:
            case R.id.rel_nodiscount_click:
                keyboard.setmInputEt(et_input_nodiscount);
                break;
        }
    }
    /**
     * 处理各种复杂的交易规则
     *
     * @param agoDon
     * @param undon
     * @param agoDn
     * @param dataList
     */
    private void handleTradeRule(String agoDon,String undon,String agoDn,List<HuiOrderRuleBean> dataList) {
        // agoDon is the total, undon the non-discounted amount and agoDn the discount without its
        // "折" suffix, all as text from the fields.
        double res;
        // An empty or null list means no rule reply with status "0" has arrived, so only the plain
        // discount calculation is used.
        if (dataList == null || dataList.size() == 0) {//无优惠
            res = CommonUtil.noTradeRule(agoDon, undon, agoDn);
        } else {//有优惠
            // The rule list is passed whole to CommonUtil, which returns the amount to collect as
            // a double.
            res = CommonUtil.isTradeRule(agoDon, undon, agoDn, dataList);
        }
        // The result is rounded to two decimals with the unit appended, e.g. 88.456 shows as
        // "88.46元". STATE_TEXT_CHANGE and the scan checks strip this "元" again.
        tv_realitymoney.setText(String.format("%.2f", res) + "元");
    }
    /**
     * 从服务器查询交易规则
     */
    private void queryTradeRule() {
        // Requests go through the shared VolleySingleton queue rather than a queue owned by this
        // activity.
        RequestQueue requestQueue = VolleySingleton.getInstance(this)
                .getRequestQueue();
        String url = "https://agent.example/AdminConsole/hmdTransRule/queryHmdTransRule.do";
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                Log.e("myy","下订单="+response.toString());
               Gson gson = new Gson();
                // The whole reply object is mapped onto HuiOrderReceive, including isAllDiscount,
                // status, discount, message and the rule list.
                mReceiveBean = gson.fromJson(response.toString(), new TypeToken<HuiOrderReceive>() {
                }.getType());
                if(mReceiveBean != null){
                    String isAllDiscount = mReceiveBean.getIsAllDiscount();
                    // isAllDiscount "0" hides the non-discounted row; any other value, null
                    // included, shows it.
                    if("0".equals(isAllDiscount)){//全打折
                        rel_nodiscount.setVisibility(View.GONE);
                    }else{
                        rel_nodiscount.setVisibility(View.VISIBLE);
                    }
                    // Status "0" installs the rule list and the discount, status "1" installs only
                    // the discount, and any other status shows the server message and leaves both
                    // unset.
                    if(mReceiveBean.getStatus().equals("0")){
                        mDataList = mReceiveBean.getData();
                        tv_discount.setText(mReceiveBean.getDiscount()+"折");
                    }else if (mReceiveBean.getStatus().equals("1")){
                        tv_discount.setText(mReceiveBean.getDiscount()+"折");
                    }else{
                        Toast.makeText(HuiOrderReceivableActivity.this, mReceiveBean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is hidden on failure too; mDataList stays empty and the discount text
                // is not set.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(),"网络连接不佳，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        };
        try {
            JSONObject boder = new JSONObject();
            // The merchant ID saved under the key "merchantID" is sent as the only body field,
            // "merId".
            String merchantID = SharedPreferencesUtil.getInstance(
                    getApplicationContext()).getKey("merchantID");
            boder.put("merId", merchantID);
            // A POST with a JSON body, so both the request and the reply are JSON objects handled
            // by the listeners above.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,url,boder, listener, errorListener);

            // Queuing only schedules the request; the listeners above run later, when the reply or
            // the error arrives.
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
