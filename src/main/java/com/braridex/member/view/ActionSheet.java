/*
 * A dialog menu docked at the bottom of the screen and built entirely in code. addItems collects
 * titles, and showMenu lays them out as one vertical column of text buttons followed by a cancel
 * button, then pins the window to the bottom at full width and shows it. Tapping an item dismisses
 * the dialog first and then reports the item's index to the listener.
 */
package com.braridex.member.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单: 菜单项 (addItems) 在上, 取消按钮在下; 点击菜单项回调其位置后关闭
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	/**
	 * Kept in insertion order; an item's index here is the position sent to onItemClick.
	 */
	private final List<String> items = new ArrayList<String>();
	private String cancelTitle = "取消";
	private MenuItemClickListener itemClickListener;

	public ActionSheet(Context context) {
		super(context);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			items.add(title);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * Builds a new layout on every call, so items added after one showing appear the next time
	 * showMenu runs.
	 */
	public void showMenu() {
		LinearLayout menu = new LinearLayout(getContext());
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < items.size(); i++) {
			// Copied into a final local so each anonymous listener captures its own row index.
			final int position = i;
			menu.addView(button(items.get(i), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu closes before the callback. With no listener set, the tap only
					// closes it.
					dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			}));
		}
		menu.addView(button(cancelTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		setContentView(menu);
		// Bottom gravity with a match-parent width, wrap-content height makes the sheet span the
		// lower edge of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	private TextView button(String title, View.OnClickListener listener) {
		TextView button = new TextView(getContext());
		button.setText(title);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		button.setTextSize(17);
		// 14 dp converted to pixels and truncated by the cast. For example, a density of 2.0 gives
		// 28 px, and 2.75 gives 38.5, which becomes 38 px.
		int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		button.setOnClickListener(listener);
		return button;
	}
}
