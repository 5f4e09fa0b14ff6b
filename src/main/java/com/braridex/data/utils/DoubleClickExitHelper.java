/*
 * Tracks the time of the last back press for one Activity; the caller forwards onKeyDown and
 * returns its result.
 */
package com.braridex.data.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 返回键连按两次退出: 第一次提示, 两秒内再按一次才结束界面
 */
public class DoubleClickExitHelper {

    private static final long INTERVAL = 2000;

    private final Activity mActivity;
    private long mFirstPress;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        // The > 0 check keeps the first press, while the field is still 0, from counting. With a
        // press at t, a second at t+1500 finishes; one at t+2500 re-arms and shows the hint again.
        if (mFirstPress > 0 && now - mFirstPress < INTERVAL) {
            mActivity.finish();
        } else {
            mFirstPress = now;
            Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
