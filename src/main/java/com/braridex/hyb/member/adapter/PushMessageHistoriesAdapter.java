/*
 * Lists pushed messages, one row each with the push time, the receivers with their count, and the
 * content. clearData and addData change the constructor's list in place and do not refresh, so a
 * reload calls clearData, then addData, then notifyDataSetChanged.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.PushMessageInfo;

import java.util.List;

/**
 * 推送历史: 时间、接收会员和人数、内容
 */
public class PushMessageHistoriesAdapter extends BaseAdapter {

	private Context mContext;
	private List<PushMessageInfo> mList;
	private String pushType;

	public PushMessageHistoriesAdapter(Context context, List<PushMessageInfo> list, String pushType) {
		mContext = context;
		mList = list;
		this.pushType = pushType;
	}

	public void clearData() {
		mList.clear();
	}

	public void addData(List<PushMessageInfo> list) {
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_push_message_history, parent, false);
		}
		// The receivers line joins two fields: receivers "A，B" with count "2" shows as "A，B (2人)".
		PushMessageInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_push_time)).setText(info.getPushTime());
		((TextView) convertView.findViewById(R.id.tv_push_receivers)).setText(info.getReceivers() + " (" + info.getCount() + "人)");
		((TextView) convertView.findViewById(R.id.tv_push_content)).setText(info.getContent());
		return convertView;
	}
}
