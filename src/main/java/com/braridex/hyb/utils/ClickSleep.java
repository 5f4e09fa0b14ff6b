/*
 * Times the cooldown with elapsedRealtime, which wall-clock changes cannot shift; isRuning is
 * false before the first runWithTime call.
 */
package com.braridex.hyb.utils;

import android.os.SystemClock;

/**
 * 点击后的冷却时间: runWithTime 之后的一段时间内 isRuning() 为 true
 */
public class ClickSleep {

    private long until;

    public boolean isRuning() {
        return SystemClock.elapsedRealtime() < until;
    }

    public void runWithTime(long millis) {
        until = SystemClock.elapsedRealtime() + millis;
    }
}
