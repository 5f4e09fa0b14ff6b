/*
 * Builder that forwards to a CustomDialog.Builder. The title is passed as the title, the content
 * as the message, cancel as the negative button and confirm as the positive button.
 */
package com.braridex.hyb.common.util.jpush;

import android.content.Context;
import android.content.DialogInterface;

import com.braridex.hyb.payment.view.CustomDialog;

/**
 * 推送消息、审核结果的提示框 (取消 / 确认)
 */
public class MyDialog extends CustomDialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private final CustomDialog.Builder builder;
		private final Context context;

		public Builder(Context context) {
			this.context = context;
			builder = new CustomDialog.Builder(context);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setContent(String content) {
			builder.setMessage(content);
			return this;
		}

		public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public MyDialog create() {
			// A fresh MyDialog is passed to the wrapped builder's create, and what that returns is
			// handed back.
			return builder.create(new MyDialog(context));
		}
	}
}
