/*
 * Gathers device facts for login: the app version name, the ANDROID_ID and a JSON payload of
 * merchant and terminal keys. packageUpdatePosInfo reads merchantID and the Constants.MID and
 * Constants.TID values from SharedUtil, so it must run after those were saved; unsaved keys go out
 * as empty strings.
 */
package com.braridex.data.utils;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付模块登录用的设备信息: 版本名, 设备号, 绑定的 pos 机信息
 */
public class CommentMethod {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Falls back to a fixed version string when the package lookup throws, so callers
            // never see an exception.
            return "1.00";
        }
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 登录后把商户当前绑定的终端 (tid) 报给服务器
     */
    public static JSONObject packageUpdatePosInfo(Context context) {
        SharedUtil shared = SharedUtil.getInstance(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merchantID", shared.getString("merchantID"));
            jsonObject.put(Constants.MID, shared.getString(Constants.MID));
            jsonObject.put(Constants.TID, shared.getString(Constants.TID));
            jsonObject.put("deviceId", getDeviceID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
