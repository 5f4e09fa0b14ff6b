/*
 * Puts a ListView inside the swipe-refresh container and adds a text footer that serves as the
 * load-more indicator. One OnRefreshListener serves both pull-down refresh and scroll-to-bottom
 * load-more. The loadingMore flag keeps the two from overlapping, and the completion methods reset
 * the footer text afterwards.
 */
package com.braridex.hyb.payment.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和底部加载更多的列表; 加载结束后调用 onRefreshComplete / onLoadMoreComplete / onRefreshFialed
 */
public class PullToRefreshListView extends PullToRefreshLayout {

    private final ListView listView;
    private final TextView footer;
    private OnRefreshListener listener;
    private boolean loadingMore;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText("上拉加载更多");
        // Added as not selectable so the footer is not clicked as an item; it still counts in
        // getCount.
        listView.addFooterView(footer, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last index visible; because getCount
                // includes the footer, that index is the footer itself.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadMore() {
        // Skipped while a page is already loading or a pull-down refresh is running, so a second
        // idle scroll does not repeat the request.
        if (listener != null && !loadingMore && !isRefreshing()) {
            loadingMore = true;
            footer.setText("正在加载...");
            listener.onLoadMore(this);
        }
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        // Adapts the library's no-argument refresh callback to the two-method interface; the field
        // keeps the same listener for loadMore.
        setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(PullToRefreshListView.this);
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void onRefreshComplete() {
        setRefreshing(false);
        footer.setText("上拉加载更多");
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footer.setText("上拉加载更多");
    }

    /**
     * Clears both busy states so either gesture can try again.
     */
    public void onRefreshFialed() {
        setRefreshing(false);
        loadingMore = false;
        footer.setText("加载失败");
    }
}
