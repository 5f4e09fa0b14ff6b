package com.braridex.hyb.common.view;

import android.view.View;

/**
 * Called while pulling, on passing the refresh height, then while refreshing.
 */
public interface OnPullListener {

	/**
	 * 正在下拉
	 * @param view
	 * @param distance 当前下拉距离
	 */
	void onPulling(View view, int distance);

	/**
	 * 下拉超过所设高度，称为可下拉刷新状态
	 * @param view
	 */
	void onCanRefreshing(View view);

	/**
	 * 正在刷新
	 */
	void onRefreshing(View view);


}
