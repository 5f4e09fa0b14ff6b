/*
 * Turns a list of HuiRewardBean.bodyEntity entries into rows showing order number, name and two
 * reward amounts. The list is a public field that callers fill or replace directly; the adapter
 * never calls notifyDataSetChanged itself, so whoever changes rewardListData must refresh the
 * list. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.braridex.hyb.huiorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.huiorder.model.HuiRewardBean;

import java.util.ArrayList;

public class HuiOrderRewardAdapter extends BaseAdapter {

    /**
     * Public and mutated from outside; getCount, getItem and getView all read it by position, so
     * it must not change between a refresh and the list's layout pass.
     */
    public ArrayList<HuiRewardBean.bodyEntity> rewardListData = new ArrayList<>();

    private Context mContext;

    private LayoutInflater inflater;

    public HuiOrderRewardAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return rewardListData.size();
    }

    @Override
    public Object getItem(int i) {
        return rewardListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The inflater is fetched from the context only when a new row must be created, not in
            // the constructor.
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_huiorder_reward, null);
            holder = new ViewHolder();
            holder.order_number = view.findViewById(R.id.order_number);
            holder.employee_name = view.findViewById(R.id.employee_name);
            holder.merchant_amount = view.findViewById(R.id.merchant_amount);
            holder.employee_amount = view.findViewById(R.id.employee_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The four strings go into the TextViews unchanged, with no unit or formatting added.
        HuiRewardBean.bodyEntity listData = rewardListData.get(i);
        String orderNumber = listData.getOrderNo();
        String merchantAmount = listData.getShangRewardAmount();
        String employeeAmount = listData.getHuiRewardAmount();
        String name = listData.getName();
        holder.order_number.setText(orderNumber);
        holder.employee_name.setText(name);
        holder.merchant_amount.setText(merchantAmount);
        holder.employee_amount.setText(employeeAmount);

        return view;
    }

    class ViewHolder {
        TextView order_number;
        TextView employee_name;
        TextView merchant_amount;
        TextView employee_amount;
    }
}
