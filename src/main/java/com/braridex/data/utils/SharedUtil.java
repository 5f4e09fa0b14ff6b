/*
 * Provides typed get and put over one private preferences file, plus a static clearAll that wipes
 * it. Each getInstance returns a fresh wrapper and records the application context; before any
 * getInstance call, clearAll does nothing.
 */
package com.braridex.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录和报单过程中的数据, 未保存的字符串读出 ""
 */
public class SharedUtil {

    private static final String FILE_NAME = "shared_util";
    /** clearAll 清空的是最近一次 getInstance 的应用的数据 */
    private static Context appContext;
    private SharedPreferences preferences;

    private SharedUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedUtil getInstance(Context context) {
        // Storing the application context rather than the caller's keeps the static field from
        // holding an Activity.
        appContext = context.getApplicationContext();
        return new SharedUtil(appContext);
    }

    public static void clearAll() {
        if (appContext != null) {
            // clear removes every key, including those written by other parts of the app through
            // this class; apply is asynchronous, but reads see the emptied file at once.
            appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
