/*
 * Shows the Reply entries in the public listSubComment list as sub-comment rows. Each new row
 * inflates item_member_subcomment and caches three views in a ViewHolder tag. Every bind, on a new
 * or a recycled row, sets the reply content and name text.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.Reply;

import java.util.ArrayList;

public class SubCommentAdapter extends BaseAdapter {

	/**
	 * Callers fill this list directly and must notify the adapter afterwards.
	 */
	public ArrayList<Reply> listSubComment = new ArrayList<Reply>();;

	private Context context;

	public SubCommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return listSubComment.size();
	}

	@Override
	public Object getItem(int position) {
		return listSubComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// Android passes a previously returned row here for reuse, or null when a new row must be
		// built.
		if (null == contentView) {
			holder = new ViewHolder();
			contentView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_member_subcomment, null);
			holder.tv_item_sub_content = (TextView) contentView
					.findViewById(R.id.tv_item_member_sub_content);
			holder.tv_item_sub_name = (TextView) contentView
					.findViewById(R.id.tv_item_member_sub_name);
			holder.iv_item_sub_head = (ImageView) contentView
					.findViewById(R.id.iv_item_member_sub_head);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Only the two text fields are rewritten for each position, so any other view in a
		// recycled row keeps its earlier state.
		Reply reply = listSubComment.get(position);
		holder.tv_item_sub_content.setText(reply.getContent());
		holder.tv_item_sub_name.setText(reply.getName());

		return contentView;
	}

	private class ViewHolder {
		ImageView iv_item_sub_head;
		ImageView iv_item_sub_delete;
		TextView tv_item_sub_name;
		TextView tv_item_sub_content;
		TextView tv_item_sub_time;
	}
}
