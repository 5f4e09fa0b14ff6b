/*
 * Supplies the pay-type grid from the string array home_pay_types. Each cell is a centred TextView
 * built in code, and the cell at the selection position has its selected flag set. Each item's id
 * is its position in the array.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;

/**
 * 筛选页的支付方式格子: 序号即请求的 payChannel, 最后一个 (8) 为全部
 */
public class GridViewAdapter extends BaseAdapter {

    private final Context context;
    private final String[] payTypes;
    /**
     * The default is 0, so the first cell starts selected. setSelection does not notify, so the
     * caller must refresh the grid to see the change.
     */
    private int selection;

    public GridViewAdapter(Context context) {
        this.context = context;
        payTypes = context.getResources().getStringArray(R.array.home_pay_types);
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getCount() {
        return payTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return payTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to TextView, because this adapter only ever produces
        // TextViews.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setGravity(Gravity.CENTER);
        // Padding is given in pixels, not dp.
        textView.setPadding(0, 20, 0, 20);
        textView.setText(payTypes[position]);
        // The selected flag, not a colour, marks the choice; how it looks depends on
        // home_choice_bg.
        textView.setSelected(position == selection);
        textView.setBackgroundResource(R.drawable.home_choice_bg);
        return textView;
    }
}
