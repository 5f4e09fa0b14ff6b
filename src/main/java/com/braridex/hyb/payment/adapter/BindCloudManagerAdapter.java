/*
 * Renders each cloudBean row with its tid, then picks between the panel and the button from the
 * row's HornStatus. A status of "0" shows the panel and hides the button. Any other status shows
 * the button, and tapping it hands the row's tid to the hosting activity's showElecDialog. The
 * constructor casts the context to BindCloudManagerActivity, so the adapter can only be created
 * from that activity.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.data.bean.BindCloudManagerBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.activity.BindCloudManagerActivity;
import com.braridex.hyb.payment.base.CommonAdapter1;
import com.braridex.hyb.payment.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BindCloudManagerAdapter extends CommonAdapter1<BindCloudManagerBean.cloudBean> {
    private BindCloudManagerActivity activity;
    private List<BindCloudManagerBean.cloudBean> dataList = new ArrayList<>();
    private LayoutInflater inflater;

    public BindCloudManagerAdapter(Context context, List<BindCloudManagerBean.cloudBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        // Throws ClassCastException when the context is any other Context, so this adapter must be
        // built with its own activity.
        activity = (BindCloudManagerActivity) context;
        inflater = LayoutInflater.from(context);
        this.dataList = mDatas;

    }

    @Override
    public void convert(ViewHolder holder, final BindCloudManagerBean.cloudBean item, int position) {
        TextView tvTid = holder.findView(R.id.tvTid_cloud);
        Button mButton = holder.findView(R.id.bindCloud_cloud);
        RelativeLayout mCloudParent = holder.findView(R.id.cloudStrParent);
        tvTid.setText(item.getTid());
        // Only the exact string "0" takes this branch; null or any other value falls to the else
        // branch and shows the button.
        if ("0".equals(getItem(position).getHornStatus())) {
            mButton.setVisibility(View.GONE);
            mCloudParent.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets both views so that neither keeps a visibility left from an earlier
            // binding of the same row view.
            mButton.setVisibility(View.VISIBLE);
            mCloudParent.setVisibility(View.GONE);
            // The listener captures the final item, so a click reports the tid that was bound
            // here.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showElecDialog(item.getTid());
                }
            });
        }
    }

}
