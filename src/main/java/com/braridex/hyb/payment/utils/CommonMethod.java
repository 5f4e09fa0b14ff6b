/*
 * Renders a view into a bitmap and converts dp values to pixels.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截图与尺寸换算
 */
public class CommonMethod {

	/**
	 * 把控件当前的样子画成一张图
	 */
	public static Bitmap takeScreenShot(View view) {
		// A view that has not been laid out yet has zero size. The 1-pixel minimum keeps
		// createBitmap from failing on a zero dimension.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 is 7.5, which gives 8.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
