/*
 * Cycles through caller-supplied views every 3000 ms and wires each one to report its list
 * position to a single item-click listener.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的公告条: 每 3 秒换下一条, 点击回调当前条的序号
 */
public class UPMarqueeView extends ViewFlipper {

	private OnItemClickListener onItemClickListener;

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
	}

	public void setViews(final List<View> views) {
		// A null or empty list is ignored and leaves the current views in place.
		if (views == null || views.size() == 0) {
			return;
		}
		removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			View view = views.get(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setViews still receives
					// clicks.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, v);
					}
				}
			});
			addView(view);
		}
		// A single view is shown without flipping.
		if (views.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}
}
