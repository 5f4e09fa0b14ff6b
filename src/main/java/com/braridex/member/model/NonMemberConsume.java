package com.braridex.member.model;

/**
 * 非会员可购买的商品 (queryItem.do 的 data 一项)
 */
public class NonMemberConsume {

	private String itemName;

	public String getItemName() {
		return itemName;
	}
}
