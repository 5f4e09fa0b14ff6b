/*
 * Wraps one preferences file with string put and get; getInstance builds a new wrapper each call,
 * but all wrappers open the same file.
 */
package com.braridex.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录后的商户信息 (mid 等), 未保存的键读出 ""
 */
public class SharedPreferencesUtil {

    /** 与 hyb.member.utils.SharedPreferencesUtil 同一个文件: 登录时存下的键在这里也能读到 */
    private static final String FILE_NAME = "loginInfo";
    private SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public void putKey(String key, String value) {
        // apply writes to disk asynchronously, but in-memory reads see the value at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getKey(String key) {
        return preferences.getString(key, "");
    }
}
