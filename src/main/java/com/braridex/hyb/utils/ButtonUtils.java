/*
 * Keeps the last clicked id and time in static fields shared by every caller.
 */
package com.braridex.hyb.utils;

/**
 * 防止同一按钮被连续点击
 */
public class ButtonUtils {

    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * 同一按钮在 1 秒内再次点击时返回 true
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        boolean fast = buttonId == lastButtonId && time - lastClickTime < INTERVAL;
        lastButtonId = buttonId;
        // Updated even on rejected clicks, so tapping every 600 ms keeps returning true.
        lastClickTime = time;
        return fast;
    }
}
