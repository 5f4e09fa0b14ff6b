/*
 * Base list adapter that holds the context, an inflater, the data list and the row layout id.
 * Count, item and id come from the list, and getView hands every row to the subclass's getViews
 * together with the list. A null list counts as zero rows.
 */
package com.braridex.hyb.payment.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 每行的控件由子类的 getViews 生成
 */
public abstract class CommonAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List mDatas;
    protected int mItemLayoutId;

    public CommonAdapter(Context context, List mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied; subclasses such as BranchAdapter change it in
        // place.
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check; the list only asks for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViews(position, convertView, parent, mDatas);
    }

    public abstract View getViews(int position, View convertView, ViewGroup parent, List mDatas);
}
