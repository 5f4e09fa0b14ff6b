/*
 * Shows a report menu that opens several report screens and preloads summary figures for one of
 * them. onCreate registers the screen with HRTApplication, wires the click rows in initView, then
 * calls getData, which posts the stored merchant ID and keeps balance, sumTransAmount and
 * todayTransAmount from the first element of the response's body.object array. Those three fields
 * are read only when the line-chart row is tapped, where they go out as intent extras. onDestroy
 * removes the screen from the same HRTApplication list it joined in onCreate.
 */
package com.braridex.huiorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.member.activity.HuiOrderLineChartActivity;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.valuecard.activity.ScanCodeAppraisalsReport;
import com.braridex.valuecard.activity.ValueHuiCardChargeReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 惠买单报表
 */


public class HuiOrderCharts extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Holds this activity itself; it is the click listener for every row, the intent context, and
     * the key used to add and remove the screen in HRTApplication.
     */
    private HuiOrderCharts mContext;
    private ImageView head_back;
    private TextView head_title ;
    private RelativeLayout hui_order_all,hui_order_lineCharts,hui_order_recharge_chart,hui_order_emp,hui_order_reward;
    /**
     * These three fields are filled later by getData's success listener. They stay null until a
     * response with status "0" arrives, and onClick forwards whatever they hold at the moment of
     * the tap.
     */
    private String todayTransAmount;
    private String balance;
    private String sumTransAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hui_order_charts);
        mContext = this ;
        // Paired with removeActivity in onDestroy; both calls must pass the same instance.
        HRTApplication.getInstance().addActivity(mContext);
        initView();
        getData();
   
    }

    private void initView() {
        head_back = (ImageView)findViewById(R.id.hui_head_back);
        head_back.setOnClickListener(mContext);
        head_title = (TextView)findViewById(R.id.hui_head_text);
        head_title.setText("惠买单报表");
        hui_order_all = (RelativeLayout)findViewById(R.id.hui_order_all);
        hui_order_all.setOnClickListener(mContext);
        hui_order_lineCharts = (RelativeLayout)findViewById(R.id.hui_order_lineCharts);
        hui_order_lineCharts.setOnClickListener(mContext);
        hui_order_recharge_chart = (RelativeLayout)findViewById(R.id.hui_order_recharge_chart);
        hui_order_recharge_chart.setOnClickListener(mContext);
        hui_order_emp = (RelativeLayout)findViewById(R.id.hui_order_emp);
        hui_order_emp.setOnClickListener(mContext);
        hui_order_reward = (RelativeLayout)findViewById(R.id.hui_order_reward);
        hui_order_reward.setOnClickListener(mContext);

        // The agentId stored in shared preferences decides which rows show. For "1000" the line
        // chart, employee and reward rows are GONE and cannot be tapped. Any other value, null
        // included, makes them visible.
        String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
        if ("1000".equals(agentId)) {
            hui_order_lineCharts.setVisibility(View.GONE);
            hui_order_emp.setVisibility(View.GONE);
            hui_order_reward.setVisibility(View.GONE);
        } else {
            hui_order_lineCharts.setVisibility(View.VISIBLE);
            hui_order_emp.setVisibility(View.VISIBLE);
            hui_order_reward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent ;
        switch (view.getId()){
            case R.id.hui_head_back:
                finish();
                // Slides this screen out to the right; 0 as the enter animation means the screen
                // below gets no animation.
                overridePendingTransition(0,R.anim.base_slide_right_out);
                break;
            case R.id.hui_order_all: //汇总数据
                intent = new Intent(mContext ,HuiSummaryActivity.class);
                startActivity(intent);
                break;
            case R.id.hui_order_lineCharts: //折线数据
                // The three figures are forwarded as the raw strings taken from the summary
                // response.
                intent = new Intent(mContext, HuiOrderLineChartActivity.class);
                intent.putExtra("todayTransAmount", todayTransAmount);
                intent.putExtra("balance",balance) ;
                intent.putExtra("sumTransAmount",sumTransAmount);
                startActivity(intent);
                break;
            case R.id.hui_order_recharge_chart: //充值数据
                // The last three rows slide the new screen in from the right, while the first two
                // rows use the default transition.
                intent = new Intent(mContext, ValueHuiCardChargeReport.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
            case R.id.hui_order_emp: //员工数据
                intent = new Intent(mContext, ScanCodeAppraisalsReport.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
            case R.id.hui_order_reward: //打赏数据
                intent = new Intent(mContext, HuiOrderRewardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
                default:
                    break;


        }
    }


    private void getData() {

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only status "0" updates the fields. Any other status leaves them as they
                    // were.
                    String status = response.getString("status");
                    if (status.equals("0")) {
                        JSONObject body = response.getJSONObject("body");
                        JSONArray respon = body.getJSONArray("object");
                        // Only the first element is read. An empty array throws JSONException,
                        // which the catch below logs.
                        JSONObject jsonObject = respon.getJSONObject(0);
                        // Assignment order matters on a partial response. If sumTransAmount is
                        // missing, balance has already been updated, but sumTransAmount and
                        // todayTransAmount keep their old values.
                        balance = jsonObject.getString("balance");
                        sumTransAmount = jsonObject.getString("sumTransAmount");
                        todayTransAmount = jsonObject.getString("todayTransAmount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };


        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject mjsonobject = new JSONObject();

            // Sends {"body":{"merId": <stored merchantID>}} to the summary endpoint.
            mjsonobject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            jsonObject.put("body", mjsonobject);
            BrariDexVolleyApi.getSummary(mContext, jsonObject, successListener, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HRTApplication.getInstance().removeActivity(mContext);
    }
}
