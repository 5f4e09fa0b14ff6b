/*
 * Shows the merchant's report menu, where each row opens a report screen. Most rows also log an
 * analytics event when tapped. The branch-shop payment row is visible only when the stored
 * isHeadOffice value is "0". On create the screen requests a summary for the stored merchant id.
 * It keeps balance, sumTransAmount and todayTransAmount from the first returned entry and forwards
 * them to the line chart screen.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.member.activity.HuiOrderLineChartActivity;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.valuecard.activity.ScanCodeAppraisalsReport;
import com.braridex.hyb.valuecard.activity.ValueHuiCardChargeReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiOrderCharts extends BaseFragmentActivity implements View.OnClickListener {

	private HuiOrderCharts mContext;
	private ImageView head_back;
	private TextView head_title;
	/**
	 * Filled only by getData's success callback and read in onClick. Until the response arrives,
	 * they are null and reach the line chart screen as null extras.
	 */
	private String  balance;
	private String  sumTransAmount;
	private String todayTransAmount;
	private RelativeLayout hui_order_all,hui_order_lineCharts,
			hui_order_recharge_chart,hui_order_emp,hui_order_reward,
					branch_shop_pay_details;//分店支付明细
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hui_order_charts);
		mContext=this;
		HRTApplication.getInstance().addActivity(mContext);
		// initView runs before getData, and mContext must be assigned above because getData reads
		// it for preferences and the request.
		initView();
		getData();
	}
	private void initView(){
		String isHeadOffice = SharedPreferencesUtil.getInstance(this).getKey("isHeadOffice");

		head_back= (ImageView) findViewById(R.id.hui_head_back);
		head_title= (TextView) findViewById(R.id.hui_head_text);
		head_title.setText("惠买单报表");
		hui_order_all= (RelativeLayout) findViewById(R.id.hui_order_all);
		hui_order_lineCharts= (RelativeLayout) findViewById(R.id.hui_order_lineCharts);
		hui_order_recharge_chart= (RelativeLayout) findViewById(R.id.hui_order_recharge_chart);
		hui_order_emp= (RelativeLayout) findViewById(R.id.hui_order_emp);
		hui_order_reward= (RelativeLayout) findViewById(R.id.hui_order_reward);
		branch_shop_pay_details = (RelativeLayout) findViewById(R.id.branch_shop_pay_details);

		// Only the exact string "0" shows the branch-shop row. Any other stored value hides it.
		if (isHeadOffice.equals("0")){
			branch_shop_pay_details.setVisibility(View.VISIBLE);
		}else {
			branch_shop_pay_details.setVisibility(View.GONE);
		}
		head_back.setOnClickListener(mContext);
		hui_order_all.setOnClickListener(mContext);
		hui_order_lineCharts.setOnClickListener(mContext);
		hui_order_recharge_chart.setOnClickListener(mContext);
		hui_order_emp.setOnClickListener(mContext);
		hui_order_reward.setOnClickListener(mContext);
		branch_shop_pay_details.setOnClickListener(mContext);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.hui_order_all:
				UmengEngine.onEvent(mContext, "click_huiorder_report_chart_all");
				startActivity(new Intent(mContext,HuiSummaryActivity.class));
				break;
			case R.id.hui_order_lineCharts:
				UmengEngine.onEvent(mContext,"click_huiorder_report_chart_check_money");
				Intent intent=new Intent(mContext,HuiOrderLineChartActivity.class);
				intent.putExtra("todayTransAmount",todayTransAmount);
				intent.putExtra("balance",balance);
				intent.putExtra("sumTransAmount",sumTransAmount);
				startActivity(intent);
				break;
			case R.id.hui_order_recharge_chart:
				UmengEngine.onEvent(mContext,"click_huiorder_report_chart_recharge");
				startActivity(new Intent(mContext,ValueHuiCardChargeReport.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.hui_order_emp:
				UmengEngine.onEvent(mContext,"click_huiorder_report_chart_scan");
				startActivity(new Intent(mContext,ScanCodeAppraisalsReport.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.hui_order_reward:
				UmengEngine.onEvent(mContext,"click_huiorder_report_chart_tip");
				startActivity(new Intent(mContext,HuiOrderRewardActivity.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			// This row starts its screen without logging an analytics event, unlike the other
			// report rows.
			case R.id.branch_shop_pay_details://分店支付明细
				startActivity(new Intent(mContext, BranchShopPayDetailsAty.class));
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.hui_head_back:
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;

		}
	}
	private void getData(){
		Response.Listener<JSONObject> successedCallBack=new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// getString throws JSONException for a missing key. The catch below then
					// leaves all three fields at their previous values.
					String status=response.getString("status");
					if(status.equals("0")){
						JSONObject body=response.getJSONObject("body");
						JSONArray array=body.getJSONArray("object");
						// Only the first summary entry is used. An empty array also throws
						// JSONException and is caught the same way.
						JSONObject huiorderactivity = array.getJSONObject(0);
						balance = huiorderactivity.getString("balance");
						sumTransAmount = huiorderactivity.getString("sumTransAmount");
						todayTransAmount = huiorderactivity.getString("todayTransAmount");
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorCallBack=new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
		try {
			JSONObject jsonObject=new JSONObject();
			// Here merId sits at the top level of the request, not nested in a body object as in
			// the feedback request.
			jsonObject.put("merId",SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
			BrariDexVolleyApi.getSummary(mContext,jsonObject,successedCallBack,errorCallBack);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate from the application's activity list.
		HRTApplication.getInstance().removeActivity(mContext);
	}
}
