/*
 * Holds one member as strings with getters only. MembersAdapter shows the alias, phone and total,
 * and memberID is left for the caller.
 */
package com.braridex.member.model;

/**
 * 消费管理列表中的一个会员 (MemberConsume/querymember.do 等的 memberList 一项)
 */
public class Members {

	private String memberID;
	private String alias;
	private String cellphone;
	private String summoney; // 消费金额

	public String getMemberID() {
		return memberID;
	}

	public String getAlias() {
		return alias;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getSummoney() {
		return summoney;
	}
}
