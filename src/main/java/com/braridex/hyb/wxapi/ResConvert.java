/*
 * Turns a drawable resource id into a Bitmap, or into a PNG file in the app's private files
 * directory named after the id. resToFile decodes through resToBitmap, and later calls reuse the
 * saved file instead of encoding it again.
 */
package com.braridex.hyb.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 资源转换类，可以把资源转换为bitmap，本地文件等
 */
public class ResConvert {

    /**
     * 资源转换为bitmap
     *
     * @param context
     * @param id
     * @return
     */
    public static Bitmap resToBitmap(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * 转换为本地文件
     *
     * @param context
     * @param id
     * @return 文件的路径
     */
    public static String resToFile(Context context, int id) {
        // The name depends only on the id, so id 42 always maps to "<filesDir>/42.png".
        String fileName = context.getFilesDir() + "/" + id + ".png";
        File file = new File(fileName);
        // An existing file is reused as is, without decoding the resource again.
        if (!file.exists()) {
            Bitmap bitmap = resToBitmap(context, id);
            FileOutputStream fos = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The PNG is encoded into memory first, and the bytes are written to the file in
                // one call.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                fos = new FileOutputStream(file);
                fos.write(bytes.toByteArray());
                fos.close();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial file keeps the existence check above from treating it as a
                // finished cache on the next call.
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The path is returned in every case, even when a failed write removed the file.
        return file.getPath();
    }

}
