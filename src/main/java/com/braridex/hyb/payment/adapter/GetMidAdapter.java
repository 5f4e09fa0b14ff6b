/*
 * Makes a new black 12sp TextView for every row with the item's toString as its text. convertView
 * is ignored, and there is no null guard, so a null list or element throws NullPointerException.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braridex.hyb.payment.base.CommonAdapter;

import java.util.List;

public class GetMidAdapter extends CommonAdapter {
    public GetMidAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
        // A fresh view on every call means no row recycling.
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(12);
        textView.setMinHeight(80);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(20, 0, 0, 0);
        textView.setText(mDatas.get(position).toString());
        return textView;
    }
}
