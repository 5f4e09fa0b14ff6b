/*
 * Wraps one scrollable view, built by the subclass, in a SwipeRefreshLayout, so a downward pull
 * calls the listener given to setOnDownPullRefreshListener. onRefreshComplete hides the spinner
 * afterwards.
 */
package com.braridex.hyb.member.lib;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新: 包住一个可滚动的 view (getRefreshableView), 下拉时回调 OnRefreshListener
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final T refreshableView;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// createRefreshableView runs inside this constructor, before any subclass fields are
		// initialized, so implementations must not depend on those fields.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnDownPullRefreshListener(final OnRefreshListener listener) {
		setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		// Disabling the layout blocks the pull gesture.
		setEnabled(enabled);
	}

	public void onRefreshComplete() {
		setRefreshing(false);
	}
}
