/*
 * Renders each entry of the public listData list as a numbered row with a display name, phone and
 * birthday. Views are found once per inflated row and kept in a ViewHolder tag, so recycled rows
 * only rebind text and colours. Nothing here calls notifyDataSetChanged, so the owner must do so
 * after changing listData.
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
import com.braridex.hyb.member.model.MemberRemindInfor;

import java.util.ArrayList;

public class MemberRemindAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<MemberRemindInfor> listData = new ArrayList<MemberRemindInfor>();

	public MemberRemindAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_member_remind,
					null);
			holder = new ViewHolder();
			holder.member_birthday = (TextView) convertView
					.findViewById(R.id.member_birthday);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.cell_phone = (TextView) convertView
					.findViewById(R.id.cell_phone);
			holder.tv_id= (TextView) convertView.findViewById(R.id.tv_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String birthdayMember;
		String username = listData.get(position).getRealName();
		String userAlias = listData.get(position).getUserAlias();
		birthdayMember =listData.get(position).getBirthday();
		String cellphone = listData.get(position).getCellNumber();

		// The rank is 1-based: position 0 shows 1. Its colour is reapplied on each bind.
		holder.tv_id.setText(position + 1 + "");
		holder.tv_id.setTextColor(Color
				.parseColor("#00ADCB"));

		// fall back to the real name when no alias is set
		if (TextUtils.isEmpty(userAlias)) {
			holder.user_name.setText(username);
		}else {
			holder.user_name.setText(userAlias);
		}
        holder.cell_phone.setText(cellphone);
		// An empty or null birthday shows the placeholder 无 in the muted colour, and a real date
		// shows in the accent colour. Both branches set a colour, so a recycled row never keeps
		// the previous row's colour.
		if (TextUtils.isEmpty(birthdayMember)) {
			holder.member_birthday.setText("无");
			holder.member_birthday.setTextColor(Color.parseColor("#DCDCDC"));
		} else {
			holder.member_birthday.setText(birthdayMember);
			holder.member_birthday.setTextColor(Color.parseColor("#FF6633"));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView member_birthday;
		TextView cell_phone;
		TextView user_name;
		TextView tv_id;

	}


}
