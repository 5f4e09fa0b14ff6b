package com.braridex.hyb.Location;

/**
 * <p>高德定位接口功能说明</p>
 *
 */
public interface LocationWrapper {

	//starts gps location
	void startLocation();
	//stops gps location
	void stopLocation();
	//sets gps locate finish listener
	void setOnLocationFinishListener(GaodeLocation.OnLocationFinish listener);

}
