/*
 * Forwards messages to android.util.Log at five levels under one fixed tag, with each call gated
 * by the shared DEBUG flag.
 */
package com.braridex.data.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "king";
    /**
     * Private and never reassigned, so every call logs.
     */
    private static Boolean DEBUG = true;

    public static void d(String msg){
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg){
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg){
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg){
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg){
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }
}
