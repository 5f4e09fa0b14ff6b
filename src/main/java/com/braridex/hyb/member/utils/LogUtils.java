/*
 * Thin wrappers over android.util.Log. d uses the fixed tag hyb unless a tag is passed; each other
 * method has its own fixed tag and level. String.valueOf turns a null message into the text
 * "null".
 */
package com.braridex.hyb.member.utils;

import android.util.Log;

/**
 * 日志; 方法名后缀是开发者的标签
 */
public class LogUtils {

	/**
	 * Default tag for d(String); d(tag, msg) overrides it per call.
	 */
	private static final String TAG = "hyb";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void dking(String msg) {
		Log.d("king", String.valueOf(msg));
	}

	public static void iking(String msg) {
		Log.i("king", String.valueOf(msg));
	}

	public static void dlcy(String msg) {
		Log.d("lcy", String.valueOf(msg));
	}

	public static void elcy(String msg) {
		Log.e("lcy", String.valueOf(msg));
	}

	public static void dlyj(String msg) {
		Log.d("lyj", String.valueOf(msg));
	}

	public static void etjj(String msg) {
		Log.e("tjj", String.valueOf(msg));
	}
}
