/*
 * Keeps one inflated row view and caches the child views looked up in it. The holder is stored as
 * the row view's tag, so a recycled row hands back its existing holder instead of being inflated
 * again.
 */
package com.braridex.hyb.payment.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的控件缓存: 行布局只加载一次, findView 找过的控件记下来
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * layoutId is used only when inflating. A recycled convertView must have been made by this
     * class, or its tag is not a ViewHolder.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        // A child that is missing from the layout is stored as null, so it is looked up again on
        // the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
