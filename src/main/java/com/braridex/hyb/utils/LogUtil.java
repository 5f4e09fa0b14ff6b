/*
 * Static e and d accept a message but have empty bodies, so calling them does nothing.
 */
package com.braridex.hyb.utils;

public class LogUtil {
    private static final String TAG = "merchant";

    public static void e(String info) {
    }

    public static void d(String info) {
    }
}
