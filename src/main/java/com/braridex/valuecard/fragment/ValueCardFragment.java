/*
 * Builds the value-card management screen and sends each tile tap to its activity, gating most
 * tiles on a permission string read from SharedPreferences. onCreateView inflates the layout once,
 * caches it along with the permission string, and registers this fragment as the click listener
 * for every tile. onClick then checks the cached string against the tile's permission name and
 * either starts an activity or shows a no-permission toast. IsHuiMerchant posts a header/body JSON
 * request through VolleySingleton and, when the reply's status is "0", opens one of two activities
 * chosen by the page field.
 */
package com.braridex.valuecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.common.util.CommonUtil;
import com.braridex.member.activity.ActivityMemberTopRightDialog;
import com.braridex.member.fragment.BaseFramgment;
import com.braridex.member.fragment.TransFlowActivity;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.valuecard.activity.ValueCardActivateHomeActivity;
import com.braridex.valuecard.activity.ValueCardHuiPay;
import com.braridex.valuecard.activity.ValueCardMakeActivity;
import com.braridex.valuecard.activity.ValueCardReportFormActivity;
import com.braridex.valuecard.activity.ValueCardSetUp;
import com.braridex.valuecard.activity.VcActiveCardListActivity;
import com.braridex.valuecard.activity.VcCardConsumeActivity;
import com.braridex.valuecard.activity.VcConsumeActivity;
import com.braridex.valuecard.activity.VcLockCardActivity;
import com.braridex.valuecard.activity.VcRechargeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every tile shares one dispatch in onClick keyed by view id.
 */
