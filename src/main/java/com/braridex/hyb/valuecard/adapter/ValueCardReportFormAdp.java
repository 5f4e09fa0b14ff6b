/*
 * Binds two parallel lists of resource ids to menu rows: one string id and one drawable id per
 * position. getCount uses names, but getView and getItem index icons. So icons needs at least as
 * many entries as names.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.util.ArrayList;

/**
 * 储值卡报表菜单: 一行一个图标和名称; -1 的一对是分组间的空行. getItem 返回图标 id (点击按它分派)
 */
public class ValueCardReportFormAdp extends BaseAdapter {

	private Context context;
	private ArrayList<Integer> names;
	private ArrayList<Integer> icons;

	public ValueCardReportFormAdp(Context context, ArrayList<Integer> names, ArrayList<Integer> icons) {
		this.context = context;
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. Each row therefore
		// starts with a visible icon, and a spacer row needs no reset.
		View view = View.inflate(context, R.layout.item_value_card_report_form, null);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_report_icon);
		TextView name = (TextView) view.findViewById(R.id.tv_report_name);
		// Auto-unboxing turns the stored Integer into an int for this comparison with -1.
		if (icons.get(position) == -1) {
			icon.setVisibility(View.GONE);
			name.setText("");
		} else {
			icon.setImageResource(icons.get(position));
			name.setText(names.get(position));
		}
		return view;
	}
}
