/*
 * Feeds an expandable list with transactions grouped by day. Each MemberDataBean is a group row
 * showing its date with its count and amount, and its dailyTrans entries are the child rows,
 * showing time, description and amount. Both levels go through row(), which fills item_home_row
 * and reuses convertView. The list is held by reference, so clearData also empties the caller's
 * list.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.model.HyglBillingDABean;

import java.util.List;

/**
 * 按日分组的交易明细: 组为日期 (笔数、金额), 子项为每笔交易
 */
public class LMFMemberBillingDetailAP extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * This is the caller's list, not a copy. Changes the caller makes show after
     * notifyDataSetChanged.
     */
    private final List<HyglBillingDABean.MemberDataBean> data;

    public LMFMemberBillingDetailAP(Context context, List<HyglBillingDABean.MemberDataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void clearData() {
        // This clears the list shared with the caller.
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null dailyTrans counts as zero children, so that day still appears as a group that
        // expands to nothing.
        List<HyglBillingDABean.TransBean> trans = data.get(groupPosition).dailyTrans;
        return trans == null ? 0 : trans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here; the list only asks for child positions below
        // getChildrenCount, which is 0 when dailyTrans is null.
        return data.get(groupPosition).dailyTrans.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they do not stay the same for an item when data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HyglBillingDABean.MemberDataBean day = data.get(groupPosition);
        // The values are joined as text: a count of 3 and an amount of 58.00 give "3笔 ￥58.00".
        return row(convertView, parent, day.date, day.count + "笔 ￥" + day.amount);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HyglBillingDABean.TransBean trans = data.get(groupPosition).dailyTrans.get(childPosition);
        return row(convertView, parent, trans.transTime + " " + trans.description, "￥" + trans.transAmount);
    }

    /**
     * Groups and children share one layout, so a recycled view of either kind can be filled for
     * the other.
     */
    private View row(View convertView, ViewGroup parent, String title, String value) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_row_value)).setText(value);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping a transaction does nothing.
        return false;
    }
}
