/*
 * Binds a list of T to list rows: ViewHolder.get either reuses a recycled row or inflates the item
 * layout, then the subclass fills that row in convert with the item at the given position.
 */
package com.braridex.hyb.payment.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类: 每行用 itemLayoutId 的布局, 由子类的 convert 填写
 */
public abstract class CommonAdapter1<T> extends CommonAdapter {

    public CommonAdapter1(Context context, List<T> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void updateList(List<T> list) {
        // The caller's list reference is stored as it is, not copied.
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return (T) mDatas.get(position);
    }

    @Override
    public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
