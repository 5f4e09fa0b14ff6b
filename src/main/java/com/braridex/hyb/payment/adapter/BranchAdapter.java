package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.view.BranchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店选择列表, 选中的一行标红
 */
public class BranchAdapter extends BaseAdapter {

    public List<BranchBean.Data> dataList = new ArrayList<>();
    private final Context context;
    private int selected;

    public BranchAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<BranchBean.Data> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** 选中第 position 行 */
    public void right(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_row, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_row_title);
        title.setText(dataList.get(position).getMerName());
        title.setTextColor(position == selected ? Color.parseColor("#f74948") : Color.parseColor("#333333"));
        ((TextView) convertView.findViewById(R.id.tv_row_value)).setText(dataList.get(position).getMid());
        return convertView;
    }
}
