/*
 * Decodes a drawable resource as RGB_565, which uses two bytes per pixel and has no alpha, and
 * sets the result as the view's background.
 */
package com.braridex.hyb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 大背景图: 按 RGB_565 解码后设为背景, 减少内存
 */
public class BitmapUtils {

    public static void setBitmapDrawable(View view, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resId, options);
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}
