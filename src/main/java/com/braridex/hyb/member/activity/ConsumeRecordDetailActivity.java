/*
 * Shows the details of one consumption record and lets the merchant post a reply for its trade
 * code. Member name, phone, date and merchant name come from the launching Intent. onCreate binds
 * the views, then sets tradeCode, merchantID and userAlias from the saved-state Bundle written by
 * onSaveInstanceState, or else from the Intent's ConsumeRecord plus shared preferences. onClick
 * and addReply read those fields later, so they must be set first. getCommentRecord asks the
 * server for member details of the same trade and fills the header, hiding the lower sections when
 * the reply can't be read; each Volley listener closes the progress dialog before touching views.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.SubCommentAdapter;
import com.braridex.hyb.member.model.ConsumeRecord;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.view.ListViewRun;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：消费记录详情
 */
public class ConsumeRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ConsumeRecordDetailActivity.class.getSimpleName();

    private LinearLayout ibBack;

    //会员姓名
    private TextView tv_detail_name;
    //会员联系方式
    private TextView tv_detail_telephone_num;
    //日期
    private TextView tv_detail_date;
    //商户名称
    private TextView tv_detail_all_payment;
    //消费金额
    private TextView tv_detail_payment;
    //消费时产生的积分
    private TextView tv_detail_point;
    //全部消费总金额
    private TextView tv_detail_all_pament;
    //消费详情下的评论外层容器
    private RelativeLayout rl_detail_comment;
    //备注
    private TextView tv_detail_comment_content;
    //评论时间
    private TextView tv_detail_comment_time;
    //消费详情显示的详细信息总容器
    private LinearLayout ll_rootview;
    //该会员所使用的优惠券列表
    private ListViewRun lv_detail_data;

    private Intent intent;
    /**
     * Record passed in the launching Intent under "record"; it supplies the trade code on a fresh
     * start and again when state is saved.
     */
    private ConsumeRecord record;
    /**
     * Merchant id sent with both requests; after onCreate it holds either the saved Bundle value
     * or the preferences key "merchantID".
     */
    private String merchantID;
    private String alias;
    /**
     * Trade code that identifies this record in both the detail query and the reply request.
     */
    private String tradeCode;
    private EditText et_reply_content;
    private Button btn_send;
    private RelativeLayout rl_comment;
    private LinearLayout ll_detail_bottom;
    /**
     * Merchant name from the preferences key "merchantName", sent as "userAlias" with each reply.
     */
    private String userAlias;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The trade code is read from the record, so record must be non-null whenever the activity
        // is saved.
        outState.putString("tradeCode", record.getTradeCode());
        // merchantID and userAlias are re-read from preferences rather than taken from the fields,
        // so the saved values match what is stored at save time.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        merchantID = sharedPreferencesUtil.getKey("merchantID");
        userAlias = sharedPreferencesUtil.getKey("merchantName");
        outState.putString("merchantID", merchantID);
        outState.putString("userAlias", userAlias);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_detail);
        ibBack = (LinearLayout) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
        tv_detail_comment_content = (TextView) findViewById(R.id.tv_detail_comment_content);
        tv_detail_telephone_num = (TextView) findViewById(R.id.tv_detail_telephone_num);
        tv_detail_date = (TextView) findViewById(R.id.tv_detail_date);
        tv_detail_payment = (TextView) findViewById(R.id.tv_detail_payment);
        tv_detail_point = (TextView) findViewById(R.id.tv_detail_point);
        tv_detail_all_payment = (TextView) findViewById(R.id.tv_detail_all_payment);
        tv_detail_comment_time = (TextView) findViewById(R.id.tv_detail_comment_time);
        ll_rootview = (LinearLayout) findViewById(R.id.ll_detail_coupon);
        lv_detail_data = (ListViewRun) findViewById(R.id.lv_consume_detail_data);
        et_reply_content = (EditText) findViewById(R.id.et_detail_comment_content);
        btn_send = (Button) findViewById(R.id.btn_detail_comment_send);
        btn_send.setOnClickListener(this);
        ll_detail_bottom = (LinearLayout) findViewById(R.id.ll_detail_bottom);
        rl_detail_comment = (RelativeLayout) findViewById(R.id.rl_detail_comment);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_consume_comment);

        // On re-creation the record is still read from the Intent, which Android keeps for the
        // activity, while tradeCode and the merchant values come from the Bundle.
        if (savedInstanceState != null) {
            intent = getIntent();
            record = (ConsumeRecord) intent.getSerializableExtra("record");
            tradeCode = savedInstanceState.getString("tradeCode");
            merchantID = savedInstanceState.getString("merchantID");
            alias = savedInstanceState.getString("alias");
            userAlias = savedInstanceState.getString("userAlias");
        } else {
            intent = getIntent();
            if (intent != null) {
                record = (ConsumeRecord) intent.getSerializableExtra("record");
                // A fresh start needs the "record" extra; tradeCode comes from it and merchantID
                // briefly holds its consume id.
                tradeCode = record.getTradeCode();
                merchantID = record.getConsumeID();
            }
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
            userAlias = sharedPreferencesUtil.getKey("merchantName");
            // The preferences value replaces the consume id set above, so on both paths merchantID
            // ends up as the stored merchant id.
            merchantID = sharedPreferencesUtil.getKey("merchantID");
        }

        intent.getStringExtra("member_name");
        String merchantName = intent.getStringExtra("merchantName");
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        String data = intent.getStringExtra("time");
        // Only the first ten characters of the "time" extra are shown as the date; a null extra or
        // one shorter than ten characters throws here.
        String consume = data.substring(0, 10);
        tv_detail_name.setText(name);
        tv_detail_telephone_num.setText(phone);
        tv_detail_date.setText(consume);
        tv_detail_all_payment.setText(merchantName);

        // finish() only schedules the close; the rest of onCreate still runs.
        if (record == null) {
            Toast.makeText(this, "记录为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        CommonMethod.setListViewHeightBasedOnChildren(lv_detail_data);
        adapter = new SubCommentAdapter(this);
    }

    /**
     * Posts the trade code, merchant id and the member id held statically by MemberRecordActivity
     * to the consumer-details endpoint. On reply it shows the first entry of "memberArray" as
     * name, phone and date, overwriting the Intent values set in onCreate.
     */
    private void getCommentRecord() {
        showProgressDialog("");
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(TAG, "response:" + response);
                hideProgressDialog();
                try {
                    JSONArray jsonArray = response.getJSONArray("memberArray");
                    // A missing "memberArray" or "couponArray", an empty member array or a missing
                    // field all throw and fall into the catch below.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    response.getJSONArray("couponArray");
                    LogUtils.dlyj(jsonObject.getString("realName") + "会员昵称");
                    tv_detail_name.setText(jsonObject.getString("realName"));
                    tv_detail_telephone_num.setText(jsonObject.getString("cellPhone"));
                    tv_detail_date.setText(jsonObject.getString("createDate"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure hides the bottom bar, the coupon list and the comment
                    // container, leaving only the header values.
                    ll_detail_bottom.setVisibility(View.GONE);
                    lv_detail_data.setVisibility(View.GONE);
                    rl_detail_comment.setVisibility(View.GONE);
                }

            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and shows a toast; the views keep the
                // values from the Intent.
                hideProgressDialog();
                LogUtils.d(TAG, error.toString());
                Toast.makeText(getApplicationContext(), "网络连接不佳", Toast.LENGTH_LONG).show();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("transCode", tradeCode);
            jsonRequest.put("merchantID", merchantID);
            jsonRequest.put("memberID", MemberRecordActivity.memberId);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.service.example/HYBAdminConsole/myConsumer/queryConsumerDetails.do");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built in onCreate but not attached to any view in this class.
     */
    private SubCommentAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; send posts the box text as a reply for tradeCode unless
        // CommonMethod.isEmpty rejects it.
        switch (v.getId()) {
            case R.id.ib_back:
                //返回按钮
                finish();
                break;
            case R.id.btn_detail_comment_send:
                String content = et_reply_content.getText().toString();
                if (CommonMethod.isEmpty(content)) {
                    Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addReply(content, tradeCode);
                }
                break;
        }
    }

    /**
     * Posts a reply under the given trade code with merId, userAlias and the text. A response with
     * status "1" clears the input box; any other status leaves the text in place so it can be sent
     * again.
     */
    private void addReply(String content, String code) {
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d(TAG, "response adjustPoint:" + response);
                try {
                    // A reply without a "status" key throws JSONException, which is only printed.
                    if (response.getString("status").equals("1")) {
                        et_reply_content.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                System.out.println("error");
                Toast.makeText(getApplicationContext(), "网络连接不佳", Toast.LENGTH_LONG).show();
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("tradeCode", code);
            jsonRequest.put("merId", merchantID);
            jsonRequest.put("userAlias", userAlias);
            jsonRequest.put("contentsReply", content);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.service.example/HYBAdminConsole/merchant/membercomment/addReply.do");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
