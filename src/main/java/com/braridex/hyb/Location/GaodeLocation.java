/*
 * Runs a one-shot AMap location request and passes the result to an OnLocationFinish listener as a
 * LocationInfo. startLocation builds the client on first use, sets single-fix and address options,
 * registers this object as its callback and starts it. onLocationChanged then wraps each result.
 * The listener field is read when each notification fires, so it can be set before or after a
 * start.
 */
package com.braridex.hyb.Location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位 (单次): startLocation 后结果交给 OnLocationFinish
 */
public class GaodeLocation implements LocationWrapper, AMapLocationListener {

	public interface OnLocationFinish {
		void locationStart();

		void locationFinish(LocationInfo location);

		void locationStop();
	}

	private static GaodeLocation singleton;
	private final Context context;
	private AMapLocationClient client;
	private OnLocationFinish listener;

	private GaodeLocation(Context context) {
		this.context = context;
	}

	public static synchronized LocationWrapper getSingleton(Context context) {
		Context app = context.getApplicationContext();
		// The instance is replaced when the application context differs by identity, and the new
		// one starts with no client or listener.
		if (singleton == null || singleton.context != app) {
			singleton = new GaodeLocation(app);
		}
		return singleton;
	}

	@Override
	public void startLocation() {
		if (client == null) {
			client = new AMapLocationClient(context);
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setOnceLocation(true);
			option.setNeedAddress(true);
			client.setLocationOption(option);
			client.setLocationListener(this);
		}
		// The client is started before the listener hears locationStart.
		client.startLocation();
		if (listener != null) {
			listener.locationStart();
		}
	}

	@Override
	public void stopLocation() {
		if (client != null) {
			client.stopLocation();
		}
		if (listener != null) {
			listener.locationStop();
		}
	}

	@Override
	public void setOnLocationFinishListener(OnLocationFinish listener) {
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (listener != null) {
			listener.locationFinish(new LocationInfo(location));
		}
	}
}
