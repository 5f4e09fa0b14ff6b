/*
 * Shows short or long toasts. show and longShow use the application object from HRTApplication and
 * need no caller context, while shortShow uses the context it is given and shortShowToast only
 * forwards to shortShow.
 */
package com.braridex.hyb.member.utils;

import android.content.Context;
import android.widget.Toast;

import com.braridex.hyb.HRTApplication;

/**
 * Toast 提示; 不传 Context 的方法用应用上下文
 */
public class ToastUtil {

	public static void show(String text) {
		Toast.makeText(HRTApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void longShow(String text) {
		Toast.makeText(HRTApplication.getInstance(), text, Toast.LENGTH_LONG).show();
	}

	public static void shortShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void shortShowToast(Context context, String text) {
		shortShow(context, text);
	}
}
