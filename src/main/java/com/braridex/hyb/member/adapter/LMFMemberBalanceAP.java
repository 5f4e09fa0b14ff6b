/*
 * Shows one row per member from the public mMemberInforBeen list: the member code, a grade label
 * optionally followed by the phone, and the stored-value balance. The inflater is fetched once in
 * the constructor and reused for every new row. clearData empties the list without calling
 * notifyDataSetChanged, so the caller has to refresh the view after refilling the list.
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

public class LMFMemberBalanceAP extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public List<LMFMemberInformationBean.MemberInforBean> mMemberInforBeen = new ArrayList<>();

    public LMFMemberBalanceAP(Context mContext) {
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
            holder.tv_member_account = (TextView) convertView.findViewById(R.id.tv_member_account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LMFMemberInformationBean.MemberInforBean data = mMemberInforBeen.get(position);
        holder.tv_member_id.setText(data.getMemCode());

        // Only a grade of exactly "1" gets the ordinary-member label. Any other value, null
        // included, falls to the VIP label.
        if ("1".equals(data.getMemGrade())) {
            // The phone is appended after " | " only when it is neither empty nor null.
            // "".equals(null) is false, so a null phone passes the first test and is caught by the
            // second. For example, grade "1" with a phone yields the ordinary label, the bar and
            // the number, while a null phone leaves the label alone.
            if (!"".equals(data.getMemPhone()) && data.getMemPhone() != null) {
                holder.tv_member_type.setText("普通会员" + " | " + data.getMemPhone());
            } else {
                holder.tv_member_type.setText("普通会员");
            }
        } else {
            if (!"".equals(data.getMemPhone()) && data.getMemPhone() != null) {
                holder.tv_member_type.setText("VIP会员" + " | " + data.getMemPhone());
            } else {
                holder.tv_member_type.setText("VIP会员");
            }
        }
        // The balance is concatenated as returned, so a null sum shows as the text null after the
        // prefix.
        holder.tv_member_account.setText("储值余额：" + data.getConsumesum());

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_member_id;
        TextView tv_member_id;
        TextView tv_member_type;
        TextView tv_member_account;
    }
}
