/*
 * One static timestamp is shared across all buttons, and every call updates it, including calls
 * that report a fast click.
 */
package com.braridex.hyb.member.utils;

/**
 * 防止重复点击
 */
public class BtnClickUtils {

    private static long lastClickTime;

    /**
     * 距上次调用不足 interval 毫秒时返回 true
     */
    public static boolean isFastDoubleClick(int interval) {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < interval;
        lastClickTime = time;
        return fast;
    }
}
