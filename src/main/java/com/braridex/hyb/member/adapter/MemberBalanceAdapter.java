/*
 * Lists member stored-value cards from the public memberBean list, each row showing alias, phone,
 * card type name and balance, and opens BalanceDetailsActivity for the tapped card. The unit after
 * the balance depends on cardType. Tapping anywhere on a row passes that row's card number as the
 * "cardNo" extra.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.MemberBalanceBean;
import com.braridex.hyb.valuecard.activity.BalanceDetailsActivity;

import java.util.ArrayList;

public class MemberBalanceAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	public ArrayList<MemberBalanceBean> memberBean = new ArrayList<MemberBalanceBean>();

	public MemberBalanceAdapter(Context mContext){
		context = mContext;
	}

	@Override
	public int getCount() {

		return memberBean.size();
	}

	@Override
	public Object getItem(int position) {

		return memberBean.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_member_balance, null);
			holder = new ViewHolder();
			holder.user_name = (TextView)convertView.findViewById(R.id.member_name);
			holder.cell_phone = (TextView)convertView.findViewById(R.id.user_phone);
			holder.cardName = (TextView)convertView.findViewById(R.id.values_name);
			holder.balance = (TextView)convertView.findViewById(R.id.balance);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		String memberName = memberBean.get(position).getUserAlias();
		String telePhone = memberBean.get(position).getPhoneNum();
		String cardName = memberBean.get(position).getTypeName();
		String balance = memberBean.get(position).getBalance();
		String cardType = memberBean.get(position).getCardType();

		holder.user_name.setText(memberName);
		holder.cell_phone.setText(telePhone);
		holder.cardName.setText(cardName);
		// cardType is compared by calling equals on it, so a null cardType throws
		// NullPointerException here. With a balance of "5", cardType "0" reads 5次 and any other
		// value, such as "1", reads 5元.
		if (cardType.equals("0")){
			holder.balance.setText(balance + "次");
		}else {
			holder.balance.setText(balance + "元");
		}

		holder.balance.setTextColor(Color.parseColor("#FF6633"));

		// The listener is set on every bind so a recycled row reports the position it currently
		// shows. The list is read again at click time, so the card number is whatever sits at that
		// index when the row is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent balance_intent = new Intent(context, BalanceDetailsActivity.class);
				balance_intent.putExtra("cardNo", memberBean.get(position).getCardNo());
				context.startActivity(balance_intent);
			}
		});

		return convertView;
	}


	static class ViewHolder{
		TextView user_name;
		TextView cardName;
		TextView cell_phone;
		TextView balance;
	}

}
