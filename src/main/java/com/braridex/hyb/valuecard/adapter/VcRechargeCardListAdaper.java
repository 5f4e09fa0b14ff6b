/*
 * Binds VcRechargeBean rows to item_vc_recharge_card views, showing card name, a masked card
 * number and the balance with its unit. Views are reused through a ViewHolder kept in the view
 * tag. The list is the caller's own and is read on each call.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;

import java.util.ArrayList;

public class VcRechargeCardListAdaper extends BaseAdapter {
	private ArrayList<VcRechargeBean> list;
	private Context context;
	private LayoutInflater inflater;
	public VcRechargeCardListAdaper(Context context,ArrayList<VcRechargeBean> list) {
		super();
		this.context=context;
		this.list=list;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_vc_recharge_card,null);
			viewHolder.cardName=(TextView)convertView.findViewById(R.id.card_name);
			viewHolder.cardNo=(TextView)convertView.findViewById(R.id.card_no);
			viewHolder.balance=(TextView)convertView.findViewById(R.id.balance);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		final VcRechargeBean bean=list.get(position);
		viewHolder.cardName.setText(bean.cardName == null ? "" : bean.cardName);
		// Masking keeps six leading and four trailing digits with five asterisks between, so
		// 6222021234567890 shows as 622202*****7890.
		String bankNumber = bean.cardNo == null ? "" : bean.cardNo;
		// 卡号过短时无法遮蔽，原样显示
		String dardpan = bankNumber.length() < 6 ? bankNumber : bankNumber.substring(0,6) + "*****" + bankNumber.substring(bankNumber.length() -4, bankNumber.length());
		viewHolder.cardNo.setText(dardpan);
		// cardType 1 means money in 元 and any other number means a count in 次. The balance is
		// printed unrounded, so 12.5 shows as 12.5元. A null or non-numeric cardType, or a null
		// balance, throws, and the catch clears the text.
		try {
			if(Integer.parseInt(bean.cardType) == 1) {
				viewHolder.balance.setText(bean.balance.toPlainString() + "元");
				viewHolder.balance.setTextColor(0xFFFF6633);
			}else{
				viewHolder.balance.setText(bean.balance.toPlainString() + "次");
				viewHolder.balance.setTextColor(0xFFFF6633);
			}
		} catch (Exception e) {
			viewHolder.balance.setText("");
		}
		return convertView;
	}
	/**
	 * Caches the row's TextViews. It is stored as the view tag.
	 */
	private class ViewHolder{
		private TextView cardName;
		private TextView cardNo;
		private TextView balance;
	}
}
