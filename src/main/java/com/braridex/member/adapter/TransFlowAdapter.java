/*
 * Shows transaction records from the public flowInfos list, one row per record with a masked card
 * number, an amount, a date, a transaction type and a payment type. getView reuses rows through a
 * ViewHolder and copies each field as given. The only changes are a unit suffix on the amount,
 * chosen by the card type, and the masking of the card code. The two private helpers map the codes
 * "0" to "4" to display labels.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.TransFlowInfo;

import java.util.ArrayList;

public class TransFlowAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	public ArrayList<TransFlowInfo> flowInfos=new ArrayList<TransFlowInfo>();
	private Context mContext;
	
	public TransFlowAdapter(Context context){
		mContext=context;
	}
	
	@Override
	public int getCount() {
		return flowInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return flowInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.trans_flow_item, null);
			holder = new ViewHolder();
			holder.cardcode=(TextView)convertView.findViewById(R.id.cardcode);
			holder.amount=(TextView)convertView.findViewById(R.id.amount);
			holder.transdate=(TextView)convertView.findViewById(R.id.transdate);
			holder.transtype=(TextView)convertView.findViewById(R.id.transtype);
			holder.paytype=(TextView)convertView.findViewById(R.id.paytype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String cardcode = flowInfos.get(position).getCardCode();
		String amount = flowInfos.get(position).getAmount();
		String transdate = flowInfos.get(position).getTransDate();
		String transtype = flowInfos.get(position).getTransType();
		String paytype = flowInfos.get(position).getPayType();
		// Card type "0" puts 次 (a count of uses) after the amount; every other type gets 元 (yuan).
		// getCardType must not return null, or equals throws.
		if(flowInfos.get(position).getCardType().equals("0")){
			holder.amount.setText(amount+"次");
			holder.amount.setTextColor(0xFFff6633);
		}else{
			holder.amount.setText(amount+"元");
			holder.amount.setTextColor(0xFFff6633);
		}
		// Keeps the first six and last four characters: "1234567890123456" becomes
		// "123456****3456". Codes shorter than six characters make substring throw, and codes of
		// six to nine characters show overlapping ends.
		String backcard = cardcode.substring(0, 6)+"****"+cardcode.substring(cardcode.length()-4, cardcode.length());
		holder.cardcode.setText(backcard);
		holder.transdate.setText(transdate);
		holder.transtype.setText(transtype);
		holder.paytype.setText(paytype);
		return convertView;
	}
	
	/**
	 * Maps codes "0" to "4" to labels, the first three from string resources and the last two as
	 * fixed text; any other code returns null, and a null code throws.
	 */
	private String getTransType(String type){
		String setType=null;
		if(type.equals("0")){
			setType = mContext.getString(R.string.consumption);
		}else if(type.equals("1")){
			setType = mContext.getString(R.string.recharge);
		}else if(type .equals("2")){
			setType = mContext.getString(R.string.refund);
		}else if(type.equals("3")){
			setType ="退券";
		}else if(type.equals("4")){
			setType = "激活";
		}
		return setType;
	}

	/**
	 * Same scheme as getTransType for payment codes "0" to "4", all taken from string resources;
	 * an unknown code gives null.
	 */
	private String getPayType(String type) {
		String setpayType=null;
		if(type.equals("0")){
			setpayType = mContext.getString(R.string.pay_type01);
		}else if(type.equals("1")){
			setpayType = mContext.getString(R.string.pay_type11);
		}else if(type .equals("2")){
			setpayType = mContext.getString(R.string.pay_type21);
		}else if(type.equals("3")){
			setpayType =mContext.getString(R.string.pay_type31);
		}else if(type.equals("4")){
			setpayType =  mContext.getString(R.string.pay_type41);
			}
		return setpayType;
	}
	
	static class ViewHolder {
		TextView cardcode;
		TextView amount;
		TextView transdate;
		TextView transtype;
		TextView paytype;
	}
}
