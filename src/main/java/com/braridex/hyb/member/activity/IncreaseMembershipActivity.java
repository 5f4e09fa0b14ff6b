/*
 * Collects a new member's phone, real name, nickname, QQ and sex and posts them with the stored
 * merchant id to an add-member endpoint. The nickname is the only required field; an empty phone
 * is replaced by a generated 11-digit number, while a non-empty one must be 11 characters long.
 * dispatchTouchEvent hides the soft keyboard when a press lands outside the focused EditText. The
 * radio group updates the sex field, which addMemberData reads when it builds the request.
 */
package com.braridex.hyb.member.activity;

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
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;

import java.util.Random;

import org.json.JSONObject;

/**
 * Function: (新增会员)
 */
public class IncreaseMembershipActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private EditText et_add_memberphone,et_add_reallyname,et_add_nickname,et_add_QQname;
	private Button btn_add_member;
	private RadioGroup addmembersax;
	/**
	 * Value sent when the radio group is never changed; onCheckedChanged replaces it with the
	 * checked button's text.
	 */
	private String sex="男";
	private String addMemberPhone;
	SharedPreferencesUtil sharedPreferencesUtil;
	private InputMethodManager manager;
	private LinearLayout ib_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_increase_membership);
		HybUtils.changeStatusBar(this,true);
		et_add_memberphone = (EditText) findViewById(R.id.et_add_member_phone);
		et_add_reallyname = (EditText) findViewById(R.id.et_add_really_name);
		et_add_nickname = (EditText) findViewById(R.id.et_add_nickname);
		et_add_QQname = (EditText) findViewById(R.id.et_add_QQname);
		btn_add_member = (Button) findViewById(R.id.btn_add_member);
		btn_add_member.setOnClickListener(this);
		addmembersax = (RadioGroup) findViewById(R.id.addmembersax_type);
		addmembersax.setOnCheckedChangeListener(this);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN goes through super.dispatchTouchEvent; other actions go straight to the
		// window and then to onTouchEvent if the window did not consume them.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if(isShouldHideInput(v,ev)) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if(imm != null) {
					// v is non-null here because isShouldHideInput returns false for a null view.
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if(getWindow().superDispatchTouchEvent(ev)){
			return true;
		}
		return onTouchEvent(ev);
	}
	/**
	 * Returns true only when v is an EditText and the event lies outside its window bounds, with
	 * edges counting as outside. Example: a field at (40,200) sized 300 by 100 spans x 40 to 340
	 * and y 200 to 300, so a touch at (100,250) keeps the keyboard and (100,400) hides it.
	 */
	public boolean isShouldHideInput(View v , MotionEvent event) {
		if(v != null && (v instanceof EditText)) {
			int leftTop[] = {0 , 0} ;
			v.getLocationInWindow(leftTop) ;
			int left = leftTop[0] ;
			int top = leftTop[1] ;
			int bottom = top + v.getHeight() ;
			int right = left + v.getWidth() ;
			if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false ;
			}else{
				return true ;
			}
		}
		return false ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.btn_add_member:
			addMemberData();
			break;
		}
	}
	private boolean isMobileNO(String mobiles){   
		// 第一位为1，第二位为3、5、7或8，其余九位为数字
		String telRegex = "[1][3578]\\d{9}";
		  
		// Null or empty input returns false before matching; "13812345678" matches while
		// "12812345678" fails on the second digit.
		if (TextUtils.isEmpty(mobiles)) 
		    return false;  
		else return mobiles.matches(telRegex);   
	}   
	
	private void addMemberData() {
		String addRellayName = et_add_reallyname.getText().toString().trim();
		String addNickName = et_add_nickname.getText().toString().trim();
			// Checked before the progress dialog is shown, so this early return needs no cleanup.
			if(TextUtils.isEmpty(addNickName)){
				Toast.makeText(IncreaseMembershipActivity.this,
						"会员宝提示您,昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
		String addQQName = et_add_QQname.getText().toString().trim();
		addMemberPhone = et_add_memberphone.getText().toString().trim();
		String mSex = sex;
		
		VolleySingleton.getInstance(this).getRequestQueue();
		String url = "https://agent.merchant-portal.example/AdminConsole/merAddMem/merAddMem.do";
		JSONObject goodsJson = new JSONObject();
		// Shown before validation, so each early return below has to call hideProgressDialog.
		showProgressDialog(getString(R.string.uploading));
		try {
			goodsJson.put("merchantId", SharedPreferencesUtil.getInstance(
					getApplicationContext()).getKey("merchantID"));
			if(!CommonMethod.isEmpty(addMemberPhone)){
				// Only the length is checked here, not the pattern in isMobileNO.
				if(addMemberPhone.length() != 11 ){
					Toast.makeText(IncreaseMembershipActivity.this, getResources().getString(R.string.phone_wrong_number), Toast.LENGTH_SHORT).show();
					hideProgressDialog();
					return;
						}else {
						goodsJson.put("memPhone",addMemberPhone);
					}
			}else {
				// "199" plus eight random digits gives 11 digits, e.g. 199 and 04718352 make
				// 19904718352; the number is also written back into the phone field.
				Random random = new Random();
				String result = "";
				for(int i=0;i<8;i++){
					result += random.nextInt(10);
				}
				addMemberPhone="199"+result;
				et_add_memberphone.setText(addMemberPhone);
				goodsJson.put("memPhone",addMemberPhone);
			}
			goodsJson.put("realName", addRellayName);
			goodsJson.put("userAlias", addNickName);
			goodsJson.put("qq", addQQName);
			goodsJson.put("sex", mSex);
		} catch (Exception e) {
			Toast.makeText(IncreaseMembershipActivity.this, getString(R.string.add_success),Toast.LENGTH_SHORT).show();
		}
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				hideProgressDialog();
				try {
					String status = jsonObject.getString("status");
					String msg = jsonObject.getString("msg");
					// Status "1" shows msg and closes the screen; any other status shows msg and
					// keeps the form for another try.
					if ("1".equals(status)) {
						Toast.makeText(IncreaseMembershipActivity.this, msg,Toast.LENGTH_SHORT).show();
						IncreaseMembershipActivity.this.finish();
					} else {
						Toast.makeText(IncreaseMembershipActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(IncreaseMembershipActivity.this,"解析返回信息失败",Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				hideProgressDialog();
				Toast.makeText(IncreaseMembershipActivity.this, getString(R.string.poor_network),Toast.LENGTH_SHORT).show();
			}
		};
		VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
				errorListener, goodsJson, url);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Uses the checked button's label text as the value sent, so the labels in the layout
		// decide what the server receives.
		RadioButton radioButton = (RadioButton) findViewById(checkedId);
		sex=radioButton.getText().toString();
	}
}
