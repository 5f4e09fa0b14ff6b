/*
 * Menu screen for starting food ordering: two rows open the dish-upload and order-number screens,
 * and the back header closes it with a slide-out animation. The activity registers itself with
 * HRTApplication in onCreate and removes itself in onDestroy. On creation it queries the
 * merchant's call settings through BrariDexVolleyApi. hmdConsumeCallUpdate sends a warmIsOn value
 * for the same merchant ID and shows the server's message when the status is not 0.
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
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.valuecard.activity.HuiDishesUploadActivity;
import com.braridex.hyb.valuecard.activity.OrderNumberActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFoodOrder extends BaseFragmentActivity implements View.OnClickListener{
	private ImageView head_back;
	private TextView head_title;
	private RelativeLayout upload_cai;
	/**
	 * Holds the activity itself; it serves as the click listener and as the context for intents
	 * and toasts.
	 */
	private OpenFoodOrder mContext;
	private RelativeLayout food_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_food);
		mContext = this;
		// Paired with removeActivity in onDestroy so the application's activity registry does not
		// keep this screen after it closes.
		HRTApplication.getInstance().addActivity(mContext);
		initViews();

		hmdConsumeCallUQuery();


	}

	private void initViews(){
		head_back = (ImageView) findViewById(R.id.hui_head_back);
		head_title = (TextView) findViewById(R.id.hui_head_text);
		upload_cai = (RelativeLayout) findViewById(R.id.hui_order_cai_upload);
		food_num = (RelativeLayout) findViewById(R.id.hui_food_num);
		head_back.setOnClickListener(mContext);
		head_title.setText("开启点餐");
		upload_cai.setOnClickListener(mContext);
		food_num.setOnClickListener(mContext);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.hui_order_cai_upload:
				Intent intent = new Intent(mContext, HuiDishesUploadActivity.class);
				startActivity(intent);
				// Both forward navigations use the same enter animation, and back uses the
				// matching slide-out.
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				break;
			case R.id.hui_food_num:
				Intent intent3 = new Intent(mContext, OrderNumberActivity.class);
				startActivity(intent3);
				overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
				break;
			case R.id.hui_head_back:
				finish();
				// Called after finish so the exit uses the slide-out animation instead of the
				// default one.
				overridePendingTransition(0,R.anim.base_slide_right_out);
				break;
		}
	}

	/**
	 * 客户电话叫号信息修改
	 */
	private void hmdConsumeCallUpdate(String warmIsOn){
		// If a put fails, the partly built object is still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			jsonObject.put("warmIsOn",warmIsOn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		BrariDexVolleyApi.hmdConsumeCallUpdate(this, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a non-zero status is reported and success stays silent; getString
					// throws when status or message is missing, and the catch then suppresses the
					// toast.
					if(!"0".equals(response.getString("status"))){
						String message = response.getString("message");
						ToastUtil.shortShow(mContext,message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures show the shared poor-network string resource.
				ToastUtil.shortShow(mContext,getString(R.string.poor_network));
			}
		});

	}

	private void hmdConsumeCallUQuery(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		BrariDexVolleyApi.hmdConsumeCallUQuery(this, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if("0".equals(response.getString("status"))){
						response.getString("notifyIsOn");
					}else{
						// Any other status shows the server's message in a toast; network errors
						// produce no feedback because the error listener below is empty.
						String message = response.getString("message");
						ToastUtil.shortShow(mContext,message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HRTApplication.getInstance().removeActivity(mContext);
	}
	
	

}
