/*
 * Lists members as ranked rows from the public listBean, with the visible columns and data source
 * chosen by the type passed to the constructor. Type 1 hides the count and amount and shows the
 * user name. Type 3 shows count and amount and hides the rank. Type 4 hides the count and shows
 * the amount. The one-argument constructor leaves type at 0, which takes the same data path as
 * type 3 but changes no visibility. setItem replaces one row and refreshes the list.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class IntegraAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<ZeroBean> listBean = new ArrayList<ZeroBean>();
	String user_name;
	double consumesum;
	String money;
	private int type;

	public IntegraAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public IntegraAdapter(Context mContext, int type) {
		super();
		this.mContext = mContext;
		this.type = type;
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

	public void setItem(int position, ZeroBean zerobean) {
		listBean.set(position, zerobean);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println(listBean);
		ViewHolder holder = null;

		if (convertView == null) {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_item_integra, null);
			holder = new ViewHolder();
			holder.cell_phone = (TextView) convertView.findViewById(R.id.cell_phone);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);

			holder.tv_id= (TextView) convertView.findViewById(R.id.tv_id);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			// Visibility is set only when a row is inflated. That is enough because type never
			// changes after construction, so a recycled view already has the right columns.
			switch (type) {
				case 1:
					holder.num.setVisibility(View.GONE);
					holder.amount.setVisibility(View.GONE);
					break;
				case 3:
					holder.num.setVisibility(View.VISIBLE);
					holder.amount.setVisibility(View.VISIBLE);
					holder.tv_id.setVisibility(View.GONE);
					break;
				case 4:
					holder.num.setVisibility(View.GONE);
					holder.amount.setVisibility(View.VISIBLE);
					break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// user_name, consumesum and money are fields shared by all rows rather than locals. With
		// type 1 money is not recomputed, but its column is hidden.
		LogUtils.dlyj(type + "标示type");
		if (type == 1) {
			user_name = listBean.get(position).getUserName();
		} else if (type == 4) {
			user_name = listBean.get(position).getUserName();
			// Type 4 and the other non-1 types read the sum through differently spelled getters.
			// parseDouble throws on a null or non-numeric value. The 0.00 pattern always gives two
			// decimals, so "12.5" shows as 12.50.
			consumesum = Double.parseDouble(listBean.get(position).getConsumeSum());
			DecimalFormat df=new DecimalFormat("0.00");
			money=df.format(consumesum);
		} else {
			user_name = listBean.get(position).getUserAlias();
			consumesum = Double.parseDouble(listBean.get(position).getConsumesum());
			DecimalFormat df=new DecimalFormat("0.00");
			money=df.format(consumesum);
		}


		String cell_phone = listBean.get(position).getCellPhone();
		//备注
		String memMark = listBean.get(position).getMemMark();
		String consumescnt = listBean.get(position).getConsumescnt();
		holder.num.setText(consumescnt);
		holder.amount.setText(money);
		// The rank is 1-based: position 0 shows 1.
		holder.tv_id.setText(position+1+"");
		holder.tv_id.setTextColor(Color
		.parseColor("#FF5816"));
		holder.cell_phone.setText(cell_phone);
		// A non-empty member remark replaces whichever name was chosen above.
		if (TextUtils.isEmpty(memMark)){
			holder.user_name.setText(user_name);
		}else{
			holder.user_name.setText(memMark);
		}

		return convertView;

	}

	static class ViewHolder {
		TextView cell_phone;
		TextView num;
		TextView amount;
		TextView user_name;
		TextView tv_id;
	}
}
