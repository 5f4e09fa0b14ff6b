/*
 * Shows one member's profile and lets the merchant edit that member's nickname (memMark) and memo.
 * Every onResume re-queries member info using memberId from the host activity's intent and
 * merchantID from shared preferences, then fills the views and sets the state of the nickname
 * button. The button's label acts as its state: "确 定" when no nickname exists, and "修 改" to unlock
 * editing, which switches the label to "完 成". Both "确 定" and "完 成" submit. A submission sends the
 * nickname and memo together, so memberID and merchantID must already have been set by the query.
 */
package com.braridex.hyb.member.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.member.model.MemberInfo;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员详情的fragment<br>
 * 会员昵称和备注的提交:{@link MemberDetailFragment#commitRemarks()};<br>
 * 联网获取会员详情:{@link MemberDetailFragment#querymemberinfo()}
 *
 */
public class MemberDetailFragment extends SuperRecordFragment implements
		View.OnClickListener {

	private static final String TAG=MemberDetailFragment.class.getSimpleName();
	/**
	 * Filled from the query response.
	 */
	private String phone;
	private TextView tvAlias;
	private TextView tvPhone;
	private TextView tvJoinDate;
	private EditText et_name;
	private EditText et_memorandum;
	private Button bt_submit_memorandum;
	private TextView tvMemLevel;
	private TextView tvUpdateName;
	private TextView tvBirthday;
	private View rootView;
	/**
	 * Memo sent on every submit. It is seeded from the server's memMemo and replaced only when the
	 * memo button is pressed, so a nickname-only submit resends the last loaded or submitted memo,
	 * not unsaved text.
	 */
	private String submitMemorandum;
	/**
	 * Set by querymemberinfo from the activity intent and read by commitRemarks.
	 */
	private String memberID;
	private MemberInfo memberInfo;
	private String merchantID;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Same reuse as in the records fragment: build the view once, later only detach it from
		// its previous parent.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_member_detail, null);
			
			tvAlias = (TextView) rootView.findViewById(R.id.tv_alias);
			tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
			tvJoinDate = (TextView) rootView.findViewById(R.id.tv_join_date);
			et_name = (EditText) rootView.findViewById(R.id.et_name);
			et_memorandum = (EditText) rootView.findViewById(R.id.et_memorandum);
			bt_submit_memorandum = (Button) rootView.findViewById(R.id.bt_submit_memorandum);
			bt_submit_memorandum.setOnClickListener(this);
			tvMemLevel = (TextView) rootView.findViewById(R.id.tv_memLevel);
			tvUpdateName = (TextView) rootView.findViewById(R.id.tv_update_name);
			tvUpdateName.setOnClickListener(this);
			tvBirthday = (TextView) rootView.findViewById(R.id.tv_birthday);
			tvname = tvUpdateName.getText().toString().trim();

		} else {

			// A null parent, or any other exception during the detach, is swallowed.
			try {
				ViewGroup viewGroup = (ViewGroup) rootView.getParent();
				viewGroup.removeView(rootView);
			} catch (Exception e) {
			}

		}

		return rootView;
	}
	/**
	 * Trimmed nickname captured at the last submit; returned by getUserName, which gives null
	 * before any submit.
	 */
	private String edName;
	/**
	 * Nickname as last returned by the server; empty means none is set.
	 */
	private String memMark;
	private String tvname;

	private MemberInfo querymemberinfo() {
		// Shows a dialog on every call; both listeners hide it.
		showProgressDialog(null);
		merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
		 memberID = getActivity().getIntent().getStringExtra("memberId");
		VolleySingleton.getInstance(getActivity()).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("response==" + response);
				hideProgressDialog();
				try {
					// Only status "1" updates the screen; any other status leaves the views as
					// they were.
					if (response.getString("status").equals("1")) {
						String alias = response.getString("alias");
						phone = response.getString("phone");
						String birthday = response.getString("birthday");
						String joinDate = response.getString("joinDate");
						// These values are read and discarded, but getString throws JSONException
						// for a missing key, which skips every view update that follows.
						response.getString("totalPoint");
						response.getString("hisTotalPoint");
						String memLevel = response.getString("memLevel");
						response.getString("couponCount");
						response.getString("couponAmount");

						memMark = response.getString("memMark");

						// With no nickname on the server, the field is editable and the label is
						// "确 定", so the next tap submits; otherwise the field is locked behind "修
						// 改".
						if (memMark.equals("")) {
							tvUpdateName.setText("确 定");
							et_name.setEnabled(true);
						}else {
							et_name.setEnabled(false);
							tvUpdateName.setText("修 改");
						}

						response.getString("availableCouponNum");
						response.getString("allCouponNum");
						String memMemo= response.getString("memMemo");
						// Seeds the memo to be submitted, so that a later nickname submit does not
						// blank it.
						submitMemorandum = memMemo;
						et_memorandum.setText(memMemo);
						et_name.setText(memMark);
						tvAlias.setText(alias);
						tvPhone.setText(phone);
						tvBirthday.setText(birthday);
						tvJoinDate.setText(joinDate);
						tvMemLevel.setText(memLevel);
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

			}
		};
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("memberID", memberID);

			// 商家ID，从登录信息中获取
			if (CommonMethod.isEmpty(merchantID)){
				// A null or empty merchant ID is sent as "".
				merchantID="";
			}
			jsonRequest.put("merchantID", merchantID);
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(
					listener,
					errorlistener,
					jsonRequest,
					"https://agent.merchant.example/HYBAdminConsole/merchant/membermanage/querymemberinfo.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request completes asynchronously, so this call does not fill the returned field;
		// onResume ignores the result.
		return memberInfo;
	}


	/*更改备注
	*
	* */
	private void commitRemarks() {
		showProgressDialog(null);
		VolleySingleton.getInstance(getActivity()).getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				hideProgressDialog();
				try {
					// "0" means saved, so the field is locked and the label returns to "修 改"; for
					// "1" and "2" only the server message is shown and the field stays editable.
					// Any exception, including a missing "message", is caught.
					String resCode = response.getString("status");
					String message = response.getString("message");
					//提交成功
					if ("0".equals(resCode)) {
						et_name.setEnabled(false);
						tvUpdateName.setText("修 改");
						Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
					}else if ("1".equals(resCode)) {
						Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
					}else if ("2".equals(resCode)) {
						Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// getString and getActivity need an attached fragment; once the fragment is
				// detached, the error is dropped without any UI work.
				if (!isAdded()) {
					return;
				}
				hideProgressDialog();
				System.out.println("error");
				Toast.makeText(getActivity(),getString(R.string.poor_network),Toast.LENGTH_LONG).show();
			}
		};

		// The nickname is read at submit time, so whatever is in the field when the request is
		// built is what gets sent.
		edName=et_name.getText().toString().trim();
		try {
			// The header identifies the client by channel, agent ID and app version; the member
			// data goes in body.
			JSONObject header = new JSONObject();
			header.put("channel", "android");
			header.put("agent_id", Constant.AGENT_ID);
			header.put("version_no", HRTApplication.versionName);

			JSONObject body = new JSONObject();
			// 会员ID
			body.put("memId", memberID);
			// 商家ID，从登录信息中获取
			if (CommonMethod.isEmpty(merchantID)){
				merchantID="";
			}

			body.put("merId", merchantID);
			// 会员昵称
			if(CommonMethod.isEmpty(edName)){
				body.put("memMark", "");
			}else {
				body.put("memMark", edName);
			}
			// 会员备注信息
			if(CommonMethod.isEmpty(submitMemorandum)){
				body.put("memMemo", "");
			}else {
				body.put("memMemo", submitMemorandum);
			}

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("header", header);
			jsonRequest.put("body", body);
			VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(
					listener,
					errorlistener,
					jsonRequest,
					"https://agent.merchant.example/HYBAdminConsole/merAddMem/commentMem.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于提供会员详情去获取Activity中数据的方法。
	 * 
	 * @return 会员资料中输入的名字
	 */
	public String getUserName() {
		return edName;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Example: with no nickname the label reads "确 定", so a tap submits. With a nickname,
			// the first tap turns "修 改" into "完 成" and unlocks the field, and the second tap
			// submits.
			case R.id.tv_update_name:
				tvname = tvUpdateName.getText().toString().trim();

				if (tvname.equals("确 定")){
					commitRemarks();
				}else if (tvname.equals("修 改")){
					LogUtils.dlyj("修改昵称");
					et_name.setEnabled(true);
					tvUpdateName.setText("完 成");

				}else if (tvname.equals("完 成")){
					commitRemarks();

				}
				break;
			case R.id.bt_submit_memorandum:
				// Captures the current memo text, then submits it together with whatever is in the
				// nickname field.
				submitMemorandum=et_memorandum.getText().toString().trim();
				commitRemarks();
				break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-querying on each resume refreshes the data and resets the nickname button state from
		// the server after returning from another screen.
		querymemberinfo();
	}

}
