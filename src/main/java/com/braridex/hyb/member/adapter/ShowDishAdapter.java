/*
 * Renders the DishBean items in the public list field as dish rows, each with a name, a yes/no
 * discount label and a price. Rows are reused through a ViewHolder tag, so only newly inflated
 * rows pay for the findViewById lookups.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.valuecard.model.DishBean;

import java.util.ArrayList;

public class ShowDishAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;

	public ArrayList<DishBean> list = new ArrayList<DishBean>();
	
	public ShowDishAdapter(Context context) {
		this.context = context;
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
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_dish_adapter, null);
			viewHolder.tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
			viewHolder.tv_is_discount = (TextView)convertView.findViewById(R.id.tv_is_discount);
			viewHolder.tv_dish_price = (TextView) convertView.findViewById(R.id.tv_dish_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DishBean dishBean = list.get(position);
		String dishName = dishBean.getDishName();
		viewHolder.tv_dish_name.setText(dishName);
		
		String isDiscount = dishBean.getIsDiscount();
		// A value of "0" shows the yes string, and anything else shows no, for example "1". A null
		// value also shows no, because "0".equals handles null without throwing.
		if ("0".equals(isDiscount)) {
			viewHolder.tv_is_discount.setText(R.string.yes);
		}else {
			viewHolder.tv_is_discount.setText(R.string.no);
		}
		String dishPrice = dishBean.getPresentPrice();
		// The present price string is shown after a yuan sign with no formatting, so "12.50"
		// displays as ￥12.50.
		viewHolder.tv_dish_price.setText("￥"+dishPrice);
		
		return convertView;
	}
	/**
	 * A non-static inner holder, so each instance keeps a reference to its adapter.
	 */
	class ViewHolder{
		TextView tv_dish_name;
		TextView tv_is_discount;
		TextView tv_dish_price;
	}
}
