/*
 * Binds a caller-filled list of goods to item_integral_goods rows showing name, required points
 * and price. Each inflated row keeps its three TextViews in a ViewHolder stored as its tag, so
 * recycled rows skip the lookups.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.member.model.GoodsShow;

import java.util.ArrayList;

/**
 * 积分兑换的商品列表：每行显示商品名、兑换所需积分和单价。listBean 由调用者填充，改动后须调用 notifyDataSetChanged
 */
public class IntegralAdapter extends BaseAdapter {

	private Context mContext;
	public ArrayList<GoodsShow> listBean = new ArrayList<GoodsShow>();

	public IntegralAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are cached in a holder set as the tag. A recycled
		// row returns that same holder, whose views are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_goods, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_points = (TextView) convertView.findViewById(R.id.tv_goods_points);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every bind, so a recycled row never shows a previous item's
		// values.
		GoodsShow goods = listBean.get(position);
		holder.tv_name.setText(goods.getItemName());
		holder.tv_points.setText(goods.getPurchasePoints());
		holder.tv_price.setText(goods.getItemPrice());
		return convertView;
	}

	/**
	 * Declared static, so holders carry no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_name, tv_points, tv_price;
	}
}
