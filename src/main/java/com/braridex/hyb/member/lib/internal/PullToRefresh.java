/*
 * Paged list with pull-down refresh and load-more at the bottom. A pull resets page to 1 and calls
 * onRefresh, and coming to rest on the last row calls pullToRefresh with the next page. After each
 * page arrives the caller reports it through setIsCanRefresh, which updates the loaded count and
 * clears the loading flag. Further pages load only while loaded is below total.
 */
package com.braridex.hyb.member.lib.internal;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 下拉刷新 (回到第 1 页) 和滑到底部加载下一页的列表; addView 加的视图放在列表底部
 */
public class PullToRefresh extends SwipeRefreshLayout {

    public interface RefreshListener {
        /** 下拉刷新, page 为 1 */
        void onRefresh(int page);

        /** 加载下一页 */
        void pullToRefresh(int page);
    }

    public interface OnItemClick {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    private final ListView listView;
    private RefreshListener refreshListener;
    private int page = 1;
    /**
     * Rows received so far across all pages. total starts at 0, so no further page loads until
     * setIsCanRefresh has run.
     */
    private int loaded;
    private int total;
    /**
     * Set when a next-page request goes out, so repeated idle scroll events at the bottom do not
     * request again.
     */
    private boolean loadingMore;

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // Calls super.addView because this class declares its own addView overload. The ListView
        // becomes the layout's only child.
        super.addView(listView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (refreshListener != null) {
                    refreshListener.onRefresh(page);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes footer views, so once a footer has been added, the last
                // position is the footer.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && !loadingMore && !isRefreshing() && loaded < total && refreshListener != null) {
                    loadingMore = true;
                    refreshListener.pullToRefresh(++page);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** 底部视图 (如"添加卡"按钮) 随列表滚动 */
    public void addView(View child, RelativeLayout.LayoutParams params) {
        child.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(child, null, false);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setPullRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnItemClick(final OnItemClick onItemClick) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClick.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * 一页数据到达后调用: list 为这一页, total 为总条数; 已加载的少于总数时才能继续加载
     */
    public void setIsCanRefresh(List<?> list, int total) {
        int size = list == null ? 0 : list.size();
        // Example: with total 25 and 10 rows per page, page 1 sets loaded to 10, page 2 to 20 and
        // page 3 to 25. loaded < total is then false, so no further page is requested.
        loaded = page == 1 ? size : loaded + size;
        this.total = total;
        loadingMore = false;
    }

    public void onRefreshComplete() {
        setRefreshing(false);
        // Also clears loadingMore, so a bottom scroll can request again after a request that ended
        // without setIsCanRefresh.
        loadingMore = false;
    }
}
