/*
 * Shows Android toast messages; every overload funnels into the (String, Context, int) form, which
 * builds and shows the toast at once.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class HRTToast {

	public static void showToast(Context context, String text) {
		showToast(text, context, Toast.LENGTH_SHORT);
	}

	public static void showToast(String text, Context context) {
		showToast(text, context, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId, Context context) {
		// A resource id is turned into text through the given context, and the two-argument forms
		// fix the duration to Toast.LENGTH_SHORT.
		showToast(context.getString(resId), context, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId, Context context, int duration) {
		showToast(context.getString(resId), context, duration);
	}

	public static void showToast(String text, Context context, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
