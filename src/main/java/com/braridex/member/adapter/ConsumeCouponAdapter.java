package com.braridex.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.Voucher1;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the coupons of one member (couponMemberID) to choose from at checkout, each row with a check
 * mark. map holds whether each row is checked, keyed by the row index as a string; it is the screen's
 * own map, so the screen reads the choice from it on confirm. A tap on a check mark posts the row to
 * the handler in arg1, and the screen checks it through setCheckPosition.
 */
public class ConsumeCouponAdapter extends BaseAdapter {

	private Context mContext;
	private Handler handler;
	public ArrayList<Voucher1> listCoupon1 = new ArrayList<Voucher1>();
	public static LinkedHashMap<String, Boolean> map;

	public ConsumeCouponAdapter(Context context, Handler handler, String couponMemberID, LinkedHashMap<String, Boolean> map) {
		this.mContext = context;
		this.handler = handler;
		ConsumeCouponAdapter.map = map;
	}

	@Override
	public int getCount() {
		return listCoupon1.size();
	}

	@Override
	public Object getItem(int position) {
		return listCoupon1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 选中一张券：只有这一行为 true，其余行为 false
	 */
	public void setCheckPosition(int position) {
		for (String key : map.keySet()) {
			map.put(key, key.equals("" + position));
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consume_coupon, null);
			holder = new ViewHolder();
			holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tv_coupon_code = (TextView) convertView.findViewById(R.id.tv_coupon_code);
			holder.cb_coupon = (CheckBox) convertView.findViewById(R.id.cb_coupon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Voucher1 coupon = listCoupon1.get(position);
		holder.tv_coupon_name.setText(coupon.getCouponName());
		holder.tv_coupon_code.setText(mContext.getString(R.string.coupon_code) + ":" + coupon.getCouponCode());
		holder.cb_coupon.setChecked(Boolean.TRUE.equals(map.get("" + position)));
		holder.cb_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_coupon_name, tv_coupon_code;
		private CheckBox cb_coupon;
	}
}
