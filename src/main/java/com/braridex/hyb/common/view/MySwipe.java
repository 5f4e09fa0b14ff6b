/*
 * Adds load-more paging for a ListView to SwipeRefreshLayout. setChildView must come before
 * addFooterView, which builds a footer row of spinner and text and attaches it to that list. When
 * scrolling stops on the last row, load starts a MyLoad, unless a load or a pull refresh is
 * already running. The caller ends it with setLoading(false), which fires onLoadEnd.
 */
package com.braridex.hyb.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新, 列表滑到底部时上拉加载下一页 (列表底部的提示行)
 */
public class MySwipe extends SwipeRefreshLayout {

	private ListView listView;
	private LinearLayout footer;
	private ProgressBar footProgress;
	private TextView footText;
	private MyLoad myLoad;
	private boolean isLoading;

	public MySwipe(Context context) {
		super(context);
	}

	public MySwipe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 下拉刷新回调
	 */
	public interface MyOnRefresh {
		void onRefresh();
	}

	/**
	 * 上拉加载: onLoad 开始加载 (底部显示加载中), onLoadEnd 在 setLoading(false) 时调用
	 */
	public class MyLoad {

		protected Context context;

		public MyLoad(Context context) {
			this.context = context;
		}

		public void onLoad() {
			footProgress.setVisibility(View.VISIBLE);
			footText.setText("正在加载...");
		}

		public void onLoadEnd() {
		}
	}

	public void setChildView(ListView listView) {
		this.listView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 用户滑动停在最后一行 (底部提示行) 时加载
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					load();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void load() {
		// isLoading blocks further idle scroll events from starting loads until setLoading(false)
		// clears it.
		if (myLoad != null && !isLoading && !isRefreshing()) {
			isLoading = true;
			myLoad.onLoad();
		}
	}

	public void addFooterView() {
		footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		// Ten dp in pixels, so density 2 gives 20 pixels of padding on each side.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		footProgress.setVisibility(View.GONE);
		footer.addView(footProgress);
		footText = new TextView(getContext());
		footer.addView(footText);
		resetText();
		// Passing false makes the footer unselectable, so it is not treated as a list item.
		listView.addFooterView(footer, null, false);
	}

	public void setOnLoadListener(MyLoad myLoad) {
		this.myLoad = myLoad;
	}

	public void startOnRefresh(final MyOnRefresh onRefresh) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh.onRefresh();
			}
		});
	}

	public void setLoading(boolean loading) {
		boolean wasLoading = isLoading;
		isLoading = loading;
		// onLoadEnd fires only on a change from true to false, so repeated setLoading(false) calls
		// do not repeat it.
		if (wasLoading && !loading && myLoad != null) {
			myLoad.onLoadEnd();
		}
	}

	/**
	 * 没有更多数据
	 */
	public void loadAllData() {
		// The footer methods use views made by addFooterView, so they must run after it.
		footProgress.setVisibility(View.GONE);
		footText.setText("已加载全部数据");
	}

	/**
	 * 恢复 "上拉加载更多"
	 */
	public void resetText() {
		footProgress.setVisibility(View.GONE);
		footText.setText("上拉加载更多");
	}

	public void clearFootAnimation() {
		footProgress.setVisibility(View.GONE);
	}
}
