/*
 * Lists members with checkboxes for the coupon-gift screen. The checked state is kept in a static
 * map from row position to boolean that all instances share. Each change sends empty message 1000
 * to the handler given in the constructor so the screen can react. memberList is public and filled
 * by the caller.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.Member;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赠送优惠券界面中选择会员的适配器
 */
public class SendCouponAdapter extends BaseAdapter {

    public ArrayList<Member> memberList;
    /**
     * Keyed by row position, not by member. Because it is static, its entries outlive the adapter
     * and apply to whatever member later sits at that position.
     */
    public static HashMap<Integer, Boolean> map = new HashMap<>();
    private Context mContext;
    private LayoutInflater inflater;
    private Handler handler;

    public SendCouponAdapter(Context context, Handler mHandler) {
        mContext = context;
        handler = mHandler;
        memberList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_item_select_member, null);
            viewHolder = new ViewHolder();
            viewHolder.cell_phone = (TextView) convertView.findViewById(R.id.cell_phone);
            viewHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.cb_select_member = (CheckBox) convertView.findViewById(R.id.cb_select_member);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Member member = memberList.get(position);
        viewHolder.tv_id.setText((position + 1) + "");
        viewHolder.tv_id.setTextColor(Color.parseColor("#00ADCB"));
        viewHolder.user_name.setText(member.getUserName());
        viewHolder.cell_phone.setText(member.getCellPhone());

        // The listener is set before setChecked below. If setChecked changes a recycled checkbox,
        // the listener writes the mapped value back and sends message 1000 again.
        viewHolder.cb_select_member.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                handler.sendEmptyMessage(1000);
            }
        });
        // A missing or false entry shows the box unchecked; only a stored true checks it.
        if (map.get(position) != null && map.get(position)) {
            viewHolder.cb_select_member.setChecked(true);
        } else if (map.get(position) == null || !map.get(position)) {
            viewHolder.cb_select_member.setChecked(false);
        }

        return convertView;
    }

    static class ViewHolder {
        CheckBox cb_select_member;
        TextView cell_phone;
        TextView user_name;
        TextView tv_id;
    }
}
