/*
 * Writes integers to a private preferences file; commit writes synchronously on the calling
 * thread.
 */
package com.braridex.hyb.reconciliation.view;

import android.content.Context;

/**
 * 对账模块的本地设置 (文件 reconciliation)
 */
public class SharedPreferencesManager {

    private static final String NAME = "reconciliation";

    public static void setInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
