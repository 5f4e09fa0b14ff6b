/*
 * Shows VoucherManageInfo records from the public VoucherMode list as voucher rows, each with a
 * member name and three counts. New rows are inflated from activity_voucher_item and their four
 * TextViews cached in a ViewHolder tag. Recycled rows reuse that tag, and every bind writes all
 * four strings from the item at that position.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.VoucherManageInfo;

import java.util.ArrayList;

public class VouherManageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Callers fill this list directly. The adapter reads it on every getCount and getView call, so
	 * each change needs notifyDataSetChanged.
	 */
	public ArrayList<VoucherManageInfo> VoucherMode = new ArrayList<VoucherManageInfo>();

	public VouherManageAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return VoucherMode.size();
	}

	@Override
	public Object getItem(int position) {
		return VoucherMode.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Prints a fixed line to standard output on every row bind, including binds on recycled
		// rows, so scrolling a long list writes many lines.
		System.out.println("VoucherMode");
		// 初始化
		if (convertView == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_voucher_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);

			viewHolder.canusecount = (TextView) convertView
					.findViewById(R.id.canusecount);

			viewHolder.hasUsecount = (TextView) convertView
					.findViewById(R.id.hasUsecount);
			
			viewHolder.amountcount = (TextView) convertView
					.findViewById(R.id.amountcount);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The four getters read the same element each time, and an index past the end throws
		// IndexOutOfBoundsException.
		String tv_user_name = VoucherMode.get(position).getMemberName();

		String canusecount = VoucherMode.get(position).getCanUseCount();

		String hasUsecount = VoucherMode.get(position).getHasUseCount();

		String amountcount = VoucherMode.get(position).getAmountCount();

		viewHolder.tv_user_name.setText(tv_user_name);
		viewHolder.canusecount.setText(canusecount);
		viewHolder.hasUsecount.setText(hasUsecount);
		viewHolder.amountcount.setText(amountcount);

		return convertView;
	}

	static class ViewHolder {

		TextView tv_user_name;// user_name,
		TextView canusecount;
		TextView hasUsecount;
		TextView amountcount;

	}
}
