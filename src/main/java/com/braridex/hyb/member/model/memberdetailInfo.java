/*
 * Read-only member detail row: member name, usable, exchanged and used counts, and an amount, all
 * kept as Strings exactly as received.
 */
package com.braridex.hyb.member.model;

/**
 * 会员明细列表的一行: 会员名, 可用数, 兑换数, 已使用数, 金额
 */
public class memberdetailInfo {

	private String memberName;
	private String canUseCount;
	private String exchangeCount;
	private String hasUseCount;
	private String amountCount;

	public String getMemberName() {
		return memberName;
	}

	public String getCanUseCount() {
		return canUseCount;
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
