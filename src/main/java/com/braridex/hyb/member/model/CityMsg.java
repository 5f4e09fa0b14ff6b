package com.braridex.hyb.member.model;

/**
 * 城市列表的一组: cityName 为城市名的 JSON 数组文本, 如 ["北京","天津"]
 */
public class CityMsg {
	private String cityName;

	public CityMsg(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
}
