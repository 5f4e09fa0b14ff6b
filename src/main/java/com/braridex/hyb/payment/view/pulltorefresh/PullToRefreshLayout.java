/*
 * Extends SwipeRefreshLayout and defines the two-method callback for pull-down refresh and
 * load-more that the list subclass uses; it adds no behaviour of its own.
 */
package com.braridex.hyb.payment.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的容器
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 滑到底部加载下一页 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
