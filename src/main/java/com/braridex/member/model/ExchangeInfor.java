/*
 * Holds one exchangeable item as strings, read only through getters. CasherInfomationAdapter shows
 * its name, points and date.
 */
package com.braridex.member.model;

/**
 * 会员可兑换的商品 (getExchangeGoods.do / memExcHistoryGoodsInfo.do 的 data 一项)
 */
public class ExchangeInfor {

	private String itemId;
	private String itemName;
	private String purchasePoints;
	private String transDate;

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getPurchasePoints() {
		return purchasePoints;
	}

	public String getTransDate() {
		return transDate;
	}
}
