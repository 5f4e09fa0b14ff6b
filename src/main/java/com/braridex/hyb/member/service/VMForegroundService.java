/*
 * Service whose start handler only returns START_STICKY, so the system recreates it after killing
 * the process; it refuses binding by returning null.
 */
package com.braridex.hyb.member.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动页开启的常驻服务: 保持应用进程在后台存活 (被系统结束后重新启动)
 */
public class VMForegroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
