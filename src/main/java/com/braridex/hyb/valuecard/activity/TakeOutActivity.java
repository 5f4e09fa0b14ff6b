/*
 * Loads and saves a merchant's takeout settings: whether takeout is open, the delivery fee, the
 * minimum order price, the free-delivery threshold and the delivery range. On start it queries the
 * server and fills the switch and fields from the reply. The submit button sends every value, and
 * switching takeout off sends them at once. Both requests post their replies to one Handler, which
 * hides the progress dialog, shows the server message after a save and closes the screen after a
 * successful submit. A shared TextWatcher clears a lone "0" in three of the fields.
 */
package com.braridex.hyb.valuecard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置  外卖配置
 */
public class TakeOutActivity extends BaseActivity  implements View.OnClickListener{
    private EditText et_deliver_fee;//配送费
    private EditText et_starting_price;//起送价
    private EditText et_delivery_distance;//配送距离
	private EditText et_free_deliver_fee;//满单免运费
    private LinearLayout ll_back;
	private LinearLayout ll_take_out;
    private Button btn_submit;
	private Switch take_out_switch;
	/**
	 * Message.what codes. FAILE is sent for both query and save failures.
	 */
	private final int SUCCESS = 1;
	private final int FAILE = 2;
	private final int QUERYSUCCESS = 3;
	public TextView tv_title;
	/**
	 * Set only by the submit button and cleared by any failed save. A save sent by switching
	 * takeout off leaves it unchanged.
	 */
	private boolean finishOnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_takeout);
		tv_title=(TextView)findViewById(R.id.tv_head);
		tv_title.setText("外卖设置");
        take_out_switch = (Switch) findViewById(R.id.take_out_switch);
        et_deliver_fee = (EditText) findViewById(R.id.et_deliver_fee);
		et_deliver_fee.addTextChangedListener(tw);
        et_free_deliver_fee = (EditText) findViewById(R.id.et_free_deliver_fee);
		et_free_deliver_fee.addTextChangedListener(tw);
        et_starting_price = (EditText) findViewById(R.id.et_starting_price);
		et_starting_price.addTextChangedListener(tw);
        et_delivery_distance = (EditText) findViewById(R.id.et_delivery_distance);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_take_out = (LinearLayout)findViewById(R.id.ll_take_out);
        ll_back.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
		}

	@Override
	protected void initData() {
		//点击取消勾选后设置布局不可见
		take_out_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switching on only shows the fields, and nothing is sent until submit. Switching
				// off hides them and saves right away.
				if(isChecked){
					ll_take_out.setVisibility(View.VISIBLE);
				}else {
					ll_take_out.setVisibility(View.GONE);
					takeoutSettingOperate();
				}
			}
		});
		// When the reply sets the switch, the listener above runs only if the state actually
		// changes, so a change to off at that point also sends a save.
		queryTakeOutHandle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.btn_submit:
				// The save request is only sent here. The screen closes once the reply reports
				// success.
				finishOnSave = true;
				takeoutSettingOperate();
						break;
		}
	}
    private JSONObject queryTakeOut(){
		// The dialog is hidden by the handler, which runs on success or failure.
		showProgressDialog("");
		JSONObject obj = new JSONObject();
		try {
			obj.put("merId",SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	private void queryTakeOutHandle(){
		BrariDexVolleyApi.queryTakeOut(this, queryTakeOut(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Message message = new Message();
				message.what = QUERYSUCCESS;
				message.obj = jsonObject;
				handler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				handler.sendEmptyMessage(FAILE);
			}
		});
	}

    private JSONObject takeoutSetting(){
		showProgressDialog("");

        //配送费
		String deliverFee= et_deliver_fee.getText().toString().trim();
        //起送费
		String startPrice= et_starting_price.getText().toString().trim();
        //配送距离
		String deliveryDistance= et_delivery_distance.getText().toString().trim();
		//满单免运费
		String freeDeliverFee = et_free_deliver_fee.getText().toString().trim();

		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("merId",SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			// "0" means takeout is open and "1" closed, the same mapping the query branch reads
			// back.
			jsonRequest.put("isOpenTakeout",take_out_switch.isChecked()?"0":"1");
			if (!take_out_switch.isChecked()){
				ll_take_out.setVisibility(View.GONE);
			}else{
				ll_take_out.setVisibility(View.VISIBLE);
			}
			// Blank fields are sent as "0". For example, an empty distance box sends range "0",
			// and the query branch shows a range of "0" as an empty box again.
			if(TextUtils.isEmpty(deliverFee)){
				deliverFee = "0";
			}
			jsonRequest.put("distFee",deliverFee);
			if(TextUtils.isEmpty(startPrice)){
				startPrice = "0";
			}
			jsonRequest.put("feeStandard",startPrice);
			if(TextUtils.isEmpty(freeDeliverFee)){
				freeDeliverFee = "0";
			}
			jsonRequest.put("freeStandard",freeDeliverFee);
			if(TextUtils.isEmpty(deliveryDistance)){
				deliveryDistance = "0";
			}
			jsonRequest.put("range",deliveryDistance);
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRequest;
	}

	private void takeoutSettingOperate(){
		BrariDexVolleyApi.takeoutSetting(this, takeoutSetting(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				LogUtils.d("response---", jsonObject.toString());
				Message message = new Message();
				message.what = SUCCESS;
				message.obj = jsonObject;
				handler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				handler.sendEmptyMessage(FAILE);
			}
		});
	}
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();

			// A failure message has no obj, so this empty object makes both status and message "".
			JSONObject jsonObject = new JSONObject();
			String status = "";
			if(msg.obj instanceof JSONObject) {
				jsonObject = (JSONObject) msg.obj;
			}
			status = jsonObject.optString("status");
			Log.i("TAG","===status==="+status);
			String message = jsonObject.optString("message");
			Log.i("TAG","===message==="+message);

			switch (msg.what) {
				case SUCCESS:
					// For a save, the server message is shown for any status.
					if (msg.obj instanceof JSONObject) {
						try {
							// Only a successful status closes the screen, and only when the save
							// came from the submit button.
							if("0".equals(status)){
								ToastUtil.shortShow(TakeOutActivity.this,message);
								if (finishOnSave) {
									finish();
								}
							}else{
								finishOnSave = false;
								ToastUtil.shortShow(TakeOutActivity.this,message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case FAILE:
					// A network failure cancels the pending close, so a later save from the switch
					// does not close the screen.
					finishOnSave = false;
					ToastUtil.shortShow(TakeOutActivity.this,getString(R.string.poor_network));
					break;
				case QUERYSUCCESS:
					// A query with a non-zero status leaves the form as it was laid out.
					if("0".equals(status)){
						try {
							// getJSONObject throws if data is missing, and the catch then skips
							// filling all the fields below.
							String isOpenTakeout = jsonObject.getJSONObject("data").getString("isOpenTakeout");
							if(!TextUtils.isEmpty(isOpenTakeout)){
								if("0".equals(isOpenTakeout)){
									take_out_switch.setChecked(true);
								}else{
									take_out_switch.setChecked(false);
								}
							}else{
								take_out_switch.setChecked(false);
							}
							String  distFee = jsonObject.getJSONObject("data").optString("distFee");
							// setText triggers the TextWatcher, so a stored fee of exactly "0"
							// ends up as an empty box.
							et_deliver_fee.setText(distFee);

							String feeStandard = jsonObject.getJSONObject("data").optString("feeStandard");
							et_starting_price.setText(feeStandard);
							String freeStandard =	jsonObject.getJSONObject("data").optString("freeStandard");
							// A stored "0" is shown as an empty box, matching the "0" sent when
							// the field is blank.
							if("0".equals(freeStandard)){
								et_free_deliver_fee.setText("");
							}else{
								et_free_deliver_fee.setText(freeStandard);
							}

							String range = jsonObject.getJSONObject("data").optString("range");
							if("0".equals(range)){
								et_delivery_distance.setText("");
							}else{
								et_delivery_distance.setText(range);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	};
	/**
	 * Attached to the delivery fee, starting price and free-delivery fields, but not to the
	 * distance field.
	 */
	TextWatcher tw = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String string = s.toString();
			// When the whole text is exactly "0", it is cleared. For example, a typed "0" vanishes
			// at once, so a value like 0.5 cannot be typed starting with its 0, while "10" or "05"
			// pasted in one step are kept.
			if (s.toString().length() == 1) {
				if (string.equals("0")) {
					s.clear();
				}
			}

	}
	};
}
