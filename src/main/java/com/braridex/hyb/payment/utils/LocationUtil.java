/*
 * Wraps an AMap location client: start configures the client and begins locating, and each result
 * the client delivers is routed to a success or failure call on the registered listener.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位: 成功回调 onLocationSucc, 失败回调 onLocationFail (错误信息)
 */
public class LocationUtil implements AMapLocationListener {

    public interface OnLocationLitener {
        void onLocationSucc(AMapLocation aMapLocation);

        void onLocationFail(String failInfo);
    }

    private final AMapLocationClient client;
    private OnLocationLitener litener;

    public LocationUtil(Context context) {
        // The application context is used, so the client keeps no reference to the passed-in
        // context.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(this);
    }

    public void setOnLocationLitener(OnLocationLitener litener) {
        this.litener = litener;
    }

    /**
     * @param isOnce 只定位一次
     */
    public void start(boolean isOnce) {
        // A fresh option is applied on each start; setNeedAddress asks for address details in the
        // result.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(isOnce);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Results that arrive before a listener is set are dropped.
        if (litener == null) {
            return;
        }
        // An error code of 0 means success. Any other code, or a null result, goes to
        // onLocationFail with the error text.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            litener.onLocationSucc(aMapLocation);
        } else {
            litener.onLocationFail(aMapLocation == null ? "定位失败" : aMapLocation.getErrorInfo());
        }
    }
}
