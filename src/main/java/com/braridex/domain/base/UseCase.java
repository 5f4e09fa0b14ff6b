/*
 * Holds the inputs for one request, namely a JSON package, a request body, or a pair of text and
 * file maps, and passes them to RequestImpl when a subclass's execute runs. The setters return
 * this, so a caller chains setSubscriber, the input setter that request needs, then execute. Each
 * subclass chooses which stored input it reads for each index, and an input never set reads as
 * null.
 */
package com.braridex.domain.base;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.net.http.RequestImpl;
import com.braridex.net.remote.Subscriber;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 用例基类: 先设置回调和参数, 再由 execute 按请求编号发出请求
 */
public abstract class UseCase {

    protected Context context;
    protected RequestImpl request;

    private JSONObject mPackage;
    private RequestBody params;
    private Map<String, String> partMMap;
    private Map<String, String> partMMPath;

    public UseCase(Context context) {
        this.context = context;
        request = RequestImpl.getInstance(context);
    }

    /**
     * 回调设在共用的请求引擎上, 之后发出的请求把结果交给它
     */
    public UseCase setSubscriber(Subscriber subscriber) {
        request.setSubscriber(subscriber);
        return this;
    }

    public UseCase setPackage(JSONObject mPackage) {
        this.mPackage = mPackage;
        return this;
    }

    public UseCase setParams(RequestBody params) {
        this.params = params;
        return this;
    }

    /**
     * @param partMMap  文本字段
     * @param partMMPath 文件字段名 -> 文件路径
     */
    public UseCase setParamsPartMM(Map<String, String> partMMap, Map<String, String> partMMPath) {
        // Both maps are kept by reference, so changes the caller makes before execute are sent.
        this.partMMap = partMMap;
        this.partMMPath = partMMPath;
        return this;
    }

    public JSONObject getPackage() {
        return mPackage;
    }

    public RequestBody getParams() {
        return params;
    }

    public Map<String, String> getPartMMap() {
        return partMMap;
    }

    public Map<String, String> getPartMMPath() {
        return partMMPath;
    }

    public abstract void execute(RequestIndex requestIndex);
}
