/*
 * Creates the code bitmap through EncodingHandler and, when a logo is given, paints it scaled into
 * the centre of that same bitmap.
 */
package com.braridex.hyb.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.WriterException;
import com.braridex.hyb.member.encoding.EncodingHandler;

/**
 * 二维码图片: 生成交给 EncodingHandler, 有 logo 时画在中间
 */
public class QRCodeUtil {

	public static Bitmap createQRImage(String content, int size, Bitmap logo) throws WriterException {
		Bitmap bitmap = EncodingHandler.createQRCode(content, size, null);
		if (logo != null) {
			// The logo side is a fifth of size, so size 500 gives a 100-pixel square drawn at
			// ((width - 100) / 2, (height - 100) / 2).
			int side = size / 5;
			Bitmap small = Bitmap.createScaledBitmap(logo, side, side, true);
			new Canvas(bitmap).drawBitmap(small, (bitmap.getWidth() - side) / 2f, (bitmap.getHeight() - side) / 2f, null);
		}
		return bitmap;
	}
}
