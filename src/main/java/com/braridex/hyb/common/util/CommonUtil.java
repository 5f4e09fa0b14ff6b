/*
 * Static helpers for null-tolerant text comparison, regex search, random UUID strings and short
 * toasts.
 */
package com.braridex.hyb.common.util;

import android.content.Context;
import android.widget.Toast;

import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtil {

	/**
	 * 两段文字相同 (null 与 "" 相同)
	 */
	public static boolean compareText(String a, String b) {
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	/**
	 * str 中能找到 regex (如权限串中含某项权限)
	 */
	public static boolean regex(String regex, String str) {
		// find matches anywhere in str, so regex("b", "abc") is true. The pattern is compiled
		// again on each call.
		return Pattern.compile(regex).matcher(str).find();
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static void showToask(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
