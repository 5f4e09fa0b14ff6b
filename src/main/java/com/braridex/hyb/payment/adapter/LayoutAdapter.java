/*
 * Adapter for the home banner pages in a RecyclerView. setDataSource replaces the adapter's own
 * list and refreshes. Each page shows its item's title, and tapping any page opens
 * LMFRedRainActivity with the extra "webViewUrl" set to "1". The RecyclerView passed to the
 * constructor is not kept.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braridex.data.bean.TextBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.activity.LMFRedRainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告页: 每页一条广告, 点击打开活动页
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.Holder> {

    private final Context context;
    /**
     * The adapter owns this list and setDataSource copies the elements into it, so later changes
     * to the caller's list are not seen.
     */
    private final List<TextBean.DataBean> data = new ArrayList<>();

    public LayoutAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
    }

    public void setDataSource(List<TextBean.DataBean> list) {
        data.clear();
        // A null argument makes ArrayList.addAll throw a NullPointerException, so callers must
        // pass a list, even an empty one.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(data.get(position).title);
        // A new listener is set on every bind and replaces the one left by the recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LMFRedRainActivity.class);
                // Every page sends the same extras; the title is the only thing that differs
                // between items.
                intent.putExtra("webViewUrl", "1");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the title view once per holder, so binding needs no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_banner_title);
        }
    }
}
