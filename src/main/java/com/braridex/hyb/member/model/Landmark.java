package com.braridex.hyb.member.model;

/**
 * 商圈列表的一组: landmarkName 为商圈名的 JSON 数组文本, 如 ["中关村","五道口"]
 */
public class Landmark {
	private String landmarkName;

	public Landmark(String landmarkName) {
		this.landmarkName = landmarkName;
	}

	public String getLandmarkName() {
		return landmarkName;
	}
}
