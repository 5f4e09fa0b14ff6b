/*
 * Shows an order's dish lines: name, quantity, unit price and line total, each copied as a string
 * from an orderDetailEntity. The list is given to the constructor and kept as the same reference.
 * Changes the caller makes to it appear after notifyDataSetChanged. Rows are recycled through a
 * ViewHolder tag.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.valuecard.model.MemberHuiorder;

import java.util.List;

public class OrderDetailsAdaper extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null, because getCount calls size on it.
     */
    private List<MemberHuiorder.orderDetailEntity> list;





    public OrderDetailsAdaper(Context context,  List<MemberHuiorder.orderDetailEntity> list) {
        this.context =  context;
        this.list = list;
        // Looked up once in the constructor, so getView inflates without looking it up again.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder viewHolder ;
        // Only a new row inflates the layout and finds its four TextViews; a recycled row takes
        // them from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder() ;
            convertView = inflater.inflate(R.layout.activity_orderdetails, null);
            viewHolder.tv_dishes = (TextView) convertView
                    .findViewById(R.id.tv_dishes);
            viewHolder.tv_num = (TextView) convertView
                    .findViewById(R.id.tv_num);
            viewHolder.tv_price = (TextView) convertView.
                    findViewById(R.id.tv_price);
            viewHolder.tv_all_price = (TextView) convertView.
                    findViewById(R.id.tv_all_price);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag() ;
        }
        // Each value is shown as stored, with no unit or formatting added.
        String dishName = list.get(position).getDishName();
        viewHolder.tv_dishes.setText(dishName);
        String dishNum = list.get(position).getDishNum();
        viewHolder.tv_num.setText(dishNum);
        String unitPrice = list.get(position).getUnitPrice();
        viewHolder.tv_price.setText(unitPrice);
        String dishPrice = list.get(position).getDishPrice();
        viewHolder.tv_all_price.setText(dishPrice);
        return convertView;
    }
    private class ViewHolder {
        private TextView tv_dishes;
        private TextView tv_num;
        private TextView tv_price;
        private TextView tv_all_price;
    }
}
