/*
 * Binds recharge records into report rows: time, amount, balance before and after, and a bonus
 * amount. The owner fills the public listData and refreshes the adapter. getView inflates or
 * recycles a row, then copies five string fields from the bean into the cached TextViews. Getter
 * and column names differ: the after-recharge column shows getBalance and the discount column
 * shows getGiveAmount. When the bonus is empty, the discount column reads 无 in grey instead of
 * showing the value in orange.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.valuecard.model.HuiRechargeBean;

import java.util.ArrayList;

public class HuiRechargeReportAdapter extends BaseAdapter
{
    /**
     * Public and filled by the owner; getView reads it by position on every bind.
     */
    public ArrayList<HuiRechargeBean> listData = new ArrayList<HuiRechargeBean>();
    private Context                mContext;

    private LayoutInflater inflater;

    public HuiRechargeReportAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The inflater is looked up only when a new row is needed; recycled rows reuse their
        // ViewHolder tag.
        if (convertView == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_huirecharge_report,null);
            viewHolder = new ViewHolder();

            viewHolder.recharge_time = (TextView) convertView.findViewById(R.id.recharge_time);
            viewHolder.hui_recharge_amount = (TextView) convertView.findViewById(R.id.hui_recharge_amount);
            viewHolder.hui_recharge_before_amounts = (TextView) convertView.findViewById(R.id.hui_recharge_before_amounts);
            viewHolder.hui_recharge_after_amounts = (TextView) convertView.findViewById(R.id.hui_recharge_after_amounts);
            viewHolder.hui_discount = (TextView) convertView.findViewById(R.id.hui_discount);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Each value is shown as the bean's string, with no unit or formatting added.
        String rechargeTime = listData.get(position).getRechargeDate();
        String rechargeAmount = listData.get(position).getRechargeAmount();
        String rechargeBeforeAmount = listData.get(position).getRechargeBeforeAmount();
        String rechargeAfterAmount = listData.get(position).getBalance();
        String huiDiscount = listData.get(position).getGiveAmount();
        viewHolder.recharge_time.setText(rechargeTime);
        viewHolder.hui_recharge_amount.setText(rechargeAmount);
        // The colour is set on every bind. The amount is always the opaque ARGB colour 0xffff6633,
        // the same as a non-empty discount.
        viewHolder.hui_recharge_amount.setTextColor(0xffff6633);
        viewHolder.hui_recharge_before_amounts.setText(rechargeBeforeAmount);
        viewHolder.hui_recharge_after_amounts.setText(rechargeAfterAmount);
        // Both branches set text and colour. A recycled row that showed grey 无 gets the orange
        // colour back when its new bean has a bonus, and the reverse. Whether the text counts as
        // empty is decided by CommonMethod.isEmpty.
        if(CommonMethod.isEmpty(huiDiscount)){
            viewHolder.hui_discount.setText("无");
            viewHolder.hui_discount.setTextColor(0xffd3d3d3);
        }else{
            viewHolder.hui_discount.setText(huiDiscount);
            viewHolder.hui_discount.setTextColor(0xffff6633);

        }

        return convertView;
    }

    static class ViewHolder {
        TextView recharge_time; // 时间
        TextView hui_recharge_amount; // 充值金额
        TextView hui_recharge_before_amounts; // 充值前金额
        TextView hui_recharge_after_amounts;// 充值后金额
        TextView hui_discount; //惠折扣
    }

}
