/*
 * One row of a member balance report: alias, phone, card name, card type, card number and balance,
 * all strings with getters only.
 */
package com.braridex.hyb.member.model;

/**
 * 会员余额报表 (getMemberBalance.do) 的一行
 */
public class MemberBalanceBean {

	private String userAlias;
	private String phoneNum;
	private String typeName; // 卡名
	private String balance;
	private String cardType;
	private String cardNo;

	public String getUserAlias() {
		return userAlias;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getBalance() {
		return balance;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardNo() {
		return cardNo;
	}
}
