/*
 * Each call reads the current calendar afresh, and getMonth adds 1 because Calendar months run 0
 * to 11.
 */
package com.braridex.hyb.common.util;

import java.util.Calendar;

/**
 * 今天的年、月 (1-12)、日
 */
public class DateTimeGetUtil {

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
