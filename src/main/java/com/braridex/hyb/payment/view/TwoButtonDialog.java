/*
 * Collects a title, a message, and two button texts with their listeners in fields. Then it hands
 * them all to a CustomDialog in one setUp call just before showing it.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.view.View;

/**
 * 提示框: new TwoButtonDialog(context).builder().setTitle(..).setMsg(..).setLeftButton(..).setRightButton(..).show()
 */
public class TwoButtonDialog {

	private final Context context;
	private CustomDialog dialog;
	private String title;
	private String msg;
	private String leftText;
	private String rightText;
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;

	public TwoButtonDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must come before setCancelable or show, since it creates the dialog both of them use;
	 * calling it again creates a fresh dialog but keeps the stored texts and listeners.
	 */
	public TwoButtonDialog builder() {
		dialog = new CustomDialog(context);
		return this;
	}

	public TwoButtonDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public TwoButtonDialog setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public TwoButtonDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public TwoButtonDialog setLeftButton(String text, View.OnClickListener listener) {
		leftText = text;
		leftListener = listener;
		return this;
	}

	public TwoButtonDialog setRightButton(String text, View.OnClickListener listener) {
		rightText = text;
		rightListener = listener;
		return this;
	}

	public void show() {
		dialog.setUp(title, msg, leftText, leftListener, rightText, rightListener);
		dialog.show();
	}
}
