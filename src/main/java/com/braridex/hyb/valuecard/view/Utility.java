/*
 * Forwards to CommonMethod.setListViewHeightBasedOnChildren so the same call is reachable from
 * this view package.
 */
package com.braridex.hyb.valuecard.view;

import android.widget.ListView;

import com.braridex.hyb.member.utils.CommonMethod;

/**
 * 嵌在 ScrollView 里的 ListView 按全部子项撑开
 */
public class Utility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		CommonMethod.setListViewHeightBasedOnChildren(listView);
	}
}
