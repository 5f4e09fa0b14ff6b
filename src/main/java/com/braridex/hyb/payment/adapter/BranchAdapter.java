/*
 * Lists branch stores, showing each BranchBean.Data's name and mid, with the selected row in red.
 * dataList is the same list object as the base mDatas, so addData and clearData change what
 * getCount reports. right(position) records the row that getViews colours.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.CommonAdapter;
import com.braridex.hyb.payment.view.BranchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分店选择列表, 选中的一行标红
 */
public class BranchAdapter extends CommonAdapter {

    /**
     * This is set to the base mDatas in the constructor. If either field is reassigned, the two no
     * longer point to the same list.
     */
    public List<BranchBean.Data> dataList;
    /**
     * The default is 0, so the first row is red until right() is called.
     */
    private int selected;

    public BranchAdapter(Context context) {
        super(context, new ArrayList<BranchBean.Data>(), R.layout.item_home_row);
        dataList = mDatas;
    }

    public void addData(List<BranchBean.Data> list) {
        if (list != null) {
            // A null list adds nothing, but the adapter still notifies.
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
        // There is no notifyDataSetChanged here, so the new colour appears only when rows are
        // redrawn, for example after addData or clearData.
        selected = position;
    }

    @Override
    public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
        if (convertView == null) {
            convertView = mInflater.inflate(mItemLayoutId, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_row_title);
        // This reads dataList instead of the mDatas parameter; both are the same list.
        title.setText(dataList.get(position).getMerName());
        title.setTextColor(position == selected ? Color.parseColor("#f74948") : Color.parseColor("#333333"));
        ((TextView) convertView.findViewById(R.id.tv_row_value)).setText(dataList.get(position).getMid());
        return convertView;
    }
}
