/*
 * Lists coupon templates from the public listVoucherMode list and lets the user issue one to the
 * member given at construction. Each row shows the coupon name and its value as an amount or a
 * discount. Templates with a giveout limit also show how many are left. The flag fixed at
 * construction decides what the send button does: "isSingleSend" hands the chosen Voucher to the
 * Handler, while an empty flag opens a count dialog whose confirm button checks the count and
 * calls sendVoucher. sendVoucher posts one request through VolleySingleton, reports the result by
 * toast and signals the Handler on success.
 */
package com.braridex.member.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.member.model.Voucher;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherModeAdapter extends BaseAdapter {
  
	private Context context;
	private Handler handler;
	public  ArrayList<Voucher> listVoucherMode;
	/**
	 * memberID is the single recipient placed in every request; flag chooses what the send button
	 * does and must not be null, since getView calls equals on it.
	 */
	private String memberID,flag;
	
	public VoucherModeAdapter(Context mcontext,String memberID,Handler handler,String flag) {
		this.listVoucherMode = new ArrayList<Voucher>();
		this.context = mcontext;
		this.memberID = memberID;
		this.handler = handler;
		this.flag = flag;
	}
	@Override
	public int getCount() {
		return listVoucherMode.size();
	}

	@Override
	public Object getItem(int position) {
		return listVoucherMode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tvVoucherName;
		TextView tvVoucherMoney;
		TextView tvSendVoucher;
		TextView tvLastCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			holder  = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_voucher_setup_mode,null);
            holder.tvVoucherName = (TextView) convertView.findViewById(R.id.tv_voucher_name1);
            holder.tvVoucherMoney = (TextView) convertView.findViewById(R.id.tv_voucher_money);
            holder.tvSendVoucher = (TextView)convertView.findViewById(R.id.bt_send_voucher);
            holder.tvLastCount = (TextView) convertView.findViewById(R.id.tv_voucher_last);
            convertView.setTag(holder); 
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
            String Amount = listVoucherMode.get(position).getCurrAmount();
            String discount = listVoucherMode.get(position).getDiscount();
            final Voucher cVoucher = listVoucherMode.get(position);
            // IsLimitGiveoutcount "1" hides the remaining count; "0" shows limit minus sold, e.g.
            // a limit of 10 and 7 sold shows 3. Any other value leaves the visibility from the
            // recycled row. Limit and sold counts must parse as integers.
            if(cVoucher.getIsLimitGiveoutcount().equals("1")){
            	holder.tvLastCount.setVisibility(View.GONE);
            }else if(cVoucher.getIsLimitGiveoutcount().equals("0")){
            	holder.tvLastCount.setVisibility(View.VISIBLE);
            	holder.tvLastCount.setText(context.getString(R.string.coupon_left1) + (Integer.parseInt(cVoucher.getLimitCount()) - Integer.parseInt(cVoucher.getSoldCount())) + context.getString(R.string.coupon_left2));
            }
    
            // The amount is shown when it is present and not the text "null"; otherwise a
            // non-empty discount is shown with 折 (a discount rate); with neither, the amount reads
            // 0.
            if (!TextUtils.isEmpty(Amount) && !Amount.equals("null")) {
            	 holder.tvVoucherMoney.setText(context.getString(R.string.points_amount)+":"+"￥"+Amount);
            } else if (!TextUtils.isEmpty(discount)) {
            	 holder.tvVoucherMoney.setText(context.getString(R.string.discount_coupon)+":"+discount+"折");
            } else {
            	 holder.tvVoucherMoney.setText(context.getString(R.string.points_amount)+":"+"￥"+"0");
            }
    
            holder.tvVoucherName.setText(context.getString(R.string.coupon_name)+":" +cVoucher.getCouponName());
            
            // With a flag other than these two values, no click listener is set on the send
            // button.
            if(flag.equals("isSingleSend")){
            	holder.tvSendVoucher.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// Message what 10, carrying the Voucher in obj, tells the owning Handler
    					// which template was picked; in this mode the adapter makes no network
    					// request itself.
    					Message message = new Message();
    					message.obj = cVoucher;
    					message.what = 10;
    					handler.sendMessage(message);
    				}
    			});
            }else if("".equals(flag)){
            	holder.tvSendVoucher.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					
    					LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    					View dialogView = inflater.inflate(R.layout.dialog_send_coupon, null);
    	                // A new dialog is built on every click and is closed only by a successful
    	                // send or by cancel.
    	                final Dialog sendCouponDialog = new Dialog(context,R.style.MyDialog);
    	                sendCouponDialog.setContentView(dialogView);
    	                final EditText et_coupon_count = (EditText) dialogView.findViewById(R.id.et_coupon_count);
    	                Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
    	                Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
    	                btn_confirm.setOnClickListener(new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View v) {
    							String count = et_coupon_count.getText().toString().trim();
    							if(CommonMethod.isEmpty(count)){
    								Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
    							}else {
    								// Text that is not an integer makes parseInt throw here; the
    								// accepted range is 1 to 5 inclusive.
    								int intCount = Integer.parseInt(count);
    								if(intCount >0 && intCount <=5){
    									// For a limited template the request must not exceed what
    									// is left: with 3 left, 4 is refused with a toast and 3 is
    									// sent. An unlimited template sends any count in range; a
    									// limit setting other than "0" or "1" sends nothing and
    									// keeps the dialog open.
    									if (cVoucher.getIsLimitGiveoutcount().equals("0")) {
    										int lastCount =Integer.parseInt(cVoucher.getLimitCount()) - Integer.parseInt(cVoucher.getSoldCount());
    										if (intCount - lastCount >0) {
    											Toast.makeText(context, "剩余张数不够！", Toast.LENGTH_LONG).show();
    										}else {
    											
    											sendVoucher(cVoucher.getTemplateID(),""+intCount);
    											sendCouponDialog.dismiss();
    										}
    									}else if (cVoucher.getIsLimitGiveoutcount().equals("1")) {
    										
    										sendVoucher(cVoucher.getTemplateID(),""+intCount);
    										sendCouponDialog.dismiss();
    									}
    									
    								}else {
    									Toast.makeText(context, "输入必须大于0小于5", Toast.LENGTH_SHORT).show();
    								}
    							}
    						}
    					});
    	                btn_cancel.setOnClickListener(new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View v) {
    							sendCouponDialog.dismiss();
    						}
    					});
    	                sendCouponDialog.show();
    				}
    			});
            }
		
		return convertView;
	}
	
	
	/**
	 * Builds the request body from merchantID read from SharedPreferences, a one-element
	 * memberList holding memberID, the template id and the count as a string, then queues it; the
	 * method returns before the response arrives.
	 */
	public void sendVoucher(String couponModelID,String count){
		String merchant_id = SharedPreferencesUtil.getInstance(context).getKey("merchantID");
        VolleySingleton.getInstance(context).getRequestQueue();
		
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				try {
					// Status "1" means success and sends empty message 1 to the Handler so its
					// owner can react; "2" is a reported failure; any other status gets the
					// generic error toast. A response with no status is only logged.
					String code = response.getString("status");
					if(code.equals("1")){
						Toast.makeText(context, R.string.send_success, Toast.LENGTH_LONG).show();
						handler.sendEmptyMessage(1);
					}else if(code.equals("2")){
						Toast.makeText(context, R.string.send_fail, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context, R.string.an_exception_occurred, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
	    // Network or server errors are logged and shown as a toast; the Handler is not told.
	    Response.ErrorListener errorlistener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("error");
				Toast.makeText(context, R.string.an_exception_occurred, Toast.LENGTH_LONG).show();
				
			}
		};
		
		try {
			JSONObject memberJsonObject = new JSONObject();
			memberJsonObject.put("memberID", memberID);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(memberJsonObject);
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("merchantID", merchant_id);
			jsonRequest.put("memberList", jsonArray);
			jsonRequest.put("couponTemplateID", couponModelID);
			jsonRequest.put("count", count);
			VolleySingleton.getInstance(context).addJsonObjectRequest(
					listener, errorlistener, jsonRequest,
					"https://www.payments.example/CubeCoreConsole/merchant/consumeManager/merAfterConsumeCoupon.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Replacing the handler redirects both the what-10 selection messages and the success message
	 * 1, because the listeners read this field at the moment they fire.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}
}
