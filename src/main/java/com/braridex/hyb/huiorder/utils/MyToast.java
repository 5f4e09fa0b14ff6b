/*
 * Shows short Android toasts: say displays one fixed notice, show displays caller-supplied text,
 * both with LENGTH_SHORT.
 */
package com.braridex.hyb.huiorder.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast提示框
 */
public class MyToast {

    public static void say(Context context) {
        Toast.makeText(context, "功能正在完善中...", Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

}
