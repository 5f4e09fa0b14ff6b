/*
 * Builds a plain TextView for each row from the item's toString. Rows are never recycled, and a
 * missing list or missing item yields an empty TextView rather than an error.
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

public class CityAdapter extends CommonAdapter {

    public CityAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
        TextView textView = null;
        // Guards both a null list and a null element, so such positions get a blank, unstyled
        // view.
        if (mDatas != null && mDatas.get(position) != null) {
            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(12);
            // Min height and padding are in pixels, while the text size of 12 is in scaled pixels.
            textView.setMinHeight(80);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(20, 0, 0, 0);
            textView.setText(mDatas.get(position).toString());

        } else {
            textView = new TextView(mContext);
        }
        return textView;
    }
}
