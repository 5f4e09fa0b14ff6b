/*
 * Static helpers that turn location results and bus-route results from the map SDK into display
 * strings, and that compute the distance between two points. getLocationStr formats one location
 * fix, branching first on the error code and then on the provider. getBusPathTitle and
 * getBusPathDes build a route's title and summary line, and the summary reuses getFriendlyTime and
 * getFriendlyLength. getDistance applies the haversine formula using rad and EARTH_RADIUS. All
 * fields are final constants, so the methods share no changing state and can be called in any
 * order.
 */
package com.braridex.hyb.Location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.text.DecimalFormat;
import java.util.List;

public class LocationUtils {

	public final static int MSG_LOCATION_START = 0;
	public final static int MSG_LOCATION_FINISH = 1;
	public final static int MSG_LOCATION_STOP = 2;
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";
	public static final String KEY_URL = "URL";



	/**
	 * 解析定位结果，返回描述文本
	 * @param loc 定位结果
	 * @return 描述文本，loc为空时返回null
	 */
	public synchronized static String getLocationStr(AMapLocation loc) {
		if(null == loc) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败
		if(loc.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + loc.getLocationType() + "\n");
			sb.append("经    度    : " + loc.getLongitude() + "\n");
			sb.append("纬    度    : " + loc.getLatitude() + "\n");
			sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + loc.getProvider() + "\n");

			if (loc.getProvider().equalsIgnoreCase("gps")) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + loc.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : " + loc.getSatellites() + "\n");
			} else {
				// 提供者是GPS时是没有以下信息的
				sb.append("国    家    : " + loc.getCountry() + "\n");
				sb.append("省            : " + loc.getProvince() + "\n");
				sb.append("市            : " + loc.getCity() + "\n");
				sb.append("城市编码 : " + loc.getCityCode() + "\n");
				sb.append("区            : " + loc.getDistrict() + "\n");
				sb.append("区域 码   : " + loc.getAdCode() + "\n");
				sb.append("地    址    : " + loc.getAddress() + "\n");
				sb.append("兴趣点    : " + loc.getPoiName() + "\n");
			}
		} else {
			//定位失败
			sb.append("定位失败" + "\n");
			sb.append("错误码:" + loc.getErrorCode() + "\n");
			sb.append("错误信息:" + loc.getErrorInfo() + "\n");
			sb.append("错误描述:" + loc.getLocationDetail() + "\n");
		}

		return sb.toString();
	}
	/**
	 * 把LatLonPoint对象转化为LatLng对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		// Latitude and longitude are copied into the new object in that order; a null point throws
		// NullPointerException.
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}


	/**
	 * Above one hour the result is hours plus leftover minutes, from 60 seconds it is whole
	 * minutes, and below that it is seconds, with each unit truncated. For example, 3725 gives 1
	 * hour 2 minutes, exactly 3600 fails the greater-than test and gives 60 minutes, and 59 gives
	 * 59 seconds.
	 */
	public static String getFriendlyTime(int second) {
		if (second > 3600) {
			int hour = second / 3600;
			int miniate = (second % 3600) / 60;
			return hour + "小时" + miniate + "分钟";
		}
		if (second >= 60) {
			int miniate = second / 60;
			return miniate + "分钟";
		}

		return second + "秒";
	}

	/**
	 * The unit and rounding depend on the range. Above 10000 m the result is whole kilometres,
	 * truncated, so 12345 gives 12. Above 1000 m it is kilometres to one decimal, so 2345 gives
	 * 2.3. Above 100 m it is rounded down to a multiple of 50, so 175 gives 150. Otherwise it is
	 * rounded down to a multiple of 10, and a result of 0 is raised to 10, so 5 gives 10.
	 */
	public static String getFriendlyLength(int lenMeter) {
		if (lenMeter > 10000)//10 km
		{
			int dis = lenMeter / 1000;
			return dis + Kilometer;
		}

		if (lenMeter > 1000) {
			float dis = (float) lenMeter / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dstr = fnum.format(dis);
			return dstr + Kilometer;
		}

		if (lenMeter > 100) {
			int dis = lenMeter / 50 * 50;
			return dis + Meter;
		}

		int dis = lenMeter / 10 * 10;
		if (dis == 0) {
			dis = 10;
		}

		return dis + Meter;
	}

	public static final String Kilometer = "公里";
	public static final String Meter = "米";

	/**
	 * Each step that has bus lines contributes the name of its first line, with parentheses
	 * stripped, followed by " > "; steps with no bus lines are skipped. The trailing separator is
	 * three characters long and is cut off, so lines A and B give "A > B".
	 */
	public static String getBusPathTitle(BusPath busPath) {
		if (busPath == null) {
			return String.valueOf("");
		}
		List<BusStep> busSetps = busPath.getSteps();
		if (busSetps == null) {
			return String.valueOf("");
		}
		StringBuffer sb = new StringBuffer();
		for (BusStep busStep : busSetps) {
			if (busStep.getBusLines().size() > 0) {
				RouteBusLineItem busline = busStep.getBusLines().get(0);

				if (busline != null) {
					String buslineName = getSimpleBusLineName(busline
							.getBusLineName());
					sb.append(buslineName);
					sb.append(" > ");
				}
			}
		}
		return sb.length() == 0 ? String.valueOf("") : sb.substring(0, sb.length() - 3);
	}

	/**
	 * The duration, total distance and walking distance each go through the friendly formatters
	 * and are joined with " | ". The long duration and the float distances are cast to int first,
	 * which drops any fraction.
	 */
	public static String getBusPathDes(BusPath busPath) {
		if (busPath == null) {
			return String.valueOf("");
		}
		long second = busPath.getDuration();
		String sustr = getFriendlyTime((int) second);
		float subDistance = busPath.getDistance();
		String subDes = getFriendlyLength((int) subDistance);
		float walkDistance = busPath.getWalkDistance();
		String walkSubDes = getFriendlyLength((int) walkDistance);
		return String.valueOf(sustr + " | "  + subDes + " | 步行" + walkSubDes);
	}

	public static String getSimpleBusLineName(String busLineName) {
		if (busLineName == null) {
			return String.valueOf("");
		}
		// Every parenthesised part is removed, and the non-greedy match removes each pair
		// separately, so "12(A-B)" becomes "12".
		return busLineName.replaceAll("\\(.*?\\)", "");
	}

	/**
	 * Converts degrees to radians, so 180 becomes π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	private static final double EARTH_RADIUS = 6378.137;//地球半径，千米

	/**
	 * @param lat1	纬度1
	 * @param lng1	经度1
	 * @param lat2	纬度2
	 * @param lng2	经度2
	 * @return 两点间距离，千米
     */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
        // Haversine formula: a and b are the differences in latitude and longitude in radians, and
        // s is the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places of a kilometre, which is 0.1 m, so 1.23456 becomes 1.2346.
        s = (Math.round(s * 10000) / 10000.0);
		Log.d("king", "getDistance==" + s);
		return s;
    }

}
