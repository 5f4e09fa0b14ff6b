/*
 * Returns the absolute path of the device's primary external storage directory, for use as the
 * database location.
 */
package com.braridex.reconciliation.view;

import android.os.Environment;

public class Constants {

    /**
     * 获取数据库路径
     */
    public static final String getDatabasePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

}
