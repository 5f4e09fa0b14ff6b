/*
 * ListView that measures itself tall enough to hold all of its rows.
 */
package com.braridex.hyb.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表: 按全部行的高度展开, 自己不滚动
 */
public class ListViewRun extends ListView {

	public ListViewRun(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
		// can carry, and with AT_MOST the list measures every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
