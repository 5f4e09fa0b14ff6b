/*
 * Read-only row of shop management figures, each kept as the String received, so callers must
 * parse counts and amounts before doing any arithmetic on them.
 */
package com.braridex.hyb.member.model;

/**
 * 店铺管理列表的一行: 券码, 发放数, 兑换数, 已使用数, 金额
 */
public class ShopMangeInfo {

	private String couponCode;
	private String sendCount;
	private String exchangeCount;
	private String hasUseCount;
	private String amountCount;

	public String getCouponCode() {
		return couponCode;
	}

	public String getSendCount() {
		return sendCount;
	}

	public String getExchangeCount() {
		return exchangeCount;
	}

	public String getHasUseCount() {
		return hasUseCount;
	}

	public String getAmountCount() {
		return amountCount;
	}
}
