/*
 * Wraps Android SharedPreferences. Instance methods read and write string and boolean values in
 * the loginInfo file, and the static helpers use two other files, newSP and picStatus. Every write
 * uses commit, which writes to disk before it returns.
 */
package com.braridex.hyb.member.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等键值 (文件 loginInfo, Constant.refreshAgentId 也从这里读 agentId)
 */
public class SharedPreferencesUtil {

	private static final String NAME = "loginInfo";
	/** 推送别名 */
	private static final String NEW_SP = "newSP";
	/** 节日图片开关 */
	private static final String PIC_STATUS = "picStatus";

	private final SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		// Uses the application context, so the wrapper holds no reference to an activity.
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		// Builds a new wrapper on every call; nothing is kept between calls.
		return new SharedPreferencesUtil(context);
	}

	public String getKey(String key) {
		// A missing key comes back as an empty string.
		return sp.getString(key, "");
	}

	public void putKey(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void putKey(String key, int value) {
		// An int is stored as its decimal text and read back with getKey, so 5 becomes "5".
		putKey(key, String.valueOf(value));
	}

	/** 未保存时为 true (如首次引导) */
	public boolean getBooleanKey(String key) {
		return getBooleanKey(key, true);
	}

	public boolean getBooleanKey(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBooleanKey(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void setNewSP(Context context, String key, String value) {
		put(context, NEW_SP, key, value);
	}

	public static String getAlias(Context context, String key) {
		return context.getSharedPreferences(NEW_SP, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setPicStatus(Context context, String key, String value) {
		put(context, PIC_STATUS, key, value);
	}

	public static void setIsOpen23(Context context, String key, String value) {
		// Writes into the same picStatus file as setPicStatus, so the value is read back with
		// getPicStatus.
		put(context, PIC_STATUS, key, value);
	}

	public static String getPicStatus(Context context, String key, String defValue) {
		return context.getSharedPreferences(PIC_STATUS, Context.MODE_PRIVATE).getString(key, defValue);
	}

	private static void put(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
