/*
 * Binds scan-code payment records into rows showing transaction time, order number, staff name and
 * two paid amounts. The owner fills the public list and refreshes the adapter. getView inflates a
 * row once and caches its TextViews. It then sets all five fields from the bean at each position,
 * so a recycled row never keeps stale text.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.valuecard.model.ScanCodeBean;

import java.util.ArrayList;

public class ScanCodeAppraisalsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and filled by callers; getCount and getView read it directly.
     */
    public ArrayList<ScanCodeBean.bodyEntity> list = new ArrayList<ScanCodeBean.bodyEntity>() ;

    public ScanCodeAppraisalsAdapter(Context context) {
        this.context = context ;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row looks up the inflater and its views; a recycled row reuses the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_scan_code_adapter,null);
            viewHolder.tv_trans_time = (TextView) convertView.findViewById(R.id.tv_trans_time);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tv_staff_name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            viewHolder.tv_hyb_paid = (TextView) convertView.findViewById(R.id.tv_hyb_paid);
            viewHolder.tv_mem_paid = (TextView) convertView.findViewById(R.id.tv_mem_paid);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScanCodeBean.bodyEntity scancode = list.get(position);
        String trans_time = scancode.getTransTime();
        viewHolder.tv_trans_time.setText(trans_time);
        String order_num = scancode.getOrderNo();
        viewHolder.tv_order_num.setText(order_num);
        String staff_name = scancode.getEmpName();
        viewHolder.tv_staff_name.setText(staff_name);
        // getHybPay goes to tv_hyb_paid and getMemPay goes to tv_mem_paid, both shown as stored
        // strings.
        String hyb_paid = scancode.getHybPay();
        viewHolder.tv_hyb_paid.setText(hyb_paid);
        String mem_paid = scancode.getMemPay();
        viewHolder.tv_mem_paid.setText(mem_paid);
        return convertView;
    }

    class ViewHolder {
        TextView tv_trans_time; //交易时间
        TextView tv_order_num; //订单号
        TextView tv_staff_name; //员工姓名
        TextView tv_hyb_paid; //平台已付金额
        TextView tv_mem_paid; //会员支付金额
    }

}
