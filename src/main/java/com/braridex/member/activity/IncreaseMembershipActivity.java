/*
 * Collects a new member's details and submits them for the logged-in merchant. onCreate binds the
 * fields and listeners. The sex field starts as 男 and is replaced by the text of whichever radio
 * button is checked. addMemberData requires a nickname, fills in a random phone number when none
 * is typed, shows a progress dialog and posts the JSON, and both response listeners hide that
 * dialog again. dispatchTouchEvent, with isShouldHideInput, closes the soft keyboard when a touch
 * lands outside the focused EditText.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.Random;

import org.json.JSONObject;

/**
 *
 * 增加会员
 */
public class IncreaseMembershipActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private EditText et_add_reallyname,et_add_nickname,et_add_QQname,et_add_memberphone;
	private String addMemberPhone;
	private Button btn_add_member;
	/**
	 * Sent as-is unless onCheckedChanged replaces it with a radio button's label.
	 */
	private String sex = "男";
	private RadioGroup addmembersax;
	private LinearLayout ib_back;
	private InputMethodManager manager;
	SharedPreferencesUtil sharedPreferencesUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_increase_membership);
		et_add_memberphone = (EditText) findViewById(R.id.et_add_member_phone);
		et_add_reallyname = (EditText) findViewById(R.id.et_add_really_name);
		et_add_nickname = (EditText) findViewById(R.id.et_add_nickname);
		et_add_QQname = (EditText) findViewById(R.id.et_add_QQname);
		btn_add_member = (Button)findViewById(R.id.btn_add_member);
		btn_add_member.setOnClickListener(this);
		addmembersax = (RadioGroup) findViewById(R.id.addmembersax_type);
		addmembersax.setOnCheckedChangeListener(this);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	/**
	 * 点击空白处隐藏键盘
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret;
		// The keyboard check runs only on the first touch of a gesture. After it, normal dispatch
		// continues, so the touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
			return ret;
		} else if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 是否隐藏软键盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are exclusive. For example, a field at left 100 and top 200, sized 300 by 50,
			// keeps the keyboard only for x strictly between 100 and 400 and y strictly between
			// 200 and 250. A touch at x = 100 counts as outside.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_add_member:
			addMemberData();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证手机号码是否为正确
	 */
	private boolean isMobileNO(String mobiles) {
		// Matches exactly eleven digits, starting with 1 and then 3, 5, 7 or 8. An eleven-digit
		// string starting 14, or any ten-digit string, fails.
		String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3578
		// "\\d{9}"代表后面是可以是0～9的数字，有9位
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * 输入手机号码  会员注册
	 */

	private void addMemberData() {
		String addRellayName = et_add_reallyname.getText().toString().trim();
		String addNickName = et_add_nickname.getText().toString().trim();
		// The nickname is the only required field. Real name, QQ and phone may be empty strings.
		if(TextUtils.isEmpty(addNickName)){
			Toast.makeText(this,"会员宝提示您,昵称不能为空",Toast.LENGTH_SHORT).show();
		}else{
			String addQQName = et_add_QQname.getText().toString().trim();
			addMemberPhone = et_add_memberphone.getText().toString().trim();
			String radioButton = sex;
			VolleySingleton.getInstance(this).getRequestQueue();
			JSONObject goodsJson = new JSONObject();
			// The dialog shown here is hidden by both the success and error listeners.
			showProgressDialog(getString(R.string.uploading));
			try {
				goodsJson.put("merchantId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));

				if (!CommonMethod.isEmpty(addMemberPhone)){
					goodsJson.put("memPhone",addMemberPhone);
				}else {
					// 未填手机号时生成以199开头的随机号码
					Random rand = new Random();
					String at = "";
					// Eight random digits are appended as text, so leading zeros survive. Added to
					// "199", they give an eleven-digit number, which is written back to the field
					// so the user sees it.
					for(int i=0;i<8;i++){
						int a = rand.nextInt(10);
						at = at + a;
					}
					addMemberPhone = "199" + at;
					et_add_memberphone.setText(addMemberPhone);
					goodsJson.put("memPhone",addMemberPhone);
				}

				goodsJson.put("realName", addRellayName);
				goodsJson.put("userAlias", addNickName);
				goodsJson.put("qq",addQQName);
				goodsJson.put("sex",radioButton);
			}catch (Exception e){
				Toast.makeText(this,getString(R.string.add_success),Toast.LENGTH_SHORT).show();
			}

			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObject) {
					hideProgressDialog();
					try {
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("msg");
						// Status "1" means the member was added, and the screen closes after
						// showing "msg". Any other status only shows "msg".
						if("1".equals(status)){
							Toast.makeText(IncreaseMembershipActivity.this, message, Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(IncreaseMembershipActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(IncreaseMembershipActivity.this, "解析返回信息失败", Toast.LENGTH_SHORT).show();
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					hideProgressDialog();
					Toast.makeText(IncreaseMembershipActivity.this,getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
				}
			};

			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,errorListener,goodsJson,
					"https://api.merchant.example/CubeCoreConsole/merAddMem/merAddMem.do");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton radioButton = (RadioButton) findViewById(checkedId);
			// The value sent is the label text of the checked button, not its id.
			sex = radioButton.getText().toString();
	}
}
