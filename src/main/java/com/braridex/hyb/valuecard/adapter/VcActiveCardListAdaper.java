/*
 * Shows activatable value cards from a caller-owned list of VcActiveBean rows. Each row has the
 * name, with an inline mark when isMastercard is 0, the expiry date, the prefilled value with its
 * unit and the count of unactivated cards. The adapter keeps the list by reference, so callers
 * change it and then call notifyDataSetChanged. Rows whose expiry day is earlier than today are
 * drawn disabled.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VcActiveCardListAdaper extends BaseAdapter {

	private ArrayList<VcActiveBean> list;
	private LayoutInflater inflater;
	private Context context;
	public VcActiveCardListAdaper(Context context, ArrayList<VcActiveBean> list) {
		super();
		this.context = context;
		// The list is stored without copying, and getCount and getView read it directly.
		this.list = list;
		inflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vc_active_card, null);
			viewHolder.card_name = (TextView) convertView.findViewById(R.id.card_name);
			viewHolder.expire_date = (TextView) convertView.findViewById(R.id.expire_date);
			viewHolder.pre_fill_value = (TextView) convertView.findViewById(R.id.pre_fill_value);
			viewHolder.pre_fill_num = (TextView) convertView.findViewById(R.id.pre_fill_num);
			viewHolder.ll_vc_active_card = (LinearLayout) convertView.findViewById(R.id.ll_vc_active_card);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For isMastercard 0, the drawable's resource id is written into an img tag, which
		// imageGetter turns back into a drawable. A null name gives empty text without the mark.
		// Value 1 shows the plain name, and any other value sets nothing.
		if("0".equals(list.get(position).isMastercard)){
			viewHolder.card_name.setText(Html.fromHtml(list.get(position).cardName==null?"":list.get(position).cardName+"<img src=\""+R.drawable.vc_main_card_mark+"\">", imageGetter, null));
		}else if("1".equals(list.get(position).isMastercard)){
			viewHolder.card_name.setText(Html.fromHtml((list.get(position).cardName==null?"":list.get(position).cardName)));
		}
		viewHolder.expire_date.setText(list.get(position).expireDate==null?"":list.get(position).expireDate);
		// cardType must be a numeric string, or parseInt throws. 1 gives the unit 元 and any other
		// number 次. A null preFillValue shows empty text.
		if (Integer.parseInt(list.get(position).cardType) == 1) {
			viewHolder.pre_fill_value.setText(list.get(position).preFillValue == null ? "" : list.get(position).preFillValue + "元");
			viewHolder.pre_fill_value.setTextColor(0xFFff6633);
		} else {
			viewHolder.pre_fill_value.setText(list.get(position).preFillValue == null ? "" : list.get(position).preFillValue + "次");
			viewHolder.pre_fill_value.setTextColor(0xFFff6633);
		}
		// The unactivated count gets the unit 张, so 3 shows as 3张.
		viewHolder.pre_fill_num.setText(list.get(position).unactivated == null ? "" : list.get(position).unactivated + "张");
  		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
  		try {
			// The row is enabled first because a recycled row may have been disabled for an
			// expired card. If parsing fails, the row then stays enabled.
			viewHolder.ll_vc_active_card.setEnabled(true);
			Date date1 = list.get(position).expireDate == null ? null : sdf.parse(list.get(position).expireDate);// 截止时间  
			// Formatting today and parsing it back drops the time of day, so both dates sit at
			// midnight. A card expiring today is not before today and stays enabled, while any
			// earlier day disables the row. A null expiry never disables it.
			Date date2=sdf.parse(sdf.format(new Date()));// 当前时间  
			if(date1 != null && date1.before(date2)){
				viewHolder.ll_vc_active_card.setEnabled(false);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout ll_vc_active_card;
		private TextView card_name;
		private TextView expire_date;
		private TextView pre_fill_value;
		private TextView pre_fill_num;
	}

	/**
	 * Supplies the mark for Html.fromHtml. source is the resource id as text, parsed back to an
	 * int, and the bounds are fixed at 30 by 30 pixels.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = context.getResources().getDrawable(id);
			drawable.setBounds(0, 0, 30, 30);
			return drawable;
		}
	};

}
