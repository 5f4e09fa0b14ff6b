/*
 * Copies coordinates and address text out of an AMap result into plain fields. A null result, or
 * one with a nonzero error code, leaves latitude and longitude at 0 and the text at its initial
 * empty strings. A failed fix therefore reads as 0, 0 with no text.
 */
package com.braridex.hyb.Location;

import com.amap.api.location.AMapLocation;

/**
 * 一次定位的结果; 定位失败时经纬度为 0, 文字为空
 */
public class LocationInfo {

	private double latitude;
	private double longitude;
	private String country = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private String address = "";

	public LocationInfo(AMapLocation location) {
		if (location != null && location.getErrorCode() == 0) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			country = location.getCountry();
			city = location.getCity();
			district = location.getDistrict();
			street = location.getStreet();
			address = location.getAddress();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}
}
