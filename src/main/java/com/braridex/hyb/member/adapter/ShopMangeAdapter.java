/*
 * Shows ShopMangeInfo records as list rows, one row per element of the public shopBean list, which
 * callers fill directly. getView inflates the activity_shopmange_item layout only when the
 * ListView offers no recycled row, caches its five TextViews in a ViewHolder stored as the view
 * tag, and then copies the five string fields of the element at that position into them.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.ShopMangeInfo;

import java.util.ArrayList;

public class ShopMangeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Callers mutate this list directly, and nothing here calls notifyDataSetChanged, so they must
	 * call it after each change.
	 */
	public ArrayList<ShopMangeInfo> shopBean = new ArrayList<ShopMangeInfo>();

	public ShopMangeAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return shopBean.size();
	}

	@Override
	public Object getItem(int position) {
		return shopBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// 初始化
		if (convertView == null) {
			// The inflater is fetched again each time a new row is created; recycled rows skip
			// this branch entirely.
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_shopmange_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.couponcode = (TextView) convertView
					.findViewById(R.id.couponcode);
			
			viewHolder.sendcount = (TextView) convertView
					.findViewById(R.id.sendcount);
			
			viewHolder.exchangecount = (TextView) convertView
					.findViewById(R.id.exchangecount);
			
			viewHolder.hasUsecount = (TextView) convertView
					.findViewById(R.id.hasUsecount);
			
			viewHolder.amountcount = (TextView) convertView
					.findViewById(R.id.amountcount);
			

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set by setTag above, so no findViewById
			// lookups are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String couponcode = shopBean.get(position).getCouponCode();
		String sendcount = shopBean.get(position).getSendCount();
		String exchangecount = shopBean.get(position).getExchangeCount();
		String hasUsecount = shopBean.get(position).getHasUseCount();
		String amountcount = shopBean.get(position).getAmountCount();

		viewHolder.couponcode.setText(couponcode);
		viewHolder.sendcount.setText(sendcount);
		viewHolder.exchangecount.setText(exchangecount);
		viewHolder.hasUsecount.setText(hasUsecount);
		viewHolder.amountcount.setText(amountcount);

		return convertView;
	}

	static class ViewHolder {
		TextView couponcode;
		TextView sendcount;
		TextView exchangecount;
		TextView hasUsecount;		
		TextView amountcount;
		
	}
}