public class ValueCardFragment extends BaseFramgment implements View.OnClickListener{
	/**
	 * The inflated view is kept across onCreateView calls, so the layout is inflated and the
	 * permission is read only once per fragment instance.
	 */
	private View root_view;
	/**
	 * Chooses the destination after a successful merchant check: 0 and 1 each pick an activity,
	 * and any other value starts nothing.
	 */
	private int  page;
	private ImageView hrt_setting;
	private LinearLayout lin_valuecard_activate;
	private LinearLayout ll_value_card_make;
	/**
	 * Cached on first inflation only, so a later change to the stored "permission" key is not seen
	 * until the fragment instance is recreated.
	 */
	private String permission;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(root_view == null){
			root_view  = inflater.inflate(R.layout.activity_value_card_management, null,false);
			permission = SharedPreferencesUtil.getInstance(getActivity()).getKey("permission");
		}else{
			// A reused view may still be attached to the container of the previous view hierarchy,
			// and Android refuses to add a view that already has a parent, so it is detached
			// before being returned.
			ViewGroup p = (ViewGroup)root_view.getParent();
			if (p != null) {
				p.removeView(root_view);
			}
		}
		// Listeners are set again on every call, which is harmless because setOnClickListener
		// replaces the previous one.
		lin_valuecard_activate = (LinearLayout) root_view.findViewById(R.id.lin_valuecard_activate);
		lin_valuecard_activate.setOnClickListener(this);
		root_view.findViewById(R.id.value_card_consume).setOnClickListener(this);
		root_view.findViewById(R.id.value_card_single_consume).setOnClickListener(this);
		root_view.findViewById(R.id.value_card_recharge).setOnClickListener(this);
		root_view.findViewById(R.id.value_card_lock).setOnClickListener(this);
		root_view.findViewById(R.id.value_card_active).setOnClickListener(this);
		root_view.findViewById(R.id.value_card_report).setOnClickListener(this);
		root_view.findViewById(R.id.value_card_trans_flow).setOnClickListener(this);
		root_view.findViewById(R.id.hrt_setting).setOnClickListener(this);
		root_view.findViewById(R.id.ll_value_card_make).setOnClickListener(this);
		return root_view;
	}
	
	
	@Override
	public void onClick(View v) {
		// Each gated case passes when CommonUtil.regex accepts the case's permission name against
		// the cached string, or when the string is exactly "-". Writing "-".equals with the
		// literal first makes a null permission give false instead of throwing.
		switch(v.getId()){
			
			// Settings opens a dialog-style activity without any permission check.
			case R.id.hrt_setting:
				Intent setRightIntent3 = new Intent(getActivity(),ActivityMemberTopRightDialog.class);
				startActivity(setRightIntent3);
				break;
			
		case R.id.value_card_consume: //消费
			if(CommonUtil.regex("储值卡消费", permission) || "-".equals(permission)){
				Intent intent2 = new Intent(getActivity(), VcConsumeActivity.class);
				startActivity(intent2);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			
			break;
		case R.id.ll_value_card_make:  // 制卡
			if(CommonUtil.regex("储值卡制卡", permission)|| "-".equals(permission)){
				Intent setRightIntent4 = new Intent(getActivity(),ValueCardMakeActivity.class);
				startActivity(setRightIntent4);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			break;	
		case R.id.value_card_recharge:  //充值
			if(CommonUtil.regex("储值卡充值", permission)|| "-".equals(permission)){
				Intent intent6 = new Intent(getActivity(), VcRechargeActivity.class);
				startActivity(intent6);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			break;
		case R.id.value_card_active:  //发卡
			if(CommonUtil.regex("储值卡发卡", permission)|| "-".equals(permission)){
				Intent findMemIntent =new Intent(getActivity(),VcActiveCardListActivity.class);
				startActivity(findMemIntent);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			
			break;
		case R.id.value_card_lock:  //储值卡锁卡中心
			if(CommonUtil.regex("储值卡锁卡", permission)|| "-".equals(permission)){
				Intent intent = new Intent(getActivity(), VcLockCardActivity.class);
				startActivity(intent);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			break;
		case R.id.value_card_report: //储值卡报表
			if(CommonUtil.regex("储值卡报表", permission)|| "-".equals(permission)){
				Intent reportIntent = new Intent(getActivity(), ValueCardReportFormActivity.class);
				startActivity(reportIntent);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			break;
		case R.id.value_card_trans_flow:  //储值卡交易流水
			if(CommonUtil.regex("储值卡交易流水", permission)|| "-".equals(permission)){
				Intent transFlow = new Intent(getActivity(), TransFlowActivity.class);
				startActivity(transFlow);
			}else{
				ToastUtil.shortShow(getActivity(), "您没有此权限");
			}
			break;
		// Activation is not gated, unlike the other value-card tiles.
		case R.id.lin_valuecard_activate:  //储值卡激活
			Intent activateIntent = new Intent(getActivity(),ValueCardActivateHomeActivity.class);
			startActivity(activateIntent);
			break;
			case R.id.value_card_single_consume:
				if (CommonUtil.regex("储值卡单卡消费", permission) || "-".equals(permission)) {
					startActivity(new Intent(getActivity(), VcCardConsumeActivity.class));
				} else {
					ToastUtil.shortShow(getActivity(), "您没有此权限");
				}
				break;
		}
	}
	
	/**
	 * Posts the stored merchant id to a merchant-status endpoint and opens an activity when the
	 * reply's status is "0". The progress dialog shown here is hidden in both the success and the
	 * error callback.
	 */
	private void IsHuiMerchant(){
		String ISHUISHANGHU = "https://api.vendor.example/CubeCoreConsole/huimaidan/merchant/queryIsHuiShangHu.do";
		showProgressDialog(null);
		VolleySingleton.getInstance(getActivity()).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			
				@Override
			public void onResponse(JSONObject response) {
					// Hidden before parsing, so a reply missing "status" or "message", whose
					// JSONException lands in the catch below, does not leave the dialog on screen.
					hideProgressDialog();
				try {
					// Despite its name, message holds the status field: "0" navigates, "1" shows a
					// long toast inviting the merchant to get in touch to open the service, and
					// any other value does nothing.
					String message = response.getString("status");
					String respMsg = response.getString("message");
					 if (message.equals("0")) {

						 if(page == 0){
							 Intent huipayBillIntent = new Intent(getActivity(),ValueCardHuiPay.class);
							 startActivity(huipayBillIntent);
						 }else if(page == 1){
							 Intent huiPayIntent = new Intent(getActivity(), ValueCardSetUp.class);
							 startActivity(huiPayIntent);
							 // The slide animation applies only to the settings transition; page 0
							 // uses the default transition.
							 getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						 }
					 } else if (message.equals("1")) {
						 Toast.makeText(getActivity(),"惠买单储值卡由会员宝预付费，想要开通业务获得更多客流量就赶快联系我们吧!",Toast.LENGTH_LONG).show();
					 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				// Every Volley failure, whether a timeout, a connection error or an HTTP error,
				// ends with the same poor-network message.
				Toast.makeText(getActivity(),getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
			}
		};
		try {
			// The request envelope is {"header":{channel, agent_id, version_no},
			// "body":{merchantId}}; merchantId is read from the preference key "merchantID", which
			// is capitalised differently.
			JSONObject head = new JSONObject();
			head.put("channel", "android");
			head.put("agent_id", Constant.AGENT_ID);
			head.put("version_no", HRTApplication.versionName);

			JSONObject body = new JSONObject();
			body.put("merchantId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("header", head);
			jsonRequest.put("body", body);
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener,errorListener,jsonRequest, ISHUISHANGHU);
		}catch (JSONException e) {
			e.printStackTrace();
		}


	}

}
