/*
 * Started service that downloads the file named by the updateUrl extra to hyb.apk in the app's
 * external downloads folder, on a worker thread. A null intent or missing URL stops the service at
 * once. On any exception the partial file is deleted. Once the worker thread starts, it calls
 * stopSelf after both success and failure, and START_NOT_STICKY keeps the system from restarting
 * the service after it is killed.
 */
package com.braridex.hyb.member.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.braridex.hyb.member.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包 (extra "updateUrl") 到应用的下载目录, 完成后停止
 */
public class UpdataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checks for a null intent before reading the extra, so both cases lead to the early stop.
        final String updateUrl = intent == null ? null : intent.getStringExtra("updateUrl");
        if (updateUrl == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Every run uses the same file name, so a new download overwrites the previous one.
        final File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hyb.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new URL(updateUrl).openStream();
                    out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream; the > 0 test also ends the loop on
                    // a zero-length read.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    LogUtils.d("download failed: " + e);
                    // Closes the stream before deleting the file, so the file is no longer held
                    // open. The second close in finally has no further effect.
                    closeQuietly(out);
                    apk.delete();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                }
                // Reached after both success and failure, so the service always ends from the
                // worker thread.
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
