package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.util.List;

/**
 * 商圈名称列表
 */
public class LandmarkAdapter extends BaseAdapter {
	private final List<String> list;
	private final Context context;

	public LandmarkAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
			view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		((TextView) view.findViewById(R.id.city_item_title)).setText(list.get(position));
		return view;
	}
}
