/*
 * Shows district names in a list and highlights one row, chosen by setPos, with a white background
 * and an accent text color, while every other row gets a grey background and dark text. getView
 * reads each CodeArea's name from list_msg, which callers may replace directly because the field
 * is public.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.view.ResultMsg;

import java.util.List;

/**
 * 区域列表, setPos 的那一行高亮
 */
public class DistrictAdapter extends BaseAdapter {
	public List<ResultMsg.CityArea.CodeArea> list_msg;
	private final Context context;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted until setPos
	 * is called.
	 */
	private int pos;

	public DistrictAdapter(Context context, List<ResultMsg.CityArea.CodeArea> list_msg) {
		this.context = context;
		this.list_msg = list_msg;
	}

	/**
	 * Only stores the index. Call notifyDataSetChanged afterwards so the rows are redrawn with the
	 * new highlight.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	@Override
	public int getCount() {
		return list_msg.size();
	}

	@Override
	public Object getItem(int position) {
		return list_msg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		TextView title = (TextView) view.findViewById(R.id.city_item_title);
		title.setText(list_msg.get(position).getName());
		// Both colors are set on every call, so a recycled row that was highlighted loses its
		// highlight when it shows another position.
		view.setBackgroundColor(position == pos ? Color.WHITE : Color.parseColor("#F2F2F2"));
		title.setTextColor(position == pos ? Color.parseColor("#E5443B") : Color.parseColor("#333333"));
		return view;
	}
}
