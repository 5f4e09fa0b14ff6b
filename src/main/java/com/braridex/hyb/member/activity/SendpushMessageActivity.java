/*
 * Composes a push message for a chosen set of members, sends it, and shows past pushes below.
 * Choosing members is left to MemberSelectActivity: the current birthday, search, memberList and
 * subList are passed in, and whatever it returns replaces them, so reopening the picker starts
 * from the last selection. sendPush posts the content with those criteria, and on status "0" it
 * clears the text and rebuilds the history fragment so the new message appears.
 */
package com.braridex.hyb.member.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.fragment.MessageHistoriesFragment;
import com.braridex.hyb.member.model.Member;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息: 选择会员 (MemberSelectActivity, 按生日分组或逐个勾选), 填写内容后推送; 下方为推送历史 (MessageHistoriesFragment)
 */
public class SendpushMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The request code for the picker; onActivityResult ignores results with any other code.
	 */
	private static final int SELECT_MEMBER = 1;
	/**
	 * The same type "0" goes to the picker, the history fragment and the send request, so all
	 * three work on the same kind of message.
	 */
	private static final String PUSH_TYPE = "0";

	private TextView tv_selected_members;
	private EditText et_push_content;
	private ProgressDialog progressDialog;
	// 选会员页返回的条件, 再次选择时原样带回
	private String birthday = "";
	private String search = "";
	/**
	 * count starts at "0", so sending is refused until a selection comes back from the picker.
	 */
	private String count = "0";
	/**
	 * memberList is sent as memIds and subList as excludeMemIds, each joined with commas.
	 */
	private ArrayList<Member> memberList = new ArrayList<Member>();
	private ArrayList<Member> subList = new ArrayList<Member>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_push_message);
		HybUtils.changeStatusBar(this, true);
		((TextView) findViewById(R.id.tv_titlebar_back_title)).setText("推送消息");
		findViewById(R.id.ll_titlebar_back).setOnClickListener(this);
		findViewById(R.id.ll_select_member).setOnClickListener(this);
		findViewById(R.id.btn_send_push).setOnClickListener(this);
		tv_selected_members = (TextView) findViewById(R.id.tv_selected_members);
		et_push_content = (EditText) findViewById(R.id.et_push_content);
		showHistories();
	}

	private void showHistories() {
		MessageHistoriesFragment fragment = new MessageHistoriesFragment();
		Bundle args = new Bundle();
		args.putString("type", PUSH_TYPE);
		fragment.setArguments(args);
		// replace is used rather than add, so calling this again after a send swaps in a fresh
		// fragment instead of stacking a second one.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_push_histories, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_titlebar_back:
				finish();
				break;
			case R.id.ll_select_member:
				Intent intent = new Intent(this, MemberSelectActivity.class);
				intent.putExtra("type", PUSH_TYPE);
				intent.putExtra("birthday", birthday);
				intent.putExtra("search", search);
				intent.putParcelableArrayListExtra("memberList", memberList);
				intent.putParcelableArrayListExtra("subList", subList);
				startActivityForResult(intent, SELECT_MEMBER);
				break;
			case R.id.btn_send_push:
				sendPush();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result leaves the earlier selection as it was.
		if (requestCode == SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
			birthday = data.getStringExtra("birthday");
			search = data.getStringExtra("search");
			count = data.getStringExtra("count");
			memberList = data.getParcelableArrayListExtra("memberList");
			subList = data.getParcelableArrayListExtra("subList");
			String alias = data.getStringExtra("alias");
			// Without a birthday filter the picker's alias text is shown; with one, the count is
			// shown, so a birthday selection with count "12" reads "已选 12 位会员".
			tv_selected_members.setText(TextUtils.isEmpty(birthday) ? alias : "已选 " + count + " 位会员");
		}
	}

	private void sendPush() {
		final String content = et_push_content.getText().toString().trim();
		// The member check runs before the content check, so with nothing selected the member
		// prompt appears even when the text is also empty.
		if ("0".equals(count)) {
			ToastUtil.shortShow(this, getResources().getString(R.string.please_select_member));
			return;
		}
		if (TextUtils.isEmpty(content)) {
			ToastUtil.shortShow(this, "请输入推送内容");
			return;
		}
		// The previous dialog is passed in and the returned one is kept, and both callbacks
		// dismiss that one.
		progressDialog = BaseActivity.showProgress(this, progressDialog, "");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				progressDialog.dismiss();
				ToastUtil.shortShow(SendpushMessageActivity.this, response.optString("msg"));
				// The server's msg is shown for every reply, success or not. Only status "0"
				// clears the input and refreshes the history.
				if ("0".equals(response.optString("status"))) {
					et_push_content.setText("");
					showHistories();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.shortShow(SendpushMessageActivity.this, getResources().getString(R.string.poor_network));
			}
		};
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("merId", GetApplicationInfoUtil.getMerchantId());
			jsonParams.put("type", PUSH_TYPE);
			jsonParams.put("content", content);
			jsonParams.put("birthday", birthday);
			jsonParams.put("search", search);
			// Both ID lists are sent alongside the birthday and search criteria, so the server
			// receives the selection exactly as the picker last returned it.
			jsonParams.put("memIds", memIds(memberList));
			jsonParams.put("excludeMemIds", memIds(subList));
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonParams,
					"https://agent.example/AdminConsole/pushMessage/sendPushMessage.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 会员编号以 "," 连接 */
	private static String memIds(ArrayList<Member> members) {
		StringBuilder ids = new StringBuilder();
		for (Member member : members) {
			// A comma goes before every ID after the first: IDs 3, 8 and 15 give "3,8,15". An
			// empty list gives an empty string.
			ids.append(ids.length() == 0 ? "" : ",").append(member.getMemID());
		}
		return ids.toString();
	}
}
