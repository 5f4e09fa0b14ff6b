/*
 * Binds consume records to rows that show the paid amount after a yuan sign, the trade date and
 * the merchant name. Callers fill the public listRecord; the adapter reads it on every count and
 * bind and keeps no other state.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.ConsumeRecord;

import java.util.ArrayList;

public class ConsumeRecordAdapter extends BaseAdapter {

	private Context context ;
	
	public ArrayList<ConsumeRecord> listRecord = new ArrayList<ConsumeRecord>() ;
	
	public ConsumeRecordAdapter(Context context){
		this.context = context ;
	}
	
	@Override
	public int getCount() {
		return listRecord.size() ;
	}

	@Override
	public Object getItem(int postion) {
		return listRecord.get(postion) ;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder Holder = null ;
		// The inflated row and its three TextViews are cached in a ViewHolder tag, so a recycled
		// row skips the findViewById lookups.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
			convertView = inflater.inflate(R.layout.item_consume_record, null) ;
			Holder = new ViewHolder() ;
			Holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money_item_consume_record) ;
			Holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_consume_record) ;
			Holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_consume_record) ;
			convertView.setTag(Holder) ;
		}else{
			Holder = (ViewHolder) convertView.getTag() ;
		}
		
		ConsumeRecord consumeRecord = listRecord.get(position) ;
		
		// The amount is appended to the currency sign unchanged, so any formatting, such as
		// decimal places, comes from getPayAmount.
		Holder.tv_money.setText("￥"+consumeRecord.getPayAmount()) ;
		Holder.tv_time.setText(consumeRecord.getTradeDate()) ;
		Holder.tv_name.setText(consumeRecord.getMerchantName()) ;
		
		return convertView;
	}

	
	private class ViewHolder{
		private TextView tv_money , tv_time , tv_name ;
	}
}
