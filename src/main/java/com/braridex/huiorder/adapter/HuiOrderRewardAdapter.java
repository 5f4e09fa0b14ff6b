/*
 * Shows reward detail rows in a ListView, turning each HuiRewardBean.bodyEntity in rewardListData
 * into one recycled row with its order number, name and two reward amounts. Callers fill the
 * public list directly and must call notifyDataSetChanged afterwards, because nothing here does
 * so.
 */
package com.braridex.huiorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.huiorder.model.HuiRewardBean;

import java.util.ArrayList;

/**
 * @Description: 享预定佣金明细Adapter
 */
public class HuiOrderRewardAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public and changed by callers; getCount and getView read it on every layout pass, so any
     * change must be followed by notifyDataSetChanged.
     */
    public ArrayList<HuiRewardBean.bodyEntity> rewardListData = new ArrayList<HuiRewardBean.bodyEntity>();

    //构造函数
    public HuiOrderRewardAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return rewardListData.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (null == convertView) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root layout params from the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.item_huiorder_reward, null);
            mViewHolder= new ViewHolder();
            mViewHolder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            mViewHolder.employee_name = (TextView) convertView.findViewById(R.id.employee_name);
            mViewHolder.merchant_amount = (TextView) convertView.findViewById(R.id.merchant_amount);
            mViewHolder.employee_amount = (TextView) convertView.findViewById(R.id.employee_amount);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call so a recycled row never keeps the previous item's
        // values.
        HuiRewardBean.bodyEntity listData = rewardListData.get(position);
        String order_number = listData.getOrderNo();
        String merchant_amount = listData.getShangRewardAmount(); //商户佣金金额
        String employee_amount = listData.getHuiRewardAmount(); //员工佣金金额
        String employee_name = listData.getName();

        mViewHolder.order_number.setText(order_number);
        mViewHolder.employee_name.setText(employee_name);
        mViewHolder.merchant_amount.setText(merchant_amount);
        mViewHolder.employee_amount.setText(employee_amount);

        return convertView;
    }

    //内部类
    class ViewHolder {
        TextView order_number;
        TextView employee_name;
        TextView merchant_amount;
        TextView employee_amount;
    }
}
