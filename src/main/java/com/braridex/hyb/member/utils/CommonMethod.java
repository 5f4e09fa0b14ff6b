/*
 * Static helpers used across screens: logging, blank checks, date and money formatting, sizing a
 * ListView placed inside a scroll container, and an InputFilter that limits amount digits.
 */
package com.braridex.hyb.member.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonMethod {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean isEmpty(String str) {
		// Trims before checking, so a string of only spaces counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 页面日期 yyyy-MM-dd 或不补零的 yyyy-M-d 转成接口日期 yyyyMMdd
	 */
	public static String getDate(String date) {
		if (date == null) {
			return "";
		}
		try {
			// The lenient yyyy-M-d pattern also accepts zero-padded input, so single-digit and
			// padded months and days both come out as eight zero-padded digits.
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			// Text that cannot be parsed falls back to having its hyphens removed.
			return date.replace("-", "");
		}
	}

	/**
	 * 金额保留两位小数
	 */
	public static String getMoneyType(String money) {
		return getMoneyType(money, 2);
	}

	/**
	 * 金额保留 scale 位小数 (四舍五入); 不是数字时原样返回
	 */
	public static String getMoneyType(String money, int scale) {
		try {
			// Example: "2.345" with scale 2 gives "2.35", and "abc" is returned as is. A null
			// money value throws inside the try and is also returned unchanged, as null.
			return new BigDecimal(money.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return money;
		}
	}

	/**
	 * 当前时间 yyyyMMddHHmmss
	 */
	public static String getMyCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 按所有子项的高度设置列表高度 (放在 ScrollView 里的列表)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated without a recycled view. measure(0, 0) is an UNSPECIFIED spec,
			// so each row reports its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider per gap: three 50px rows with 2px dividers give 150 + 2*2 = 154. The
		// max keeps an empty adapter at height 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 金额输入: 整数部分最多 digitsBeforeZero 位, 小数最多 digitsAfterZero 位; 程序填入的金额可带单位 "元"
	 */
	public static class DecimalDigitsInputFilter implements InputFilter {

		private final String pattern;

		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
			// For example, (6, 2) builds \d{0,6}(\.\d{0,2})?元?, which accepts "123.45" and "8元"
			// but rejects "1234567".
			pattern = "\\d{0," + digitsBeforeZero + "}(\\.\\d{0," + digitsAfterZero + "})?元?";
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Builds the text as it would look after the edit. Returning null keeps the change as
			// typed; returning "" drops the whole inserted text.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
			return result.matches(pattern) ? null : "";
		}
	}
}
