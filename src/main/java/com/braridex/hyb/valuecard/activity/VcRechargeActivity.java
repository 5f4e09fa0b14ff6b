/*
 * Tops up the value cards of a chosen member. Picking a member through FindActivity fills the name
 * label and starts a card-list query, whose results replace the contents of the adapter's list.
 * Tapping a card opens a dialog where a count or an amount is entered and checked, then sent as a
 * recharge request. On status "0" the card list is fetched again so the balances refresh.
 * queryMember is a second route that finds a member by pan and track2 and clears the screen on
 * failure, and both routes overwrite the shared memberID, memberName and list fields.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.activity.FindActivity;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.adapter.VcRechargeBean;
import com.braridex.hyb.valuecard.adapter.VcRechargeCardListAdaper;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VcRechargeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds whichever member was set last, by the picker result or by queryMember; the reload
	 * after a successful recharge reuses it.
	 */
	private String memberID;
	private String memberName;
	private String merchantID;
	private String loginName;
	private String pan;
	private String track2;
	//会员名称
	private TextView tv_member_name;

	private Context mContext = this;
	private LinearLayout ib_back;

	public static final int READ_CARD = 123317;
	/**
	 * Request code that links the FindActivity launch in onClick to its result in
	 * onActivityResult.
	 */
	public static final int REQUEST_GET_MEMBER = 126123;

	private ListView cardList;
	/**
	 * Owned by this activity and shared with the adapter. It is cleared and refilled in place,
	 * never replaced, so the adapter keeps working on the same object.
	 */
	private ArrayList<VcRechargeBean> list;
	private VcRechargeCardListAdaper cardListAdapter;
	//会员备注名
	private String memMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vc_recharge_card_list);

		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		tv_member_name = (TextView) findViewById(R.id.tv_member_name);

		cardList = (ListView) findViewById(R.id.card_list);
		list = new ArrayList<>();
		cardListAdapter = new VcRechargeCardListAdaper(mContext, list);
		cardList.setAdapter(cardListAdapter);
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				confirm(position);
			}
		});

		SharedPreferencesUtil share = SharedPreferencesUtil.getInstance(mContext);
		merchantID = share.getKey("merchantID");
		// Here the login name comes from the loginNumber preference key and is sent as loginName
		// in recharge requests.
		loginName = share.getKey("loginNumber");

		findViewById(R.id.tv_select_member).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
			case R.id.tv_select_member:
				Intent intent = new Intent(mContext, FindActivity.class);
				intent.putExtra("from","vcactive");
				startActivityForResult(intent, REQUEST_GET_MEMBER);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not examined. A null data or a missing extra throws inside the try and is
		// only printed, which leaves the previous member and card list as they were.
		switch (requestCode) {
			case REQUEST_GET_MEMBER:
				try {
					// The picker returns the chosen member as a serializable ZeroBean under
					// "object", and its ID drives the card query below.
					ZeroBean zeroBean = (ZeroBean) data.getSerializableExtra("object");
					memberID = zeroBean.getMemID();
					memberName = zeroBean.getUserName();
					memMark = zeroBean.getMemMark();
					tv_member_name.setText(memberName);
					getVcList(merchantID, memberID);

				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends one recharge for the chosen card. merchantID is final because the success callback
	 * reuses it, with the current memberID, to reload the list so the new balance appears.
	 */
	private void recharge(String cardID, final String merchantID,
			String loginName, String amount, String tranTerType, String payType) {
		showProgressDialog("");
		VolleySingleton.getInstance(this).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					String status = json.getString("status");
					String message = json.getString("message");
					if ("0".equals(status)) {
						showConfirmDialog(message);
						getVcList(merchantID, memberID);
					} else {
						showConfirmDialog(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hideProgressDialog();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
			}
		};

		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("cardID", cardID);
			jsonRequest.put("merchantID", merchantID);
			jsonRequest.put("loginName", loginName);
			jsonRequest.put("amount", amount);
			// The request key is transTerType; confirm passes "0" for it and for payType.
			jsonRequest.put("transTerType", tranTerType);
			jsonRequest.put("payType", payType);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, jsonRequest, "https://agent.merchant-console.example/HYBAdminConsole/merchant/vcrecharge/recharge.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the member's value cards and, on status "0", replaces the contents of list with one
	 * bean per entry in cardList. It opens no progress dialog of its own but hides one in every
	 * callback.
	 */
	private void getVcList(final String merchantID, String memberID) {
		VolleySingleton.getInstance(this).getRequestQueue();

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					String status = json.getString("status");
					String message = json.getString("message");
					if ("0".equals(status)) {
						list.clear();
						JSONArray cardList = json.getJSONArray("cardList");
						for (int i = 0; i < cardList.length(); i++) {
							JSONObject jsonObj = cardList.getJSONObject(i);
							VcRechargeBean bean = new VcRechargeBean();
							bean.cardID = jsonObj.getString("cardId");
							bean.cardName = jsonObj.getString("cardName");
							bean.cardNo = jsonObj.getString("cardNo");
							// The balance is parsed from its string form into BigDecimal, so
							// "12.50" keeps its exact decimal digits. A non-numeric string throws,
							// ending the loop before the adapter is notified, with only the
							// entries added so far in the list.
							bean.balance = new BigDecimal(jsonObj.getString("balance"));
							bean.cardType = jsonObj.getString("cardType");
							list.add(bean);
						}
						cardListAdapter.notifyDataSetChanged();
						// An empty cardList still clears the old cards, and this toast tells the
						// user the member has none.
						if (cardList.length()<1){
							Toast.makeText(mContext, R.string.vc_cards_zero, Toast.LENGTH_SHORT).show();
						}
					} else {
						// On a non-zero status the cards already in the list stay, and the
						// server's message is shown.
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hideProgressDialog();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
			}
		};

		try {
			JSONObject json = new JSONObject();
			json.put("merchantID", merchantID);
			json.put("memberID", memberID);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, json, "https://agent.merchant-console.example/HYBAdminConsole/merchant/vcrecharge/querycardlist.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the recharge dialog for the tapped card. Card type "0" is treated as count-based and
	 * every other type as amount-based, which changes the hint and the over-limit message.
	 */
	private void confirm(int pos) {
		final VcRechargeBean vcBean = list.get(pos);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_vcrecharge, null);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(view);

		TextView tv_valuecard_type = (TextView) view
				.findViewById(R.id.tv_valuecard_type);
		TextView tv_member_name = (TextView) view
				.findViewById(R.id.tv_member_name);
		final EditText et_input_count = (EditText) view
				.findViewById(R.id.et_input_count);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		if ("0".equals(vcBean.cardType)){
			et_input_count.setHint("请输入充值次数");
		}else {
			et_input_count.setHint("请输入充值金额");
		}

		//会员备注名为空时显示会员名
		if(null == memMark || "".equals(memMark)){
			// This overwrites memMark itself, so the fallback stays until the next member pick
			// sets it again.
			memMark = memberName;
		}

		tv_valuecard_type.setText(getString(R.string.vc_card)+": "+vcBean.cardName);
		tv_member_name.setText(getString(R.string.member_name)+": "+memMark);

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String amount = et_input_count.getText().toString().trim();
				// Only the literal "0" is rejected here. Other zero forms such as "0.0" or "00"
				// pass this test and the parse below.
				if (TextUtils.isEmpty(amount) || "0".equals(amount)) {
					Toast.makeText(VcRechargeActivity.this, getString(R.string.incorrect_format), Toast.LENGTH_SHORT).show();
					return;
				} else {
					float value;
					try {
						// The parsed float is used only to check the limit; the trimmed text
						// itself is what gets sent as the amount.
						value = Float.valueOf(amount);
					} catch (NumberFormatException e) {
						Toast.makeText(VcRechargeActivity.this, getString(R.string.incorrect_format), Toast.LENGTH_SHORT).show();
						return;
					}
					// The cap is 50000 for both card kinds: 50000 is accepted, while 50000.5 is
					// refused and the dialog stays open for correction.
					if (value>50000){
						if ("0".equals(vcBean.cardType)){
							Toast.makeText(VcRechargeActivity.this, "充值次数每次不能超出50000次", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(VcRechargeActivity.this, getString(R.string.limit_money), Toast.LENGTH_SHORT).show();
						}
					}else {
						// The dialog closes as soon as the request is queued, before any reply
						// arrives.
						recharge(vcBean.cardID, merchantID, loginName, amount, "0", "0");
						dialog.dismiss();
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Looks up a member by pan and track2. On success it sets the member ID and name and loads the
	 * cards, as a picker result would; on a failing status or a network error, clearInfo empties
	 * the screen.
	 */
	private void queryMember() {
		showProgressDialog("");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					String status = json.getString("status");
					String message = json.getString("message");
					if ("0".equals(status)) {
						memberID = json.getString("memberID");
						memberName = json.getString("memberName");
						tv_member_name.setText(memberName);
						getVcList(merchantID, memberID);
					} else {
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
						clearInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hideProgressDialog();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hideProgressDialog();
				clearInfo();
			}
		};

		try {
			JSONObject json = new JSONObject();
			json.put("pan", pan);
			json.put("track2", track2);
			json.put("merchantID", merchantID);
			VolleySingleton.getInstance(this).addJsonObjectRequest(listener,
					errorlistener, json, "https://agent.merchant-console.example/HYBAdminConsole/merchant/vcreadcard/querymember.do");
		} catch (Exception e) {

		}
	}

	/**
	 * Blanks the member label and empties the shared list; notifyDataSetChanged is needed so the
	 * ListView drops the old rows.
	 */
	private void clearInfo() {
		tv_member_name.setText("");
		list.clear();
		cardListAdapter.notifyDataSetChanged();
	}
}
