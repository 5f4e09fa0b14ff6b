/*
 * Started service that requests the launch ad images through VolleySingleton, sending type "1".
 * When the parsed result has status "0" and a non-empty data list, it stores that list,
 * re-serialized with Gson, under jsonList in SharedUtil. The success path, the error path and a
 * JSON build failure each end with stopSelf, and START_NOT_STICKY keeps the system from restarting
 * the service.
 */
package com.braridex.hyb.member.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.google.gson.Gson;
import com.braridex.hyb.member.model.OpenAnimResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把启动广告图列表更新到本地缓存 (SharedUtil "jsonList", 启动页从中取图), 完成后停止
 */
public class UpdatePicService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                OpenAnimResult result = new Gson().fromJson(response.toString(), OpenAnimResult.class);
                // A non-"0" status, null data or an empty list leaves the previously stored
                // jsonList in place instead of clearing it.
                if ("0".equals(result.getStatus()) && result.getData() != null && result.getData().size() > 0) {
                    SharedUtil.getInstance(UpdatePicService.this).putString("jsonList", new Gson().toJson(result.getData()));
                }
                stopSelf();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSelf();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("type", "1");
            // The request runs asynchronously, so onStartCommand returns before either listener
            // runs and the service stays alive until one of them calls stopSelf.
            VolleySingleton.getInstance(this).addRequestWithHeader(listener, errorListener, jsonRequest,
                    "https://agent.merchant-console.example/AdminConsole/phoneAd/queryAdUrl.do");
        } catch (JSONException e) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
