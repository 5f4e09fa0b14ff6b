/*
 * Renders order rows in one of two modes, chosen by type at construction. With type 1 a row shows
 * payable and paid amounts, a refund button whose label and visibility follow the status text, and
 * a menu button. Both buttons post a Message to the handler with the row index in arg1 and a code
 * in what. Any other type shows the balance row and a print button that posts the row's order
 * number to a print endpoint and toasts the reply; its menu button puts the index in arg2. Callers
 * fill the public listBean and notify the adapter.
 */
package com.braridex.valuecard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.valuecard.model.MemberHuiorder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberHuiorderAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read on every getView call; callers change it directly and must then call
	 * notifyDataSetChanged.
	 */
	public ArrayList<MemberHuiorder> listBean = new ArrayList<MemberHuiorder>();
	private LayoutInflater inflater;
	/**
	 * Overwritten on each getView call, so it holds only the row currently being bound.
	 */
	private String orderType;
	/**
	 * 1 selects the payable/paid and refund mode; any other value selects the balance and print
	 * mode.
	 */
	private int type;
	/**
	 * Set by a print click just before executePrint, which reads it through printTicket.
	 */
	private String orderNoPrint;
	private String orderNo;
	private String url;
	/**
	 * Only the three-argument constructor sets this; the refund and menu click listeners post to
	 * it.
	 */
	private Handler handler;

	public MemberHuiorderAdapter(Context context, int type) {
		this.mContext = context;
		this.type = type;
	}

	public MemberHuiorderAdapter(Context context, int type, Handler handler) {
		this.mContext = context;
		this.type = type;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, so they change when listBean is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: the holder caches view lookups, and every branch below resets
		// visibility and labels so a reused row keeps no earlier state.
		if (convertView == null) {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent the root's layout params from XML are not applied.
			convertView = inflater.inflate(R.layout.activity_valuecard_hui_bill, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			viewHolder.tv_buy_bill = (TextView) convertView.findViewById(R.id.tv_buy_bill);
			viewHolder.tv_consume_amount = (TextView) convertView.findViewById(R.id.tv_consume_amount);
			viewHolder.tv_pay_amount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
			viewHolder.tv_no_discount_amount = (TextView) convertView.findViewById(R.id.tv_no_discount_amount);
			viewHolder.tv_contact_type = (TextView) convertView.findViewById(R.id.tv_contact_type);
			viewHolder.tv_discount_rate = (TextView) convertView.findViewById(R.id.tv_discount_rate);
			viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			viewHolder.tv_huiBalance = (TextView) convertView.findViewById(R.id.tv_huiBalance);
			viewHolder.tv_printTicket = (TextView) convertView.findViewById(R.id.tv_printTicket);
			viewHolder.tv_apply_rebate = (TextView) convertView.findViewById(R.id.tv_apply_rebate);
			viewHolder.tv_buy_time = (TextView) convertView.findViewById(R.id.tv_buy_time);
			viewHolder.tv_view_menu1 = (TextView) convertView.findViewById(R.id.tv_view_menu1);
			viewHolder.tv_view_menu = (TextView) convertView.findViewById(R.id.tv_view_menu);
			viewHolder.ll_contact_type = (LinearLayout) convertView.findViewById(R.id.ll_contact_type);
			viewHolder.ll_huiBalance = (LinearLayout) convertView.findViewById(R.id.ll_huiBalance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Stored in a field and turned into the styled order number near the end of this method.
		orderNo = listBean.get(position).getOrderNo();
		String tv_buy_bill = listBean.get(position).getTransDate();
		String tv_no_discount_amount = listBean.get(position).getNotDiscountAmount();
		String tv_contact_type = listBean.get(position).getMemCellphone();
		String tv_discount_rate = listBean.get(position).getDiscount();
		String tv_order_state = listBean.get(position).getStatus();

		if (type == 1) {
			final String status = listBean.get(position).getStatus();
			// Status text picks the button and time label. Paid shows a refund-request button;
			// refunding shows a cancel-refund button; pending or refunded hide it and label the
			// order time; any other status hides it and labels a cancellation time.
			if ("已付款".equals(status)) {
				viewHolder.tv_apply_rebate.setVisibility(View.VISIBLE);
				viewHolder.tv_apply_rebate.setText("申请退款");
				viewHolder.tv_buy_time.setText("买单时间");
			} else if ("待付款".equals(status) || "已退款".equals(status)) {
				viewHolder.tv_apply_rebate.setVisibility(View.INVISIBLE);
				viewHolder.tv_buy_time.setText("下单时间");
			} else if ("退款中".equals(status)) {
				viewHolder.tv_apply_rebate.setVisibility(View.VISIBLE);
				viewHolder.tv_apply_rebate.setText("取消退款");
				viewHolder.tv_buy_time.setText("买单时间");
			} else {
				viewHolder.tv_apply_rebate.setVisibility(View.INVISIBLE);
				viewHolder.tv_buy_time.setText("取消时间");
			}
			viewHolder.ll_huiBalance.setVisibility(View.GONE);

			String tv_consume_amount = listBean.get(position).getPayableAmount();
			orderType = listBean.get(position).getOrderType();
			String deliveryFee = listBean.get(position).getDeliveryFee();
			// The delivery-fee note is added only for orderType "2" with a fee that is non-empty
			// and not the text "0". For example, payable "30" and fee "5" show 30 yuan with 5 yuan
			// delivery included. A fee of "0.00" is not equal to "0", so it is still shown.
			if(!TextUtils.isEmpty(orderType)&&"2".equals(orderType)&&
					!TextUtils.isEmpty(deliveryFee)&&!"0".equals(deliveryFee)){
				viewHolder.tv_consume_amount.setText(tv_consume_amount + "元 (含配送费 " + deliveryFee + " 元）");
			}else{
				viewHolder.tv_consume_amount.setText(tv_consume_amount + "元");
			}
			String tv_pay_amount = listBean.get(position).getPaidAmount();
			viewHolder.tv_pay_amount.setText(tv_pay_amount + "元");

			// status is captured at bind time. Paid sends what 1000 and refunding sends 1001; for
			// other statuses the button is hidden.
			viewHolder.tv_apply_rebate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Message message = new Message();
					message.arg1 = position;
					if ("已付款".equals(status)) {
						message.what = 1000; // 申请退款
					}  else if ("退款中".equals(status)) {
						message.what = 1001; // 取消退款
					}
					handler.sendMessage(message);
				}
			});

			viewHolder.tv_view_menu1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Menu taps in this mode carry the row index in arg1.
					Message message = new Message();
					message.arg1 = position;
					message.what = 1002; // 查看菜单
					handler.sendMessage(message);
				}
			});

			listBean.get(position).getIsFoodOrder();
		} else {
			// Balance mode shows the balance row and hides the refund and first menu buttons.
			viewHolder.ll_huiBalance.setVisibility(View.VISIBLE);
			viewHolder.tv_apply_rebate.setVisibility(View.INVISIBLE);
			viewHolder.tv_view_menu1.setVisibility(View.INVISIBLE);
			viewHolder.tv_printTicket.setText("打印小票");

			// This mode shows transAmount and payAmount rather than payableAmount and paidAmount.
			String hybConsumeOrder = listBean.get(position).getTransAmount();
			orderType = listBean.get(position).getOrderType();
			String deliveryFee = listBean.get(position).getDeliveryFee();
			if(!TextUtils.isEmpty(orderType)&&"2".equals(orderType)&&
					!TextUtils.isEmpty(deliveryFee)&&!"0".equals(deliveryFee)){
				viewHolder.tv_consume_amount.setText(hybConsumeOrder + "元 (含配送费 " + deliveryFee + " 元）");
			}else{
				viewHolder.tv_consume_amount.setText(hybConsumeOrder + "元");
			}

			String hybAmount = listBean.get(position).getPayAmount();
			viewHolder.tv_pay_amount.setText(hybAmount + "元");

			String tv_huiBalance = listBean.get(position).getHuiBalance();
			viewHolder.tv_huiBalance.setText(tv_huiBalance);

			viewHolder.tv_printTicket.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The order number is read from listBean at click time, so position must still
					// be valid when the tap happens.
					orderNoPrint = listBean.get(position).getOrderNo();
					url ="https://www.merchant-console.example/CubeCoreConsole/huimaidan/merchant/printTicket.do";
					executePrint(url);
				}
			});
				viewHolder.tv_view_menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// In this mode the index is carried in arg2, not arg1, so the receiving
						// handler must read the field that matches the mode.
						Message message = new Message();
						message.arg2 = position;
						message.what = 1002; // 查看菜单
						handler.sendMessage(message);
					}
				});
		}

		// Characters 16 through 19 (end index 20 is exclusive) are drawn at 20dp, in orange and
		// italic. orderNo must be non-null and at least 20 characters, or the constructor or
		// setSpan throws.
		SpannableString ss = new SpannableString(orderNo);
		// 设置字号
		ss.setSpan(new AbsoluteSizeSpan(20, true), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置颜色
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置样式(Typeface.BOLD_ITALIC: 粗体斜体,Typeface.ITALIC: 斜体,Typeface.BOLD: 粗体)
		ss.setSpan(new StyleSpan(Typeface.ITALIC), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.tv_order_number.setText(ss);
		viewHolder.tv_buy_bill.setText(tv_buy_bill);
		viewHolder.tv_no_discount_amount.setText(tv_no_discount_amount + "元");
		viewHolder.tv_contact_type.setText(tv_contact_type);
		// The discount is shown with the zhe unit, where 8.5 means 85 percent of the price.
		viewHolder.tv_discount_rate.setText(tv_discount_rate + "折");
		viewHolder.tv_order_state.setText(tv_order_state);
		return convertView;
	}

	/**
	 * Holds a row's view references, stored as the row's tag on first inflation.
	 */
	static class ViewHolder {

		LinearLayout ll_contact_type;
		LinearLayout ll_huiBalance;
		ImageView iv_order_picture;
		ImageView iv_order_type;
		TextView tv_order_number;
		TextView tv_buy_bill;
		TextView tv_consume_amount;
		TextView tv_pay_amount;
		TextView tv_no_discount_amount;
		TextView tv_contact_type;
		TextView tv_discount_rate;
		TextView tv_order_state;
		TextView tv_huiBalance;
		TextView tv_printTicket;
		TextView tv_view_menu;
		TextView tv_view_menu1;
		TextView tv_apply_rebate;
		TextView tv_buy_time;

	}


	//构建打印请求参数
	private JSONObject printTicket() {
		// Builds the print request {"orderNo": orderNoPrint}; on JSONException it returns null,
		// which executePrint checks for.
		JSONObject printTicketJson=new JSONObject();
		try {
			printTicketJson.put("orderNo",orderNoPrint);
		} catch (JSONException e) {
			e.printStackTrace();
			printTicketJson = null;
		}
		return printTicketJson;
	}

	//执行打印
	private void executePrint(String url) {
		// A null request body shows a retry toast and sends nothing.
		JSONObject executeJson=printTicket();
		if(executeJson==null){
			Toast.makeText(mContext,"数据异常,请重试",Toast.LENGTH_SHORT).show();
		}else {
			// The request goes through BrariDexVolleyApi.isPrintTicket with the URL passed in;
			// replies go to printTicketInfo and failures to PrintTicketErrorHandler.
			BrariDexVolleyApi.isPrintTicket(mContext, executeJson, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					printTicketInfo(jsonObject);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PrintTicketErrorHandler();
				}
			},url);
		}
	}

	//打印小票返回相应处理
	private void printTicketInfo(JSONObject jsonObject) {
		// Both success and failure toast the server's message; if status or message is missing,
		// nothing is shown.
		try {
			String status=jsonObject.getString("status");
			String message=jsonObject.getString("message");
			if("0".equals(status)){
				Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//打印小票错误处理
	private void PrintTicketErrorHandler() {
		// Any Volley error gives the same poor-connection toast, whatever its cause.
		Toast.makeText(mContext,"网络连接不佳",Toast.LENGTH_SHORT).show();
	}

}
