/*
 * Adds a goods item or edits an existing one, then returns RESULT_OK and closes on success.
 * onCreate chooses the mode from the "type" extra: any value other than add_cash's ordinal loads
 * itemId and the old values into the fields, and otherwise itemId stays null. saveGoods later uses
 * that null to choose between ADD_GOODS and UPDATE_GOODS.
 */
package com.braridex.hyb.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.utils.Enum.GoodsProcess;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商品 (extra type 为 GoodsProcess.add_cash), 或修改一件商品 (cash / integral, 带 itemId itemName itemPrice purchasePoints):
 * 名称, 单价, 所需积分; 成功后 RESULT_OK 并关闭
 */
public class SolveGoodsShowActivitity extends BaseActivity implements View.OnClickListener {
	private EditText et_goods_name;		//商品名称
	private EditText et_goods_price;	//商品单价
	private EditText et_goods_points;	//所需积分
	private String itemId;				//修改的商品id, 添加时为null

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solve_goods_show);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_submit_goods).setOnClickListener(this);
		et_goods_name = (EditText) findViewById(R.id.et_goods_name);
		et_goods_price = (EditText) findViewById(R.id.et_goods_price);
		et_goods_points = (EditText) findViewById(R.id.et_goods_points);
		// A missing type defaults to add_cash's ordinal, so an Intent without the extra opens in
		// add mode. The extra is an int, so modes are compared by ordinal.
		if (getIntent().getIntExtra("type", GoodsProcess.add_cash.ordinal()) != GoodsProcess.add_cash.ordinal()) {
			//修改: 填入商品原来的信息
			itemId = getIntent().getStringExtra("itemId");
			((TextView) findViewById(R.id.tv_title)).setText("修改商品");
			// If an edit extra is absent, setText receives null and the field shows empty.
			et_goods_name.setText(getIntent().getStringExtra("itemName"));
			et_goods_price.setText(getIntent().getStringExtra("itemPrice"));
			et_goods_points.setText(getIntent().getStringExtra("purchasePoints"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_submit_goods:
			// Each of the three trimmed fields must pass CommonMethod.isEmpty, otherwise a toast
			// asks for re-entry and nothing is sent. No number-format check is made here.
			if (CommonMethod.isEmpty(et_goods_name.getText().toString().trim())
					|| CommonMethod.isEmpty(et_goods_price.getText().toString().trim())
					|| CommonMethod.isEmpty(et_goods_points.getText().toString().trim())) {
				ToastUtil.shortShow(this, "信息不正确或不完整,请重新填写");
			} else {
				saveGoods();
			}
			break;
		}
	}

	/** 添加 (ADD_GOODS) 或修改 (UPDATE_GOODS) 商品, status "0" 为成功 */
	private void saveGoods() {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				hideProgressDialog();
				try {
					// getString throws when message or status is missing, and the catch then skips
					// both the toast and the result, leaving the form open.
					ToastUtil.shortShow(SolveGoodsShowActivitity.this, response.getString("message"));
					// Only status "0" sets RESULT_OK and closes. Any other status keeps the form
					// open for correction after the toast.
					if ("0".equals(response.getString("status"))) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				ToastUtil.shortShow(SolveGoodsShowActivitity.this, getString(R.string.poor_network));
			}
		};
		JSONObject json = new JSONObject();
		try {
			json.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
			// put with a null value removes the key, so in add mode the request carries no itemId
			// at all.
			json.put("itemId", itemId);
			json.put("itemName", et_goods_name.getText().toString().trim());
			json.put("itemPrice", et_goods_price.getText().toString().trim());
			json.put("purchasePoints", et_goods_points.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog appears only once the body is built, just before queueing, and both callbacks
		// hide it.
		showProgressDialog(null);
		VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, json,
				itemId == null ? Constant.ADD_GOODS : Constant.UPDATE_GOODS);
	}
}
