/*
 * Image helpers for activities. A source picker dialog starts the camera or gallery for a result,
 * with request codes that separate crop from no crop. Other helpers turn content URIs into file
 * URIs through MediaStore, wrap ImageTools and the data-layer ImageUtil, and look up screen and
 * view sizes. The camera path keeps its target in the static imageUri and its file name in the
 * temp preferences, so onActivityResult must read imageUri before another capture replaces it.
 */
package com.braridex.hyb.member.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * 选图、拍照和图片处理
 */
public class ImageUtil {

	/** 拍照保存的文件 (外部存储根目录下, 文件名记在 temp/tempName) */
	public static Uri imageUri;

	/** 选图框第三项 (如 "模板") 的动作 */
	public interface DialogDoThing {
		/**
		 * Runs on the UI thread from the dialog click, in place of opening the gallery.
		 */
		void doThing();
	}

	public interface OnPostSavePhotoListener {
		void OnPostSavePhotoFinished();
	}

	/**
	 * With no third action, choosing item 2 falls through to the gallery.
	 */
	public static void showPicturePicker(Activity activity, boolean isCrop, String[] items) {
		showPicturePicker(activity, isCrop, items, null);
	}

	/**
	 * 选择 "拍照" / "相册" (/ 第三项交给 doThing)。不裁剪: 拍照 4097、相册 4098; 裁剪: 相册 4099、拍照 4101
	 */
	public static void showPicturePicker(final Activity activity, final boolean isCrop, String[] items, final DialogDoThing doThing) {
		new AlertDialog.Builder(activity).setTitle("图片来源").setNegativeButton("取消", null)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							SharedPreferences temp = activity.getSharedPreferences("temp", Context.MODE_PRIVATE);
							String root = Environment.getExternalStorageDirectory().getAbsolutePath();
							// Deletes the previous capture named in temp/tempName before choosing
							// a new timestamped name, so at most one capture file from this dialog
							// stays in the storage root.
							ImageTools.deletePhotoAtPathAndName(root, temp.getString("tempName", ""));
							String fileName = System.currentTimeMillis() + ".jpg";
							// commit is synchronous, so the new name is saved before the camera
							// starts.
							temp.edit().putString("tempName", fileName).commit();
							imageUri = Uri.fromFile(new File(root, fileName));
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							activity.startActivityForResult(camera, isCrop ? 4101 : 4097);
						} else if (which == 2 && doThing != null) {
							doThing.doThing();
						} else {
							Intent album = new Intent(Intent.ACTION_GET_CONTENT);
							album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							// Request codes: no crop uses 4098 for the gallery, crop uses 4099.
							// The camera branch above uses 4097 without crop and 4101 with crop.
							activity.startActivityForResult(album, isCrop ? 4099 : 4098);
						}
					}
				}).show();
	}

	public static Uri imageuri(Uri uri, Context context) {
		return imageuri(uri, context, false);
	}

	/**
	 * content:// 转成 file:// (图片或视频的文件路径); 查不到时原样返回
	 */
	public static Uri imageuri(Uri uri, Context context, boolean isVideo) {
		// Null URIs and non-content schemes such as file are returned unchanged.
		if (uri == null || !"content".equals(uri.getScheme())) {
			return uri;
		}
		String column = isVideo ? MediaStore.Video.Media.DATA : MediaStore.Images.Media.DATA;
		Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, null, null, null);
		if (cursor == null) {
			return uri;
		}
		try {
			// A row without a path keeps the original URI.
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				return Uri.fromFile(new File(cursor.getString(0)));
			}
		} finally {
			// The cursor is closed in finally, including on the early return inside the try.
			cursor.close();
		}
		return uri;
	}

	public static String getCachePath(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		ImageTools.savePhotoToSDCard(photoBitmap, path, photoName);
	}

	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName, OnPostSavePhotoListener listener) {
		ImageTools.savePhotoToSDCard(photoBitmap, path, photoName);
		// Runs after the synchronous save returns, whether or not the file was written.
		listener.OnPostSavePhotoFinished();
	}

	/**
	 * 控件当前宽高
	 */
	public static int[] getImageWH(ImageView imageView) {
		// Both values are 0 until the view has been laid out.
		return new int[] {imageView.getWidth(), imageView.getHeight()};
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 按比例缩小读入, 不超过 ww x hh (与 data.utils.ImageUtil 同一实现)
	 */
	public static Bitmap getimage(String srcPath, float ww, float hh) {
		return com.braridex.data.utils.ImageUtil.getimage(srcPath, ww, hh);
	}

	/**
	 * JPEG 质量逐步降低到不超过 maxKb (0 为 100KB)
	 */
	public static Bitmap compressImage(Bitmap image, int maxKb) {
		return com.braridex.data.utils.ImageUtil.compressImage(image, maxKb);
	}

	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		return com.braridex.data.utils.ImageUtil.getImageThumbnail(imagePath, width, height);
	}

	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// Scales and crops the frame to width x height and recycles the full frame; returns null
		// when no frame could be extracted.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
