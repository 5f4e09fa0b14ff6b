package com.braridex.hyb.member.model;

/**
 * 一条积分记录 (memberPointList.do 的 pointList 一项)
 */
public class ScoreRecord {

	private String date;
	private String pointAmount; // 积分变动
	private String type; // 获得 / 兑换

	public String getDate() {
		return date;
	}

	public String getPointAmount() {
		return pointAmount;
	}

	public String getType() {
		return type;
	}
}
