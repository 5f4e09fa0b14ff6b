/*
 * Shows staff as a ranked list. Each row carries a one-based index, name, post, a phone that may
 * be masked and a member code. Callers fill the public displayGoods list. Empty phone and code
 * values are replaced with placeholder text, and phones of 11 characters or more are shortened to
 * a masked form.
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
import com.braridex.hyb.member.model.DisplayGoods;

import java.util.ArrayList;
import java.util.List;

public class DisplayGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public backing list, read on every count and bind.
     */
    public List<DisplayGoods> displayGoods= new ArrayList<DisplayGoods>();
   public DisplayGoodsAdapter(Context mContext){
       this.mContext=mContext;
   }
    @Override
    public int getCount() {
        return displayGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return displayGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * tv_id 序号
     * staffName 员工姓名
     * staffPost 员工岗位
     * tv_member_num 编号
     * dp_telephone 员工手机号
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its five TextViews cached in a ViewHolder only when there is no
        // recycled view to reuse.
        if(convertView == null) {
            inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.display_goods, null);
            holder = new ViewHolder();
            holder.tv_id = (TextView) convertView.findViewById(R.id.ranking);
            holder.staffName = (TextView) convertView.findViewById(R.id.dp_member_name);
            holder.staffPost = (TextView) convertView.findViewById(R.id.dp_station);
            holder.dp_telephone = (TextView) convertView.findViewById(R.id.dp_telephone);
            holder.tv_member_num = (TextView) convertView.findViewById(R.id.tv_member_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String staffName =displayGoods.get(position).getName();
        String staffPost =displayGoods.get(position).getPosition();
        String staffPhone =displayGoods.get(position).getPhone();
        String staffMemberCode =displayGoods.get(position).getMemCode();
        // The rank is one-based, so position 0 displays "1".
        holder.tv_id.setText(""+(position+1));
        holder.tv_id.setTextColor(Color.parseColor("#FF5816"));
        holder.staffName.setText(staffName);
        holder.staffPost.setText(staffPost);

        // TextUtils.isEmpty treats null and "" alike, and both show "暂无".
        if (TextUtils.isEmpty(staffPhone)) {
            holder.dp_telephone.setText("暂无");
        } else {
            // Phones shorter than 11 characters are shown in full, unmasked.
            if (staffPhone.length() < 11) {
                holder.dp_telephone.setText(staffPhone);
            } else {
                // Keeps the first two characters and those at index 9 and 10, with four asterisks
                // between. For example, "12345678901" becomes "12****01". Any characters after the
                // eleventh are dropped.
                String s1 = staffPhone.substring(0, 2);
                String s2 = staffPhone.substring(9, 11);
                holder.dp_telephone.setText(s1 + "****" +s2);
            }
        }
        // A null or empty member code shows "无".
        if (TextUtils.isEmpty(staffMemberCode)) {
            holder.tv_member_num.setText("无");
        } else {
            holder.tv_member_num.setText(staffMemberCode);
        }
        return convertView;
    }
    static class ViewHolder{
        TextView tv_id,staffName,staffPost,dp_telephone,tv_member_num;
    }

}
