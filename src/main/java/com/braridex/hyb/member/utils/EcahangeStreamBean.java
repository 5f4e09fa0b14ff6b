/*
 * Read-only exchange history row: item name, points paid, transaction date and member alias, all
 * Strings with no setters.
 */
package com.braridex.hyb.member.utils;

/**
 * 兑换流水的一行 (memExcHistoryGoodsInfo.do 的 data 一项)
 */
public class EcahangeStreamBean {

	private String itemName;
	private String purchasePoints;
	private String transDate;
	private String userAlias;

	public String getItemName() {
		return itemName;
	}

	public String getPurchasePoints() {
		return purchasePoints;
	}

	public String getTransDate() {
		return transDate;
	}

	public String getUserAlias() {
		return userAlias;
	}
}
