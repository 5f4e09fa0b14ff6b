/*
 * Both formats zero-pad each part, so month 3 and day 5 become 03 and 05. The US locale keeps the
 * digits ASCII in any device language.
 */
package com.braridex.hyb.common.util;

import java.util.Locale;

/**
 * 日期拼接; month 为 1-12
 */
public class DateFormatUtil {

	/** yyyy-MM-dd, 页面显示和查询条件 */
	public static String formatDate(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/** yyyyMMdd, 证件有效期 */
	public static String formatDate2(int year, int month, int day) {
		return String.format(Locale.US, "%04d%02d%02d", year, month, day);
	}
}
