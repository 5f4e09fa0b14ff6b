/*
 * Static helpers that show a short toast, either a fixed placeholder message or text supplied by
 * the caller.
 */
package com.braridex.huiorder.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast
{
    public static void say(Context context)
    {
        Toast.makeText(context, "功能正在完善中...", Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String info)
    {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
