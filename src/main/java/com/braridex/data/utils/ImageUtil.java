/*
 * Covers getting an image from camera or gallery and turning it into a bitmap of bounded size and
 * bytes. showPicturePicker starts an activity with one of two request codes. The caller's
 * onActivityResult then passes the result Intent to getUri, which turns a content address into a
 * file address through imageuri or falls back to the saved camera file name. getimage and
 * getImageThumbnail decode from a path with power-of-two sampling, compressImage lowers JPEG
 * quality to a byte limit, and savePhotoToSDCard writes a PNG.
 */
package com.braridex.data.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: 拍照/相册选择, 取得所选图片的文件地址, 按尺寸读取, 压缩和保存。
 * 拍照的请求码是 TAKE_PICTURE, 相册的是 CHOOSE_PICTURE; 拍照的文件名存在 "temp" 的 "tempName" 下。
 */
public class ImageUtil {

    /**
     * Request codes the caller's onActivityResult must match to tell camera results from gallery
     * results.
     */
    private static final int TAKE_PICTURE = 4097;
    private static final int CHOOSE_PICTURE = 4098;
    /** compressImage 默认压到的大小 (KB) */
    private static final int MAX_SIZE_KB = 100;

    /**
     * 弹出选项, 选 "拍照" 打开相机, 其它打开相册
     */
    public static void showPicturePicker(final Activity activity, boolean isCrop, final String[] items) {
        new AlertDialog.Builder(activity).setTitle("图片来源").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an item whose text equals the camera label opens the camera; every other
                // item, whatever its text, opens the gallery.
                if ("拍照".equals(items[which])) {
                    // The name carries the current time in milliseconds, so each shot gets a new
                    // file in the external storage root.
                    String fileName = "image" + System.currentTimeMillis() + ".jpg";
                    // With EXTRA_OUTPUT the camera result usually carries no data address, so the
                    // name is saved first for getUri to rebuild the same path later.
                    activity.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString("tempName", fileName).apply();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
                    activity.startActivityForResult(intent, TAKE_PICTURE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, CHOOSE_PICTURE);
                }
            }
        }).show();
    }

    /**
     * 所选图片的 file 地址: data 带地址时用它, 否则用 uri, 再否则用拍照存下的文件
     */
    public static Uri getUri(Intent data, Uri uri, Context context) {
        // Order matters: a returned data address wins, then the caller's uri, then the saved
        // camera file name.
        if (data != null && data.getData() != null) {
            return imageuri(data.getData(), context);
        }
        if (uri != null) {
            return uri;
        }
        String fileName = context.getSharedPreferences("temp", Context.MODE_PRIVATE).getString("tempName", "");
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
    }

    /**
     * content 地址换成对应文件的 file 地址
     */
    public static Uri imageuri(Uri uri, Context context) {
        // Non-content schemes such as file are returned unchanged.
        if (!"content".equals(uri.getScheme())) {
            return uri;
        }
        // Asks the media provider for the DATA column; a null cursor, an empty result or a null
        // path all return the original uri.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri;
        }
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return Uri.fromFile(new File(cursor.getString(0)));
            }
            return uri;
        } finally {
            cursor.close();
        }
    }

    /**
     * 按不超过 ww x hh 的尺寸读取图片, 读不出时为 null
     */
    public static Bitmap getimage(String path, float ww, float hh) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until both sides fit. For example, 4000x3000 into 1000x1000 tries 2
        // (2000x1500), then 4 (1000x750), and stops at 4. An unreadable file leaves the dimensions
        // at -1, so the loop does not run.
        while (options.outWidth / sample > ww || options.outHeight / sample > hh) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second decode applies the sample and returns null for an unreadable file.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * width x height 的缩略图, 读不出时为 null
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        // Decodes at up to twice the target size so extractThumbnail has detail to crop and scale;
        // for example, 100x100 reads at most 200x200, and power-of-two sampling can give less.
        Bitmap bitmap = getimage(path, width * 2, height * 2);
        // OPTIONS_RECYCLE_INPUT recycles the intermediate decoded bitmap unless it is itself
        // returned.
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap compressImage(Bitmap image) {
        return compressImage(image, MAX_SIZE_KB);
    }

    /**
     * 降低 JPEG 质量直到不超过 maxKb (0 为默认 100KB)
     */
    public static Bitmap compressImage(Bitmap image, int maxKb) {
        if (image == null) {
            return null;
        }
        // The limit is in bytes: maxKb of 0 or below means 100 KB, and 200 gives 204800.
        int limit = (maxKb > 0 ? maxKb : MAX_SIZE_KB) * 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 100, 90 … to 10 at most; if 10 still exceeds the limit the loop stops
        // anyway, so the result can be larger than maxKb.
        while (out.size() > limit && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Re-decodes the compressed bytes so the returned bitmap shows the JPEG loss; the input is
        // returned when decoding fails and is not recycled either way.
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return bitmap == null ? image : bitmap;
    }

    /**
     * 保存为 path/photoName.png
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (photoBitmap == null) {
            return;
        }
        File dir = new File(path);
        // A missing folder is created first; any write failure ends as a printed IOException, so
        // the caller cannot see it.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, photoName + ".png"))) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream.
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片按比例完整显示在控件里
     */
    public static void setImageWH(ImageView imageView) {
        // Adjusting bounds lets the view resize to the image's aspect ratio, and FIT_CENTER scales
        // the whole image without cropping.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
