/*
 * Resolves strings, colors and drawables through the HRTApplication instance's resources, so
 * callers need no Context. An unknown id throws Resources.NotFoundException.
 */
package com.braridex.hyb.common.util;

import android.graphics.drawable.Drawable;

import com.braridex.hyb.HRTApplication;

/**
 * 不需要 Context 的资源读取
 */
public class GetResourceUtil {

	public static String getString(int id) {
		return HRTApplication.getInstance().getResources().getString(id);
	}

	public static int getColor(int id) {
		return HRTApplication.getInstance().getResources().getColor(id);
	}

	public static Drawable getDrawable(int id) {
		return HRTApplication.getInstance().getResources().getDrawable(id);
	}
}
