/*
 * Reads the saved mid, prepares a folder for signature images and makes a time stamp. It also
 * captures the signature area of the screen, using a rectangle stored in SharedUtil.
 */
package com.braridex.hyb.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 登录保存的商户号, 签名图片的目录和截图
 */
public class SavedInfoUtil {

    /** 签名图片目录, initSdcard 后可用 */
    public static String picAllFileFolder;

    public static String getMid(Context context) {
        return SharedPreferencesUtil.getInstance(context).getKey("mid");
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the folder then
     * goes under internal files. This must run before picAllFileFolder is read.
     */
    public static void initSdcard(Context context) {
        File dir = context.getExternalFilesDir("sign");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "sign");
        }
        dir.mkdirs();
        picAllFileFolder = dir.getAbsolutePath();
    }

    /**
     * yyyyMMddHHmmss
     */
    public static String GetCurrentTime() {
        // All fields are fixed width, so the stamps compare and sort in time order as plain
        // strings.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 截取页面上的签名区域 (signPicMarginLeft/Top、signPicWidth/Height); 未存签名区域时截取整个页面; 区域无效时返回 null
     */
    public static Bitmap takeScreenShot(Activity activity) {
        SharedUtil shared = SharedUtil.getInstance(activity);
        int left = shared.getInt("signPicMarginLeft", 0);
        int top = shared.getInt("signPicMarginTop", 0);
        int width = shared.getInt("signPicWidth", 0);
        int height = shared.getInt("signPicHeight", 0);
        View view = activity.getWindow().getDecorView().getRootView();
        // Before layout the root view has no size and nothing can be drawn, so null is returned.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(screen));
        // A width or height of 0, the default when nothing is stored, means no area was saved, so
        // the whole screen is returned.
        if (width <= 0 || height <= 0) {
            return screen;
        }
        // The area is cut to fit the screen: a screen 1080 wide with left 100 and stored width
        // 1200 gives 980. If left is at or past the right edge, the width drops to 0 or below and
        // null is returned.
        width = Math.min(width, screen.getWidth() - left);
        height = Math.min(height, screen.getHeight() - top);
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(screen, left, top, width, height);
    }
}
