/*
 * Lists coupons and lets the merchant consume them. getView shows each coupon's image, amount,
 * code, validity dates, name and member phone, and wires the row button by status: status "0"
 * opens a confirmation dialog and status "2" opens a payment dialog. Confirming the first dialog,
 * or choosing cash in the second, calls payCoupon. payCoupon sends the coupon ID to the server and
 * shows a progress dialog while waiting. On success it removes the coupon from the public list and
 * sends message 0 to the handler passed in.
 */
package com.braridex.member.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.member.model.PayCoupon;
import com.braridex.hyb.member.utils.cache.ImageLoader;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCouponAdapter extends BaseAdapter{
	private Handler handler;
	public ArrayList<PayCoupon> list=new ArrayList<>();
	private LayoutInflater inflater;
	DecimalFormat df = new DecimalFormat("0.00");
	private ImageLoader imageLoader;
	private Context mContext;
	/**
	 * The image loader and inflater are obtained once here from the given context and shared by
	 * every row.
	 */
	public PayCouponAdapter(Context mContext,Handler handler) {
		this.handler=handler;
		this.mContext=mContext;
		this.imageLoader=ImageLoader.getInstance(mContext);
		this.inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			// A row is inflated once; recycled rows reuse the holder from their tag.
			convertView=inflater.inflate(R.layout.item_pay_coupon, null);
			viewHolder=new ViewHolder();
			viewHolder.iv_coupon_image=(ImageView)convertView.findViewById(R.id.iv_coupon_image);
			viewHolder.tv_coupon_name=(TextView)convertView.findViewById(R.id.tv_coupon_name);
			viewHolder.tv_mem_phone=(TextView)convertView.findViewById(R.id.tv_mem_phone);
			viewHolder.tv_coupon_code=(TextView)convertView.findViewById(R.id.tv_coupon_code);
			viewHolder.tv_coupon_date=(TextView)convertView.findViewById(R.id.tv_coupon_date);
			viewHolder.tv_coupon_amount=(TextView)convertView.findViewById(R.id.tv_coupon_amount);
			viewHolder.btn_pay=(Button)convertView.findViewById(R.id.btn_pay);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		final PayCoupon payCoupon=list.get(position);
		// A null or empty coupon URL shows the bundled default coupon image instead.
		if(payCoupon.getCouponURL()!=null&&!"".equals(payCoupon.getCouponURL())){
			imageLoader.DisplayImage(payCoupon.getCouponURL(), viewHolder.iv_coupon_image, false);
		}else{
			viewHolder.iv_coupon_image.setImageBitmap(BitmapFactory .decodeResource(mContext.getResources(),R.drawable.img_coupon_default));
		}
		String discount = payCoupon.getDiscount();
		// The amount shows only when there is no discount and a current amount exists. For
		// example, discount "" with amount "20" shows ￥20, while any non-empty discount leaves the
		// field blank.
		if(TextUtils.isEmpty(discount) && !TextUtils.isEmpty(payCoupon.getCouponCurrAmount())){
			viewHolder.tv_coupon_amount.setText("￥"+payCoupon.getCouponCurrAmount());
		}else{
			viewHolder.tv_coupon_amount.setText("");
		}

		viewHolder.tv_coupon_code.setText(mContext.getString(R.string.coupon_code)+":"+payCoupon.getCouponCode());
		viewHolder.tv_coupon_date.setText(payCoupon.getCouponStartDate()+mContext.getString(R.string.to)+payCoupon.getCouponEndDate());
		viewHolder.tv_coupon_name.setText(payCoupon.getCouponName());
		viewHolder.tv_mem_phone.setText(mContext.getString(R.string.mobile_number)+payCoupon.getMemPhone());
		// Only statuses "0" and "2" set a label; any other status clears it. The click handler
		// re-checks the status and does nothing for any other value.
		if (payCoupon.getCouponStatus().equals("0")) {
			viewHolder.btn_pay.setText(R.string.consume_coupon);
		}else if (payCoupon.getCouponStatus().equals("2")) {
			viewHolder.btn_pay.setText(R.string.pay);
		}else {
			viewHolder.btn_pay.setText("");
		}
		// The listener captures this row's coupon and position. getCouponStatus must return
		// non-null here and in the label code above, because equals is called on it.
		viewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payCoupon.getCouponStatus().equals("0")) {
					consume(payCoupon, position);
				}else if (payCoupon.getCouponStatus().equals("2")) {
					payAndConsume( payCoupon,position);
				}
			}
		});
		return convertView;
	}
	/**
	 * Asks for confirmation before consuming a status "0" coupon; only the positive button sends
	 * the request.
	 */
	private void consume(final PayCoupon payCoupon,final int position){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.sure_to_consume_coupon);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog. dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				payCoupon(payCoupon,position);
			}
		});
		builder.create().show();
	}
	
	/**
	 * For a status "2" coupon, the dialog title shows the coupon code, and the cash button sends
	 * the same request that consume sends.
	 */
	private void payAndConsume(final PayCoupon payCoupon,final int position){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setTitle(mContext .getString(R.string.coupon_code)+"："+payCoupon.getCouponCode());
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog. dismiss();
			}
		});
		builder.setNeutralButton(R.string.mpos_pay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setPositiveButton(R.string.cash_pay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				payCoupon(payCoupon,position);
			}
		});
		builder.create().show();
	}
	
	private void payCoupon(final PayCoupon payCoupon,final int position){
		// Shown before the request is queued, and dismissed by both the success listener and the
		// error listener.
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.show();
		VolleySingleton.getInstance(mContext).getRequestQueue();
		final Response.Listener<JSONObject> listener =new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Dismissed before status is read, so the dialog closes even when the response
					// lacks that key and getString throws.
					progressDialog.dismiss();
					String status = response.getString("status");
					// "1" removes the consumed coupon from the list, then
					// signals the handler with message 0. This adapter does not call
					// notifyDataSetChanged itself.
					if (status.equals("1")) {
						// ArrayList.remove(Object) matches the captured coupon by equals, not by
						// the row position.
						list.remove(payCoupon);
						Toast.makeText(mContext, "销券成功", Toast.LENGTH_LONG).show();
						handler.sendEmptyMessage(0);
					}else if(status.equals("0")){
						Toast.makeText(mContext, "销券失败", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, R.string.an_exception_occurred, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener errorlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
			}
		};
			
		try {
		// The request body holds only the coupon ID; the server's reply drives the listeners
		// above.
		JSONObject jsonRequest = new JSONObject();
		
		jsonRequest.put("couponID", payCoupon.getCouponID());
		VolleySingleton.getInstance(mContext).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://www.merchant-service.example/CubeCoreConsole/merchant/merMemConsumer/singleConsumerCoupon.do");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Views of one coupon row, kept in the row's tag.
	 */
	private class ViewHolder{
		private ImageView iv_coupon_image;
		private TextView tv_coupon_name,tv_mem_phone,tv_coupon_code,tv_coupon_date,tv_coupon_amount;
		private Button btn_pay;
	}

}
