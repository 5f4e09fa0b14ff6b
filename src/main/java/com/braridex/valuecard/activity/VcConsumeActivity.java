/*
 * Lets the operator pick a member, load that member's value cards from a server, optionally attach
 * selected goods and a staff member, and charge a card through an amount dialog. The member chosen
 * in FindActivity comes back through onActivityResult, which calls getVcList to fill list and the
 * card adapter. Tapping a card builds a fresh dialog whose amount watcher keeps payDiscountRate at
 * the discounted charge. The confirm button pads the PIN, encrypts it with a key derived from the
 * card track, and passes it to consume. Goods picked in SelectGoodsActivity set arrayList, bSum,
 * theSum, itemName and itemList; these prefill the dialog amount and go into the consume request.
 * The goods adapter callbacks depend on bSum having been set by an earlier goods result.
 */
package com.braridex.valuecard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.activity.FindActivity;
import com.braridex.member.activity.SelectGoodsActivity;
import com.braridex.member.activity.StaffManagementActivity;
import com.braridex.member.adapter.GoodsShowAdapter;
import com.braridex.member.model.GoodsShow;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.OCJDesUtil;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.valuecard.adapter.VcConsumeBean;
import com.braridex.valuecard.adapter.VcConsumeCardListAdaper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VcConsumeActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferencesUtil share;
	private Context mContext = this;
	private View.OnClickListener onClickListener = this;
	/**
	 * CardNo holds the masked card number for the receipt, and CardType holds the type of the last
	 * tapped card; VcBalance holds the balance after the last successful charge.
	 */
	private String CardType,CardNo,VcBalance;
	/**
	 * These dialog views are reassigned on every card tap, so consume and shake always act on the
	 * most recently built dialog.
	 */
	private View dialog_vcconsume_view;
	private LinearLayout ll_amount_pwd, ib_back;
	private Button btn_dialog_ok, btn_dialog_cancel, btn_get_code;
	private CountDownTimer countDownTimer;
	private String message, merchantID, loginName, memberID, buttonText,memberName,itemId,itemPrice,empId,name;
	private BigDecimal bSum;
	private EditText etAmount, et_amount_pwd, et_validate_code;
	/**
	 * Holds the final amount to charge after the card's discount, not a rate; the amount watcher
	 * recomputes it on each edit.
	 */
	private Float payDiscountRate = 0.00f;
	private ArrayList<VcConsumeBean> list;
	private Dialog inputAmountDialog;
	public final static int READ_CARD = 123317;
	public final static int REQUEST_GET_MEMBER = 126123;
	private VcConsumeCardListAdaper cardListAdapter;
	private ListView cardList;
	private TextView tv_member_name,tv_select_good,tv_select_staff,tv_member_good,tv_member_staff;
	private ListView ll_select_goods;
	private GoodsShowAdapter goodsShowAdapter;
	ArrayList<GoodsShow> arrayList;
	private ImageView iv_down;
	public static final int READ_GOOD = 123318;
	public static final int READ_STAFF = 123319;
	private String itemMoney;
	private String theSum;
	private String itemName="";
	/**
	 * Zero seed for bSum when a goods result recomputes the total from scratch.
	 */
	private double sum = 0.00;
	int types = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vc_consume);
		ib_back = (LinearLayout) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		tv_member_name = (TextView) findViewById(R.id.tv_member_name);
		tv_select_good = (TextView) findViewById(R.id.tv_select_good);
		tv_select_staff = (TextView) findViewById(R.id.tv_select_staff);
		tv_member_good = (TextView) findViewById(R.id.tv_member_good);
		tv_member_staff = (TextView) findViewById(R.id.tv_member_staff);
		ll_select_goods = (ListView) findViewById(R.id.ll_select_goods);
		tv_select_good.setOnClickListener(this);
		tv_select_staff.setOnClickListener(this);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		iv_down.setOnClickListener(this);
		/*商品的适配器的设置*/
		goodsShowAdapter = new GoodsShowAdapter(this, types);
		// Keeps the running total in step with quantity changes made in the goods list; each step
		// adds or subtracts one unit price, since the adapter reports one change at a time.
		goodsShowAdapter.callBack(new GoodsShowAdapter.GoodsSectionedAction() {

			@Override
			public void goodsNumAdd(int position, String id, int goods_num,
									GoodsShow gs) {
				// Example: with bSum 30.0 and a unit price of "12.5", the total becomes 42.5 and
				// theSum "42.5"; a price that is not a number throws NumberFormatException here.
				itemMoney = arrayList.get(position).getItemPrice();
				BigDecimal bMoney = new BigDecimal(itemMoney);
				bSum = bSum.add(bMoney);//金额总计
				theSum = String.valueOf(bSum.doubleValue());
			}

			@Override
			public void goodsNumMinus(int position, String id, int goods_num,
									  GoodsShow gs) {
				itemMoney = arrayList.get(position).getItemPrice();
				BigDecimal bMoney = new BigDecimal(itemMoney);
				bSum = bSum.subtract(bMoney);//金额总计
				theSum = String.valueOf(bSum.doubleValue());
				LogUtils.d("abc----theSum:"+theSum);
				// When a line's quantity reaches zero, it is removed from the shared adapter map,
				// the selection list and the adapter, and then the receipt names and request item
				// list are rebuilt to match.
				if (gs.getGoods_num() == 0) {
					GoodsShowAdapter.map1.remove(position);// 购物车Map集合移除该项
					arrayList.remove(position);
					goodsShowAdapter.removeItem(gs);//从适配器中删除一项
					rebuildItems();
				}
				if (goodsShowAdapter.getCount() == 0) {
					ll_select_goods.setVisibility(View.GONE);
				}
				goodsShowAdapter.notifyDataSetChanged();
			}
		});
		ll_select_goods.setAdapter(goodsShowAdapter);
		cardList = (ListView) findViewById(R.id.card_list);
		list = new ArrayList<VcConsumeBean>();
		cardListAdapter = new VcConsumeCardListAdaper(mContext, list);
		cardList.setAdapter(cardListAdapter);
		//点击卡片弹出消费金额输入框
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
				// Masks the number as the first 6 digits, six asterisks and the last 4, e.g.
				// "6228480012345678" becomes "622848******5678"; a number shorter than 6
				// characters throws StringIndexOutOfBoundsException.
				CardNo = list.get(position1).getCardNo().substring(0, 6)+"******"+list.get(position1).getCardNo().substring(list.get(position1).getCardNo().length()-4,
						+list.get(position1).getCardNo().length());
				CardType = list.get(position1).getCardType();
				// Reset so an amount computed for a previously tapped card cannot be charged to
				// this one.
				payDiscountRate = 0.00f;
				inputAmountDialog = new Dialog(mContext);
				final VcConsumeBean vcConsumeBean = list.get(position1);
				dialog_vcconsume_view = getLayoutInflater().inflate(R.layout.dialog_vcconsume_view, null);
				etAmount = (EditText) dialog_vcconsume_view.findViewById(R.id.et_amount);
				final TextView tv_amount = (TextView) dialog_vcconsume_view.findViewById(R.id.tv_amount);
				ll_amount_pwd = (LinearLayout) dialog_vcconsume_view.findViewById(R.id.ll_amount_pwd);
				et_amount_pwd = (EditText) dialog_vcconsume_view.findViewById(R.id.et_amount_pwd);
				btn_dialog_ok = (Button) dialog_vcconsume_view.findViewById(R.id.btn_ok);
				btn_dialog_cancel = (Button) dialog_vcconsume_view.findViewById(R.id.btn_cancel);
				// Only pinStatus "1" needs a password; otherwise the password row is hidden, OK is
				// enabled at once, and the field is disabled so its watcher never toggles OK.
				if (!"1".equals(vcConsumeBean.getPinStatus())) {
					ll_amount_pwd.setVisibility(View.GONE);
					btn_dialog_ok.setEnabled(true);
					et_amount_pwd.setEnabled(false);
				}
				etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// Numeric input with a decimal point, capped at 10 characters.
				etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
				/*输入框的改变事件-----------------*/
				etAmount.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// A leading dot is cleared; setText fires this watcher again with empty
						// text, so pay falls back to 0.
						if(s.toString().startsWith(".")){
							etAmount.setText("");
						}
						String amount = etAmount.getText().toString();
						Float pay = 0.0f;
						if (!CommonMethod.isEmpty(amount)) {
							pay = Float.valueOf(amount);
						}
						// Discount rates use a 10 scale, where 10 means full price and 8.5 means
						// 85 percent.
						final Float discountRate = Float.valueOf(vcConsumeBean.getDiscountRate());
						if (10f == discountRate) {
							tv_amount.setText("实付:" + pay);
						} else {
                            	// Example: pay 100 at rate 8.5 gives round(100*8.5/10*100)/100.00
                            	// = 85.0, so the text reads "实付:100.0  85.0" with 85.0 in red.
                            	Spanned sp = Html.fromHtml("实付:" + pay + "  <font color=\"#FF0000\">" + Math.round((pay * discountRate / 10) * 100) / 100.00
									+ "</font>");
                            	SpannableString spannableString = SpannableString.valueOf(sp);
                            	String s1 = sp.toString();
                            	LogUtils.d("spannableString=="+s1.length());
							if (CommonMethod.isEmpty(amount)) {
								tv_amount.setText("实付:");
                                }else {
								// Strikes through from index 3, right after the three-character
								// prefix, up to the first space, which covers only the
								// undiscounted amount.
								spannableString.setSpan(new StrikethroughSpan(), 3, s1.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_amount.setText(spannableString);
							}
						}
						// Rounds to two decimals, e.g. pay 33.33 at rate 9 gives 29.997, which
						// rounds to 30.0.
						payDiscountRate = 10f == discountRate ? pay : Math.round((pay * discountRate / 10) * 100) / 100f;
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				et_amount_pwd.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						LogUtils.d("onTextChanged=="+s.length());
						if(et_amount_pwd.isEnabled()){
							// A password of 6 or more characters enables OK; together with the
							// length check on confirm, this limits PINs to 6 to 8 characters.
							if(s.length() > 5) {
								btn_dialog_ok.setEnabled(true);
							} else {
								btn_dialog_ok.setEnabled(false);
							}
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				//显示已选商品的总金额
				if (!TextUtils.isEmpty(theSum)){
					etAmount.setText(theSum);
				}
				Window dialogWindow = inputAmountDialog.getWindow();
				// Android requires this before setContentView, or it throws
				// AndroidRuntimeException.
				inputAmountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				inputAmountDialog.setContentView(dialog_vcconsume_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				// The dialog spans the full width and half of displayHeight.
				lp.height = (int) (displayHeight * 0.5);
				dialogWindow.setAttributes(lp);
				etAmount.requestFocus();
				//确认消费
				btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							// Amounts above 50000 return silently; zero or empty amounts show an
							// error on the amount field.
							if (payDiscountRate > 0 && payDiscountRate <= 50000) {//当消费金额大于零并且不超过50000时才进行消费
								VcConsumeBean vcConsumeBean = list.get(position1);
								// Builds the DES key from the track: "1234=5678" becomes
								// "12345678", then "12345678ABCD", and then the first half
								// "123456" is appended, giving "12345678ABCD123456".
								String track = vcConsumeBean.getTrack().replace("=", "");
								track += "ABCD";
								track += track.substring(0, track.length() / 2);
								String pwd = et_amount_pwd.getText().toString();
								if ("1".equals(vcConsumeBean.getPinStatus())){
									// Only over-long PINs are rejected here; the password watcher
									// already keeps OK disabled below 6 characters.
									if (pwd.length() >8){
										shake();
										et_amount_pwd.setError("密码为6-8位");
										return;
									}
									LogUtils.d("pwd.length()=="+pwd.length());
									int size = pwd.length();
									// Pads to 8 characters with "F", e.g. "123456" becomes
									// "123456FF", before encryption.
									for (int i = 0; i < 8-size; i++) {
										pwd += "F";
									}
									pwd = OCJDesUtil.encryptThreeDESECB(pwd, track);
								}
								consume(vcConsumeBean.getCardID(), String.valueOf(payDiscountRate), pwd,position1);
							}else {
								if (Float.valueOf(payDiscountRate) > 50000){
									return;
								}
								etAmount.setError("请输入消费金额");
							}
						}catch (Exception e){
							list.get(position1).setAmount(null);
							ToastUtil.shortShow(VcConsumeActivity.this, "消费失败");
						}finally {
						        cardListAdapter.notifyDataSetChanged();
						}
					}

				});
				btn_dialog_cancel.setOnClickListener(VcConsumeActivity.this);
				// When goods are selected, only cards of type "1" open the dialog; other types get
				// a toast instead.
				if (arrayList != null && !arrayList.isEmpty()){//已选商品时只能用金额卡支付
					if (CardType.equals("1")){
						inputAmountDialog.show();
					}else {
						Toast.makeText(VcConsumeActivity.this, "请选择金额卡支付！", Toast.LENGTH_LONG).show();
					}
				}else {
					inputAmountDialog.show();
				}
			}

		});
		share = SharedPreferencesUtil.getInstance(mContext);
		merchantID = share.getKey("merchantID");
		loginName = share.getKey("loginNumber");
		
		findViewById(R.id.tv_select_member).setOnClickListener(this);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		// Saved so the code button's label can be restored when the countdown ends.
		buttonText = btn_get_code.getText().toString();
		// The tag stores which arrow is shown and serves as the goods list's expand state in
		// onClick.
		iv_down.setTag(R.drawable.im_down);

		showCounter();
	}
	//返回已选的商品
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code matches one startActivityForResult call in onClick.
		switch (requestCode) {
			case READ_GOOD:
				if (resultCode == RESULT_OK) {
					// A goods result replaces the whole selection and recomputes the total, the
					// receipt names and the request item list from scratch.
					arrayList = data.getParcelableArrayListExtra("selectMember");
					if (arrayList!=null&&arrayList.size()>0) {
						iv_down.setTag(R.drawable.im_up);
						iv_down.setImageResource(R.drawable.im_up);
						ll_select_goods.setVisibility(View.VISIBLE);
						goodsShowAdapter.listBean.clear();
						itemName = "";
						goodsShowAdapter.listBean.addAll(arrayList);
						itemList = new JSONArray();
						bSum = new BigDecimal(sum);
						// Example: items A at "10" x2 and B at "5.5" x1 give bSum 25.5, theSum
						// "25.5", itemName "A,B" and two itemId entries; listBean was just cleared
						// and refilled from arrayList, so the indexes match.
						for (int i=0; i<goodsShowAdapter.listBean.size(); i++) {
							itemMoney = arrayList.get(i).getItemPrice();
							BigDecimal bMoney = new BigDecimal(itemMoney);
							int num = arrayList.get(i).getGoods_num();
							BigDecimal bNum = new BigDecimal(num);
							bSum = bSum.add(bMoney.multiply(bNum));//金额总计
							theSum = String.valueOf(bSum.doubleValue());
							String name = arrayList.get(i).getItemName();
							if(i == goodsShowAdapter.listBean.size()-1){
								itemName = itemName + name;
							}else{
								itemName = itemName + name + ",";
							}

							try {
								JSONObject item = new JSONObject();
								item.put("itemId", arrayList.get(i).getItemId());
								itemList.put(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {
						// An empty result collapses the list and clears every goods-derived value,
						// so the next dialog has no prefilled amount and no items are sent.
						iv_down.setTag(R.drawable.im_down);
						iv_down.setImageResource(R.drawable.im_down);
						goodsShowAdapter.listBean.clear();
						ll_select_goods.setVisibility(View.GONE);
						theSum = null;
						itemName = "";
						itemList = null;
					}
					goodsShowAdapter.notifyDataSetChanged();
				}
				break;
			case READ_STAFF:
				if (resultCode == RESULT_OK) {
					empId = data.getStringExtra("empId");
					name = data.getStringExtra("name");
					tv_member_staff.setText(name);
				}
				break;
			case REQUEST_GET_MEMBER:
				// resultCode is not checked; if data is null, the NullPointerException is caught
				// and printed, and the card list is left unchanged.
				try {
					ZeroBean zeroBean = (ZeroBean) data.getSerializableExtra("object");
					memberID = zeroBean.getMemID();
					memberName = zeroBean.getUserName();
					tv_member_name.setText(memberName);
					getVcList(merchantID, memberID);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Shared handler for the screen's buttons and for each dialog's cancel button.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.ib_back:
				VcConsumeActivity.this.finish();
				break;
			case R.id.iv_down:
				if ((Integer) iv_down.getTag() == R.drawable.im_down) {
					ll_select_goods.setVisibility(View.VISIBLE);
					iv_down.setTag(R.drawable.im_up);
					iv_down.setImageResource(R.drawable.im_up);
				} else if ((Integer) iv_down.getTag() == R.drawable.im_up) {
					ll_select_goods.setVisibility(View.GONE);
					iv_down.setTag(R.drawable.im_down);
					iv_down.setImageResource(R.drawable.im_down);
				}
				break;
			case R.id.btn_cancel:
				inputAmountDialog.dismiss();
				break;
			case R.id.tv_select_member:
				intent.setClass(mContext, FindActivity.class);
				intent.putExtra("from", "vcactive");
				startActivityForResult(intent, REQUEST_GET_MEMBER);
				break;
		case R.id.tv_select_staff:
			intent.setClass(mContext, StaffManagementActivity.class);
			intent.putExtra("flag", "0");
			startActivityForResult(intent, READ_STAFF);
			break;
			case R.id.tv_select_good:
				// Goods can only be chosen after a member name is shown.
				if ("".equals(tv_member_name.getText().toString().trim())){
                    Toast.makeText(VcConsumeActivity.this,"请先选择会员",Toast.LENGTH_SHORT).show();
                }else {
					intent.setClass(mContext, SelectGoodsActivity.class);
					intent.putExtra("flag", "1");
					if (arrayList != null) {
						// Sends the current selection under the same key that the result is read
						// from.
						intent.putExtra("selectMember", arrayList);
					}
					startActivityForResult(intent, READ_GOOD);
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Null when no goods are selected; it is sent as-is in the consume request.
	 */
	JSONArray itemList;


	/**
	 * 查询卡列表
	 */
	private void getVcList(String merchantId, String memberId) {
		// The progress dialog is hidden in the finally block on success and in the error listener.
		showProgressDialog("");
		VolleySingleton.getInstance(this)
				.getRequestQueue();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					String status = response.getString("status");
					String message = response.getString("message");
					// Status "0" replaces the card list; any other status shows the server
					// message. A missing key throws JSONException, which skips the remaining cards
					// and the list refresh.
					if ("0".equals(status)) {
						list.clear();
						JSONArray jsonArray = response.getJSONArray("cardList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							VcConsumeBean vcConsumuBean = new VcConsumeBean();
							vcConsumuBean.setCardID(jsonObject
									.getString("cardId"));
							vcConsumuBean.setCardName(jsonObject
									.getString("cardName"));
							vcConsumuBean.setCardNo(jsonObject
									.getString("cardNo"));
							// Balance is kept as BigDecimal so later subtraction in consume stays
							// exact.
							vcConsumuBean.setBalance(new BigDecimal(jsonObject.getString("balance")));
							vcConsumuBean.setCardType(jsonObject
									.getString("cardType"));
							vcConsumuBean.setDiscountRate(jsonObject
									.getString("discountRate"));
							vcConsumuBean.setPinStatus(jsonObject
									.getString("pinStatus"));
							vcConsumuBean.setTrack(jsonObject
									.getString("track"));
							list.add(vcConsumuBean);
						}
						if (jsonArray.length() < 1) {
							Toast.makeText(mContext,
									R.string.vc_cards_zero_consume,
									Toast.LENGTH_SHORT).show();
						}
						cardListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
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
			json.put("merchantID", merchantId);
			json.put("memberID", memberId);
			VolleySingleton
					.getInstance(mContext)
					.addJsonObjectRequest(
							listener,
							errorlistener,
							json,
							"https://www.vc-server.example/CubeCoreConsole/merchant/vcconsume/queryMemCardList.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 消费
	 */
	private void consume(String cardID, String amount, String pwd,final int position) {
		LogUtils.d("consume");
		// Overlays a progress view on the amount area of the current dialog; both response
		// listeners remove it.
		final FrameLayout amountFrame = (FrameLayout)dialog_vcconsume_view.findViewById(R.id.fl_amount);
		final View mProgressDialog = getLayoutInflater().inflate(R.layout.dialog_progressbar, null);
		amountFrame.addView(mProgressDialog);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				amountFrame.removeView(mProgressDialog);
				try {
					String status = response.getString("status");
					message = response.getString("message");

					// On success, the dialog closes and the tapped card's balance is reduced
					// locally instead of refetched; e.g. 100.00 minus "85.0" gives 15.00, which is
					// kept in VcBalance.
					if ("0".equals(status)) {//若消费成功
						inputAmountDialog.dismiss();
						VcConsumeBean sc = (VcConsumeBean) cardListAdapter.getItem(position);
						BigDecimal newBalance = sc.getBalance().subtract(BigDecimal.valueOf(Double.valueOf(amount)));
						sc.setBalance(newBalance);
						VcBalance = String.valueOf(newBalance);
						cardListAdapter.setData(position, sc);
						ToastUtil.shortShow(VcConsumeActivity.this, message);
					} else {
						shake();// 抖dialog
						// Errors appear on the password field when it is shown, otherwise on the
						// amount field.
						if (ll_amount_pwd.getVisibility() == View.VISIBLE) {
							et_amount_pwd.setError(message);
						} else {
							etAmount.setError(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				amountFrame.removeView(mProgressDialog);
			}
		};
		try {
			JSONObject json = new JSONObject();
			if (cardID == null || "".equals(cardID)) {
				Toast.makeText(mContext, R.string.vc_read_card_first,
						Toast.LENGTH_SHORT).show();
				hideProgressDialog();
			} else {
				if ("".equals(amount)) {
					Toast.makeText(mContext, R.string.vc_input_amount,
							Toast.LENGTH_SHORT).show();
					hideProgressDialog();
				} else {
					json.put("cardID", cardID);
					json.put("merchantID", merchantID);
					json.put("loginName", loginName);
					// Strips every character except digits and dots from the amount before
					// sending.
					json.put("amount", amount.replaceAll("[^\\d\\.]", ""));
					json.put("transTerType", "0");
					json.put("payType", "5");
					json.put("password", pwd);//加密后的密码
					json.put("itemList", itemList);
					// empId stays null unless a staff member was picked; itemList goes in as held
					// in the field.
					json.put("empId",empId);
					LogUtils
							.d("consumejson==" + cardID + "," + merchantID + "," + loginName + ","
									+ amount);
					VolleySingleton
							.getInstance(this)
							.addJsonObjectRequest(
									listener,
									errorlistener,
									json,
									"https://www.vc-server.example/CubeCoreConsole/merchant/vcconsume/consumecard.do");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the receipt fields after a charge; the positive button fills them from the masked
	 * card number, the last charge, the goods names and the staff name.
	 */
	private void showDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否打印小票?");
		builder.setTitle(getResources().getString(R.string.hint));
		builder.setPositiveButton("打印小票",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtil.shortShow(VcConsumeActivity.this, message);
						HashMap<String, String> maps = new HashMap<String, String>();
						maps.put("merName",
								SharedPreferencesUtil.getInstance(VcConsumeActivity.this)
										.getKey("merchantName"));
						maps.put("transDate", CommonMethod.getMyCurrentTime());
						maps.put("cardNo", CardNo);
						maps.put("transType", "消费");
						// Type "1" cards print money and balance in yuan; other types print them
						// as counts.
						if(CardType.equals("1")){
							maps.put("money", String.valueOf(payDiscountRate)+ "元");
							maps.put("balance", VcBalance + "元");
						}
						else{ maps.put("money", String.valueOf(payDiscountRate)+ "次");
							maps.put("balance", VcBalance + "次");}
						if (TextUtils.isEmpty(itemName)){
							maps.put("project", "" );
						}else {
							maps.put("project", itemName );
						}
						if (TextUtils.isEmpty(name)){
							maps.put("employee", "");
						}else {
							maps.put("employee", name);
						}
					}
				});

		builder.setNegativeButton("不打印小票",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtil.shortShow(VcConsumeActivity.this, message);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 抖动对话框并清空密码
	private void shake() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
		dialog_vcconsume_view.startAnimation(shake);
		et_amount_pwd.setText("");
	}

	/**
	 * Looks up a member by card number and track; success sets the member and loads their cards,
	 * while a failure status or network error clears the screen via clearInfo.
	 */
	private void queryMember(String pan, String track2) {
		showProgressDialog("");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String status = response.getString("status");
					String message = response.getString("message");

					if ("0".equals(status)) {
						memberID = response.getString("memberID");// 获取memberId
						if (response.has("memberName")) {
							memberName = response.getString("memberName");
						} else {
							memberName = "";
						}

						tv_member_name.setText(memberName);// 设置membername
						getVcList(merchantID, memberID);
					} else {
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();// 错误信息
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
			json.put("pan", pan);// 卡号
			json.put("track2", track2);
			json.put("merchantID", merchantID);
			VolleySingleton
					.getInstance(mContext)
					.addJsonObjectRequest(
							listener,
							errorlistener,
							json,
							"https://www.vc-server.example/CubeCoreConsole/merchant/vcreadcard/querymember.do");
		} catch (Exception e) {
		}
	}

	//验证码按钮倒计时
	private void showCounter() {
		// validate_code_date is read as a millisecond timestamp; if it was saved less than 60 s
		// ago, the code button counts down the remaining time.
		String dateStr = share.getKey("validate_code_date");
		if (dateStr.matches("\\d+")) {
			long validateCodeDate = Long.valueOf(dateStr);
			long time = new Date().getTime() - validateCodeDate;
			if (time > 0 && time < 60000) {// 判断时间，60秒
				// Example: a timestamp saved 20 s ago starts a 40000 ms timer. While it runs, the
				// button shows the seconds left and its click listener is removed; onFinish
				// restores both.
				countDownTimer = new CountDownTimer(60000 - time, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						btn_get_code.setText(millisUntilFinished / 1000 + "");
						btn_get_code.setOnClickListener(null);
					}

					@Override
					public void onFinish() {
						btn_get_code.setOnClickListener(onClickListener);
						btn_get_code.setText(buttonText);
					}
				};
				countDownTimer.start();//计时启动
			}
		} else {
			// A non-numeric date stops any running timer, calling onFinish first so the label and
			// listener are restored.
			if(countDownTimer != null){
				countDownTimer.onFinish();
				countDownTimer.cancel();
			}
		}
	}

	// 清空卡信息
	private void clearInfo() {
		// Resets the member name, card list and code input after a failed member lookup.
		tv_member_name.setText("");
		list.clear();
		cardListAdapter.notifyDataSetChanged();
		et_validate_code.setText("");
	}

	// 根据已选商品重建商品名称和商品列表
	private void rebuildItems() {
		itemName = "";
		// Stays null when nothing is left, matching the empty-result branch of onActivityResult;
		// e.g. remaining items A and B give "A,B" and two itemId entries.
		itemList = arrayList.isEmpty() ? null : new JSONArray();
		for (int i = 0; i < arrayList.size(); i++) {
			itemName = i == 0 ? arrayList.get(i).getItemName() : itemName + "," + arrayList.get(i).getItemName();
			try {
				JSONObject item = new JSONObject();
				item.put("itemId", arrayList.get(i).getItemId());
				itemList.put(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks do not touch views after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared static cart map is cleared on every resume, including on return from the
		// picker screens.
		GoodsShowAdapter.map1.clear();//清空map集合
	}
}
