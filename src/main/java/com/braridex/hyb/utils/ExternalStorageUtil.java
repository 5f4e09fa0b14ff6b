/*
 * Reports external storage as writable only in the MEDIA_MOUNTED state; a read-only mount or any
 * other state gives false.
 */
package com.braridex.hyb.utils;

import android.os.Environment;

public class ExternalStorageUtil {
    // 判断外部存储器是否能写数据
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
