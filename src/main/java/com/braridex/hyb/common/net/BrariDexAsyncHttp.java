/*
 * Sends HTTP POST requests through a loopj AsyncHttpClient, either as form parameters or as a JSON
 * text body, and reports outcomes through small callback interfaces. Each request passes its URL
 * through ServerSetting.apply, logs it, and gets a freshly built client with a 30-second timeout
 * from getInstance. For JSON requests the caller can ask for an envelope whose header, built by
 * packageJsonHeader, carries the channel, an agent id, the app version read from the package
 * manager, and a token.
 */
package com.braridex.hyb.common.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.net.utils.ServerSetting;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Type;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 网络请求链接
 */
public class BrariDexAsyncHttp {

    /**
     * Replaced on every getInstance call, so it holds only the client of the most recent request;
     * requests already started keep the client they were posted on.
     */
    private static AsyncHttpClient client;

    /**
     * Milliseconds handed to setTimeout, so 30000 means 30 seconds.
     */
    private static final int TIMEOUT = 30000;

    /**
     * JSON keys that packageJsonHeader writes into the header object.
     */
    private static final String TOKEN_ID = "token_id";
    private static final String HEADER_CHANNEL = "channel";
    private static final String HEADER_ID = "agent_id";
    private static final String HEADER_VER = "version_no";

    /**
     * Builds a new client on each call rather than reusing the field, applying TIMEOUT every time.
     */
    private static AsyncHttpClient getInstance() {
        client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT);
        return client;
    }


    /**
     * 发送http post请求(表单格式)
     *
     * @param url
     * @param params
     * @param asyncHttpResponseHandleInterface
     */
    public static void uploadFiles_post(String url, RequestParams params, final AsyncHttpResponseHandleInterface asyncHttpResponseHandleInterface) {
        // The logged and requested address is the one returned by ServerSetting.apply, not the raw
        // argument.
        url = ServerSetting.apply(url);
        LogUtils.dking("http url = " + url);
        LogUtils.dking("http request = " + params.toString());
        // Form-style post: params go out as RequestParams, and the handler forwards either the raw
        // response text or the failure content to the caller's interface.
        getInstance().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                LogUtils.dking("error = " + content);
                // Only the content string reaches the caller; the Throwable is not passed on.
                asyncHttpResponseHandleInterface.onFailed(content);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.dking("http response = " + response);
                asyncHttpResponseHandleInterface.onSuccess(response);
            }
        });
    }


    /**
     * 发送http post请求(JSON格式)
     *
     * @param context                          上下文
     * @param url                              http请求地址
     * @param request                          请求值
     * @param typeOfT                          Type
     * @param asyncHttpResponseHandleInterface 结果回调接口
     */
    public static void uploadFile_json(Context context, String url, final JSONObject request,
                                       final Type typeOfT,
                                       final AsyncHttpResponseHandleInterface2 asyncHttpResponseHandleInterface,
                                       boolean isNeedHeader) {
        url = ServerSetting.apply(url);
        LogUtils.d("http url = " + url);
        LogUtils.d("http request = " + request.toString());
        JSONObject param;
        // With isNeedHeader the request becomes {"header": {...}, "body": request}; without it the
        // caller's JSON is sent exactly as given.
        if (isNeedHeader == true) {
            param = new JSONObject();
            try {
                param.put("header", packageJsonHeader(context));
                param.put("body", request);
            } catch (Exception e) {
                // If building the envelope throws, the method returns without sending anything and
                // without calling either callback.
                return;
            }
        } else {
            param = request;
        }

        StringEntity entity = null;
        try {
            // The JSON text is encoded as UTF-8; an unsupported charset makes the method return
            // without sending or calling back.
            entity = new StringEntity(param.toString(), "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
            return;
        }

        // Passing the context lets loopj tie the request to it, and the content type marks the
        // body as JSON.
        getInstance().post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.d("http response = " + response);
                Gson gson = new Gson();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                LogUtils.d("error = " + content);
                // Failures reach the typed callback only as the raw content string.
                asyncHttpResponseHandleInterface.onFailed(content);
            }
        });

    }


    /**
     * 接口
     */
    public interface AsyncHttpResponseHandleInterface {
        public void onSuccess(String response);

        public void onFailed(String response);
    }

    /**
     * Typed callback for the JSON path: onSuccess takes a value of type T plus a message, onFailed
     * the raw failure text.
     */
    public interface AsyncHttpResponseHandleInterface2<T> {
        public void onSuccess(T data, String respMsg);

        public void onFailed(String response);
    }

    /**
     * 功能描述：封装通用json请求头.
     */
    private static JSONObject packageJsonHeader(Context mContext) {
        // Header values: channel fixed to "android", empty agent_id and token_id, and the
        // installed versionName; returns null if any put throws.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HEADER_CHANNEL, "android");
            jsonObject.put(HEADER_ID, "");
            jsonObject.put(HEADER_VER, getVersion(mContext));
            jsonObject.put(TOKEN_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * 获取当前应用的版本号
     * @param context
     * @return
     */
    private static String getVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String version;
        try {
            // Flags of 0 ask only for the basic package info, which includes versionName.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that cannot be found still yields a version string, so the header always
            // has one.
            version = "1.00";
        }
        return version;
    }


}
