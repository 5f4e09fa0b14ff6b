/*
 * Lists names grouped by their sort letter and shows the letter as a header above the first row of
 * each group. For each row, getView asks getPositionForSection for the first row with the same
 * letter and shows the header only when that row is this one. The list must be ordered by letter
 * so that each group is contiguous.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.GroupMemberBean;

import java.util.List;

/**
 * 按首字母分组的名称列表: 每组第一行上方显示字母
 */
public class SortGroupMemberAdapter extends BaseAdapter {
	public List<GroupMemberBean> list;
	private final Context context;

	public SortGroupMemberAdapter(Context context, List<GroupMemberBean> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<GroupMemberBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
		}
		GroupMemberBean bean = list.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		String letters = bean.getSortLetters();
		// Example: letters A, A, B give first rows 0 and 2, so headers show at positions 0 and 2
		// and are hidden at 1. An empty sortLetters string makes charAt(0) throw.
		boolean first = position == getPositionForSection(letters.charAt(0));
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(letters);
		((TextView) view.findViewById(R.id.title)).setText(bean.getName());
		return view;
	}

	/**
	 * 首字母为 section 的第一行, 没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so each row costs up to list.size() comparisons.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
