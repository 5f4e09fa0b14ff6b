/*
 * Builds QR code bitmaps with ZXing. It encodes a string into a square BitMatrix, then copies each
 * module into an ARGB_8888 bitmap as a black or white pixel. getQRWidth supplies a side length
 * based on the screen width.
 */
package com.braridex.hyb.member.encoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class EncodingHandler {

	/**
	 * 二维码边长: 屏幕宽度的 2/3
	 */
	public static int getQRWidth(Context context) {
		// Multiplies before dividing, so the integer result is truncated only once. For example, a
		// screen 1080 pixels wide gives 720.
		return context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
	}

	/** 旧页面 (valuecard.activity.GetQrCodeActivity) 的调用: 不带 Context */
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		return createQRCode(str, widthAndHeight, null);
	}

	public static Bitmap createQRCode(String str, int widthAndHeight, Context context) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// The UTF-8 character set lets non-ASCII text encode, and MARGIN 1 keeps a quiet zone one
		// module wide around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row: with width 3, module (x=2, y=1) goes to index
				// 1*3+2 = 5.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
