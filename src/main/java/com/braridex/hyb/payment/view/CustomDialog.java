/*
 * Builds a dialog in code. Builder collects a title, a message and two button texts with
 * DialogInterface listeners. create wraps each listener into a View listener bound to the dialog
 * and its button constant, and setUp lays out the title, the message and a row of buttons. Each
 * button calls its listener, if any, and then dismisses the dialog.
 */
package com.braridex.hyb.payment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和左右两个按钮的对话框; 点按钮先回调再关闭
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// This must come before setContentView, which setUp calls later; requesting a window
		// feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 按钮文字为空时不显示该按钮
	 */
	void setUp(String title, String message, String leftText, final View.OnClickListener left,
			String rightText, final View.OnClickListener right) {
		// Only a null title, message or button text hides that part; an empty string still creates
		// it. Padding is 16dp, with half that at the bottom under the buttons.
		Context context = getContext();
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding / 2);
		if (title != null) {
			TextView tvTitle = new TextView(context);
			tvTitle.setText(title);
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.setTextSize(18);
			tvTitle.setGravity(Gravity.CENTER);
			root.addView(tvTitle);
		}
		if (message != null) {
			TextView tvMessage = new TextView(context);
			tvMessage.setText(message);
			tvMessage.setTextColor(Color.DKGRAY);
			tvMessage.setPadding(0, padding / 2, 0, padding / 2);
			root.addView(tvMessage);
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		// The negative button goes on the left and the positive button on the right, as create
		// passes them.
		addButton(buttons, leftText, left);
		addButton(buttons, rightText, right);
		root.addView(buttons);
		setContentView(root);
	}

	private void addButton(LinearLayout parent, String text, final View.OnClickListener listener) {
		if (text == null) {
			return;
		}
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		// Width 0 with weight 1 makes the shown buttons share the row equally.
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	static View.OnClickListener wrap(final DialogInterface dialog, final DialogInterface.OnClickListener listener, final int which) {
		// A null listener yields null, so that button only dismisses the dialog.
		return listener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, which);
			}
		};
	}

	public static class Builder {

		private final Context context;
		private String title;
		private String message;
		private String negativeText;
		private String positiveText;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			return create(new CustomDialog(context));
		}

		/**
		 * Generic, so a CustomDialog subclass instance can be set up and returned as its own type.
		 * Builder values are read at this call, so later Builder changes do not affect a dialog
		 * already created.
		 */
		public <T extends CustomDialog> T create(T dialog) {
			dialog.setUp(title, message, negativeText, wrap(dialog, negativeListener, BUTTON_NEGATIVE),
					positiveText, wrap(dialog, positiveListener, BUTTON_POSITIVE));
			return dialog;
		}
	}
}
