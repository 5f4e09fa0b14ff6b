/*
 * Shows member groups as cells whose highlight follows each item's isSelected flag. resetData
 * swaps the backing list reference without refreshing, so the caller must follow it with
 * notifyDataSetChanged.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.SelectMemberGroupInfo;

import java.util.List;

/**
 * 生日分组格子, 选中的一格高亮
 */
public class SelectMemberGroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelectMemberGroupInfo> mList;

	public SelectMemberGroupAdapter(Context context, List<SelectMemberGroupInfo> list) {
		mContext = context;
		mList = list;
	}

	public void resetData(List<SelectMemberGroupInfo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_member_group, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_group_name);
		name.setText(mList.get(position).getGroupName());
		// setSelected only puts the text view into the selected state. Any highlight comes from
		// selected-state resources in the row layout, since the adapter sets no colors itself.
		name.setSelected(mList.get(position).isSelected());
		return convertView;
	}
}
