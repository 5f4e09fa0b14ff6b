/*
 * Builds a title bar in code on a RelativeLayout: a back label pinned left, a title centred, and a
 * 1 px separator along the bottom, with sizes scaled from dp by screen density. Callers change the
 * texts through the setters, or hide the back label and the line together.
 */
package com.braridex.hyb.payment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏: 左侧返回 (关闭所在页面) 和返回旁的标题, 中间标题, 底部分隔线
 */
public class TitleBar extends RelativeLayout {

	private final TextView tvBack;
	private final TextView tvTitle;
	private final View line;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.WHITE);
		// Keeps at least 48 dp of height even when the title text is smaller.
		setMinimumHeight((int) (48 * density));

		tvBack = new TextView(context);
		tvBack.setText("<");
		tvBack.setTextSize(18);
		tvBack.setTextColor(Color.DKGRAY);
		tvBack.setGravity(Gravity.CENTER_VERTICAL);
		tvBack.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back label closes the page only when the view's context is an Activity; with
				// any other context the click does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		addView(tvBack, backParams);

		tvTitle = new TextView(context);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.BLACK);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(tvTitle, titleParams);

		line = new View(context);
		line.setBackgroundColor(Color.LTGRAY);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(line, lineParams);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * 返回按钮旁的标题
	 */
	public void setTv_titlebar_back_titleText(String text) {
		// The arrow prefix is added again on each call, so the label always reads "< " followed by
		// the given text.
		tvBack.setText("< " + text);
	}

	/**
	 * 不显示返回按钮和分隔线 (首页)
	 */
	public void arrowNLineGone() {
		tvBack.setVisibility(GONE);
		line.setVisibility(GONE);
	}
}
