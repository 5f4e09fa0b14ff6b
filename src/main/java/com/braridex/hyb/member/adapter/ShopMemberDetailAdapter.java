/*
 * Lists memberdetailInfo records as rows backed by the public shopmdBean list. getView builds an
 * activity_meberdetail_item row only when no recycled view is given, keeps its five TextViews in a
 * ViewHolder tag, and then writes the member name and the four count strings of the item at that
 * position. getCount follows the list size, so callers must notify the adapter after changing the
 * list before further getView calls.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.memberdetailInfo;

import java.util.ArrayList;

public class ShopMemberDetailAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	public ArrayList<memberdetailInfo> shopmdBean = new ArrayList<memberdetailInfo>();

	public ShopMemberDetailAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return shopmdBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the list element, so callers that need the
		// record must read shopmdBean themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// 初始化
		if (convertView == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied to the row.
			convertView = inflater.inflate(R.layout.activity_meberdetail_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);

			viewHolder.canUsecount = (TextView) convertView
					.findViewById(R.id.canUsecount);

			viewHolder.exchangecount = (TextView) convertView
					.findViewById(R.id.exchangecount);

			viewHolder.hasUsecount = (TextView) convertView
					.findViewById(R.id.hasUsecount);

			viewHolder.amountcount = (TextView) convertView
					.findViewById(R.id.amountcount);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each getter reads the same element, and an index past the end of the list throws
		// IndexOutOfBoundsException.
		String username = shopmdBean.get(position).getMemberName();
		String canUsecount = shopmdBean.get(position).getCanUseCount();
		String exchangecount = shopmdBean.get(position).getExchangeCount();
		String hasUsecount = shopmdBean.get(position).getHasUseCount();
		String amountcount = shopmdBean.get(position).getAmountCount();

		viewHolder.username.setText(username);
		viewHolder.canUsecount.setText(canUsecount);
		viewHolder.exchangecount.setText(exchangecount);
		viewHolder.hasUsecount.setText(hasUsecount);
		viewHolder.amountcount.setText(amountcount);

		return convertView;
	}

	static class ViewHolder {
		TextView username;// user_name,
		TextView canUsecount;// canUseCount,
		TextView exchangecount;// exchangeCount,
		TextView hasUsecount;
		TextView amountcount;

	}
}
