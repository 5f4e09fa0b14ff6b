/*
 * Holds one shared flag that DateSetUtil.checkDate overwrites on every check.
 */
package com.braridex.hyb.common.util;

/**
 * 日期校验结果: 最近一次选择的日期是否晚于今天
 */
public class DateCompareUtil {

	public static boolean futureTime = false;
}
