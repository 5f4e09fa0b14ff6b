/*
 * Starts JPush with the application context and stops itself at once. START_NOT_STICKY means the
 * system does not recreate it after killing it.
 */
package com.braridex.hyb.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录成功后启动推送, 完成后停止
 */
public class PushStartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JPushInterface.init(getApplicationContext());
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
