/*
 * Forwards each string that a web page passes to callNative on to the OnJsCallBack given at
 * construction; a null callback drops it.
 */
package com.braridex.hyb.payment.model;

import android.webkit.JavascriptInterface;

/**
 * 网页调用本地的桥 (网页里以 nativeInterFaceHandler.callNative(value) 调用)
 */
public class JavaScriptInterface {

    private final OnJsCallBack callBack;

    public JavaScriptInterface(OnJsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * WebView runs such methods on its own background thread, so the callback must switch to the
     * main thread before touching views.
     */
    @JavascriptInterface
    public void callNative(String value) {
        if (callBack != null) {
            callBack.onCallNative(value);
        }
    }

    public interface OnJsCallBack {
        void onCallNative(String value);
    }
}
