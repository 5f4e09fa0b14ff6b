/*
 * Feeds a ListView with MustPayTransFlowBean rows showing order number, time, amount with 元 and
 * pay channel. Pages are appended with addDataList, which refreshes the list, and clearDataList
 * empties the data without refreshing. getView inflates a row only when none is recycled and
 * otherwise reuses the ViewHolder stored in the tag.
 */
package com.braridex.hyb.huiorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.huiorder.model.MustPayTransFlowBean;

import java.util.ArrayList;

public class MustPayTransFlowAdapter extends BaseAdapter {

    private ArrayList<MustPayTransFlowBean> listData = new ArrayList<>();

    private Context mContext;
    private LayoutInflater inflater;

    public MustPayTransFlowAdapter(Context context){
        mContext = context;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is skipped; anything else is appended after existing rows, then the list is told
     * to redraw.
     */
    public void addDataList(ArrayList<MustPayTransFlowBean> dataList){
        if(dataList != null){
            listData.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves the list on screen unchanged until notifyDataSetChanged is called, for example by the
     * next addDataList.
     */
    public void clearDataList(){
        listData.clear();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_must_pay_trans_flow,null);
            holder = new ViewHolder();
            holder.order_number = (TextView) view.findViewById(R.id.order_number);
            holder.trans_amount = (TextView) view.findViewById(R.id.trans_amount);
            holder.trans_time = (TextView) view.findViewById(R.id.trans_time);
            holder.pay_type = (TextView) view.findViewById(R.id.pay_type);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Order number, time and channel are shown as returned; only the amount gets the 元 suffix.
        MustPayTransFlowBean transData = listData.get(i);
        holder.order_number.setText(transData.getTransOrderNo());
        holder.trans_time.setText(transData.getTransOrderDate());
        holder.trans_amount.setText(transData.getTransAmount()+"元");
        holder.pay_type.setText(transData.getPayChannel());

        return view;
    }

    class ViewHolder{
        TextView order_number;
        TextView trans_amount;
        TextView trans_time;
        TextView pay_type;
    }
}
