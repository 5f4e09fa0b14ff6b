/*
 * Binds a caller-filled list of exchange records to list rows. Each new row view is inflated from
 * exchange_stream_item, and every bind writes the item name, points and date into it.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.ExchangeInfor;

import java.util.ArrayList;

/**
 * 会员的兑换记录：每行显示商品名、所用积分和兑换时间。mExchangeInfo 由调用者填充，改动后须调用 notifyDataSetChanged
 */
public class CasherInfomationAdapter extends BaseAdapter {

	private Context mContext;
	public ArrayList<ExchangeInfor> mExchangeInfo = new ArrayList<ExchangeInfor>();

	public CasherInfomationAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mExchangeInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mExchangeInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id; no field of ExchangeInfor is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view handed back by the list is reused. No holder is kept, so all three findViewById
		// lookups run again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.exchange_stream_item, null);
		}
		// position must be below mExchangeInfo.size(), which is why a caller must notify after
		// changing the list.
		ExchangeInfor info = mExchangeInfo.get(position);
		((TextView) convertView.findViewById(R.id.tv_itemName)).setText(info.getItemName());
		((TextView) convertView.findViewById(R.id.tv_purchasePoints)).setText(info.getPurchasePoints());
		((TextView) convertView.findViewById(R.id.tv_transDate)).setText(info.getTransDate());
		return convertView;
	}
}
