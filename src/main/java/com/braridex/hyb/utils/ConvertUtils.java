/*
 * Converts dp to pixels using the system density, with rounding: 3 dp at density 1.5 gives 5 px.
 */
package com.braridex.hyb.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class ConvertUtils {

    /** dp 转为屏幕像素 (四舍五入) */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
