/*
 * Binds a caller-filled list of members to item_consume_member rows showing alias, phone number
 * and spending total. A ViewHolder tagged on each inflated row keeps the three TextViews for reuse
 * when the list recycles the row.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.Members;

import java.util.ArrayList;

/**
 * 消费管理的会员列表：每行显示姓名、手机号和消费金额。listData 由调用者填充，改动后须调用 notifyDataSetChanged
 */
public class MembersAdapter extends BaseAdapter {

	private Context mContext;
	public ArrayList<Members> listData = new ArrayList<Members>();

	public MembersAdapter(Context mContext) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first bind of a row view inflates it and caches its views. Later binds of that view
		// reach the same holder through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consume_member, null);
			holder = new ViewHolder();
			holder.tv_alias = (TextView) convertView.findViewById(R.id.tv_member_alias);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_member_phone);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_member_summoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites all three fields, so no text from the row's previous member
		// remains.
		Members members = listData.get(position);
		holder.tv_alias.setText(members.getAlias());
		holder.tv_phone.setText(members.getCellphone());
		holder.tv_money.setText(members.getSummoney());
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_alias, tv_phone, tv_money;
	}
}
