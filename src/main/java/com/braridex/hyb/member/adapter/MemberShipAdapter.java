/*
 * Shows one row per member from the public mMemberInforBeen list on the same layout as
 * LMFMemberBalanceAP. Unlike that adapter, it puts the phone in its own tv_mime_phone view instead
 * of joining it to the grade label, and suffixes the balance with 元. The inflater is fetched once
 * in the constructor. clearData empties the list without notifying, so the caller must call
 * notifyDataSetChanged after refilling.
 */
package com.braridex.hyb.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.LMFMemberInformationBean;

import java.util.ArrayList;
import java.util.List;

public class MemberShipAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public List<LMFMemberInformationBean.MemberInforBean> mMemberInforBeen = new ArrayList<>();

    public MemberShipAdapter(Context mContext) {
        context = mContext;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clearData() {
        mMemberInforBeen.clear();
    }

    @Override
    public int getCount() {

        return mMemberInforBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberInforBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_lmf_member_information, null);
            holder = new ViewHolder();
            holder.ll_member_id = (LinearLayout) convertView.findViewById(R.id.ll_member_id);
            holder.tv_member_id = (TextView) convertView.findViewById(R.id.tv_member_id);
            holder.tv_member_type = (TextView) convertView.findViewById(R.id.tv_member_type);
            holder.tv_mime_phone = (TextView) convertView.findViewById(R.id.tv_mime_phone);
            holder.tv_member_account = (TextView) convertView.findViewById(R.id.tv_member_account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LMFMemberInformationBean.MemberInforBean data = mMemberInforBeen.get(position);
        // The separator is part of the text, so it shows even when the code is null, giving "  |
        // null".
        holder.tv_member_id.setText("  |  " + data.getMemCode());

        // Grade "1" gives the ordinary label, and any other value, including null, gives the VIP
        // label. Within each grade both phone branches set the same label and write the phone into
        // tv_mime_phone, so the emptiness test does not change which label appears. One branch
        // reads the memPhone field directly and the others use its getter.
        if ("1".equals(data.getMemGrade())) {
            if (!"".equals(data.getMemPhone()) && data.getMemPhone() != null) {
                holder.tv_member_type.setText("普通会员");
                holder.tv_mime_phone.setText(data.memPhone);
            } else {
                holder.tv_member_type.setText("普通会员");
                holder.tv_mime_phone.setText(data.getMemPhone());
            }
        } else {
            if (!"".equals(data.getMemPhone()) && data.getMemPhone() != null) {
                holder.tv_member_type.setText("VIP会员");
                holder.tv_mime_phone.setText(data.getMemPhone());
            } else {
                holder.tv_member_type.setText("VIP会员");
                holder.tv_mime_phone.setText(data.getMemPhone());
            }
        }
        // The balance is concatenated with 元, so "30.00" shows as 30.00元 and a null sum as null元.
        holder.tv_member_account.setText(data.getConsumesum() + "元");

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_member_id;
        TextView tv_member_id;
        TextView tv_member_type;
        TextView tv_mime_phone;
        TextView tv_member_account;

    }
}
