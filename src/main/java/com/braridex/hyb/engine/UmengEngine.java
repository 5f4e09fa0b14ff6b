/*
 * Writes each event id to logcat at info level under the UmengEngine tag.
 */
package com.braridex.hyb.engine;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件。统计服务不在本工程内: 事件只写入日志。
 */
public class UmengEngine {

    public static void onEvent(Context context, String eventId) {
        Log.i("UmengEngine", "onEvent " + eventId);
    }
}
