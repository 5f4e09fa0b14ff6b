/*
 * Writes a bitmap to path as photoName.jpg at JPEG quality 100, creating the directory first, and
 * deletes a file by path and name. Save failures are only printed, and a null bitmap does nothing.
 */
package com.braridex.hyb.member.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件: 保存为 path/name.jpg, 删除 path/name
 */
public class ImageTools {

	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		if (photoBitmap == null) {
			return;
		}
		File dir = new File(path);
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, photoName + ".jpg"));
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike save, no ".jpg" is appended here, so callers must pass the full file name.
	 */
	public static void deletePhotoAtPathAndName(String path, String fileName) {
		File file = new File(path, fileName);
		// The isFile check leaves directories and missing files alone.
		if (file.isFile()) {
			file.delete();
		}
	}
}
