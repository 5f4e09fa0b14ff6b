/*
 * Fills a ranked list row for each ZeroBean, with an int type fixed at construction choosing which
 * columns are visible and which getters supply the name and amount. The first time each row is
 * inflated, type decides its visibility. On every bind, getView picks the name and a two-decimal
 * amount for that type, sets the 1-based rank and phone number, and lets a non-empty memMark
 * replace the name. listBean is public and is read directly by getCount, getItem and getView;
 * setItem is the only method here that redraws.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class IntegraAdapter extends BaseAdapter {

    public ArrayList<ZeroBean> listBean = new ArrayList<>();


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * These scratch values are shared across getView calls and are rewritten on each bind before
     * use. Type 1 never sets money, but type 1 rows hide the amount view.
     */
    String user_name;
    double consumesum;
     String money;

    /**
     * Set only by the two-argument constructor. The one-argument constructor leaves it at 0, which
     * changes no visibility and takes the alias/consumesum branch when binding.
     */
    private int type;

    public IntegraAdapter(Context mContext){
        this.mContext  = mContext;
    }
    public IntegraAdapter(Context mContext,int type){
        this.mContext=mContext;
        this.type=type;
    }
    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Replaces the bean at index id and redraws. id must already exist, or ArrayList.set throws.
     */
    public void setItem(int id, ZeroBean bean) {
        listBean.set(id,bean);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        System.out.println(listBean);
        if(convertView==null){
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_item_integra, null);
            holder = new ViewHolder();
            holder.cell_phone = (TextView) convertView.findViewById(R.id.cell_phone);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);


            // Visibility is set only when a row is first inflated. That is enough because type
            // cannot change after construction, so recycled rows keep the right layout. Type 1
            // shows name and rank, 3 shows count and amount without rank, and 4 shows amount
            // without count.
            switch (type){
                case 1:
                    holder.num.setVisibility(View.GONE);
                    holder.amount.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.num.setVisibility(View.VISIBLE);
                    holder.amount.setVisibility(View.VISIBLE);
                    holder.tv_id.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.num.setVisibility(View.GONE);
                    holder.amount.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        LogUtils.dlyj(type+"标示type");
        if (type == 1) {
            user_name = listBean.get(position).getUserName();
        } else if (type == 4) {
            user_name = listBean.get(position).getUserName();
            // Type 4 reads getConsumeSum and the other non-1 types read getConsumesum. The value
            // must parse as a double, or parseDouble throws out of getView. For example, "12.5"
            // parses to 12.5 and formats as "12.50".
            consumesum = Double.parseDouble(listBean.get(position).getConsumeSum());
            DecimalFormat df=new DecimalFormat("0.00");
             money=   df.format(consumesum);



        } else {
            user_name = listBean.get(position).getUserAlias();
            consumesum = Double.parseDouble(listBean.get(position).getConsumesum());
            DecimalFormat df=new DecimalFormat("0.00");
            money=   df.format(consumesum);

        }
        String cell_phone=listBean.get(position).getCellPhone();
        String memMark=listBean.get(position).getMemMark();
        String   consumescnt = listBean.get(position).getConsumescnt();






        holder.num.setText(consumescnt);
        holder.amount.setText(money);
        // The rank is 1-based, so position 0 displays "1".
        holder.tv_id.setText((position + 1)+"");
        holder.tv_id.setTextColor(Color.parseColor("#FF5816"));
        holder.cell_phone.setText(cell_phone);




        // A non-empty memMark always takes precedence over the name picked for the type.
        if(TextUtils.isEmpty(memMark)){
            holder.user_name.setText(user_name);
        }else{
            holder.user_name.setText(memMark);
        }


        return convertView;
    }
    static class ViewHolder {
        TextView user_name;
        TextView tv_id;
        TextView cell_phone;
        TextView num;
        TextView amount;
    }




}
