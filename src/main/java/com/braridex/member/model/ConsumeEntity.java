/*
 * Holds one member's details for the consumption screen, all as strings. The private fields have
 * only getters, and pointAmountPercent is public.
 */
package com.braridex.member.model;

/**
 * 会员消费页的会员信息 (queryMemCoupon.do 的应答)
 */
public class ConsumeEntity {

	private String status;
	private String alias;
	private String cellphone;
	private String date; // 入会日期
	private String historyPoint;
	private String level;
	private String payment; // 可用储值
	private String summoney; // 消费总额
	/**
	 * Kept as text; a caller that needs the two numbers must split it at the colon itself.
	 */
	public String pointAmountPercent; // 积分:金额, 如 "1:10"

	public String getStatus() {
		return status;
	}

	public String getAlias() {
		return alias;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getDate() {
		return date;
	}

	public String getHistoryPoint() {
		return historyPoint;
	}

	public String getLevel() {
		return level;
	}

	public String getPayment() {
		return payment;
	}

	public String getSummoney() {
		return summoney;
	}
}
