/*
 * Holds one non-member consumption entry, with name, date and amount as strings read through
 * getters.
 */
package com.braridex.member.model;

/**
 * 非会员消费流水的一行 (queryNonMemberLog.do 的 data 一项)
 */
public class NonMemberConsumeWater {

	private String name;
	private String date;
	private String amount;

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getAmount() {
		return amount;
	}
}
