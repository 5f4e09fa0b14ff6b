/*
 * Serializable member-list row whose fields are mostly read-only; only userName and userAlias have
 * setters, so a row can be renamed in place without rebuilding it.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

/**
 * 会员列表的一行 (queryAllMember.do / querymember.do 等的 memberList 一项)
 */
public class ZeroBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memID;
	private String userName;
	private String userAlias; // 昵称
	private String cellPhone;
	private String memMark; // 备注
	private String consumeSum; // 消费总额
	/**
	 * Differs from consumeSum only in letter case. The two are separate fields with separate
	 * getters, so picking getConsumeSum or getConsumesum decides whether the total spent or the
	 * stored balance is shown.
	 */
	private String consumesum; // 储值余额
	private String consumescnt; // 消费次数
	/**
	 * Carried with the row so the gift exchange page receives the member's merchant without
	 * looking it up again.
	 */
	private String merID; // 所属商户 (礼品兑换时带给兑换页)

	public String getMemID() {
		return memID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getMemMark() {
		return memMark;
	}

	public String getConsumeSum() {
		return consumeSum;
	}

	public String getConsumesum() {
		return consumesum;
	}

	public String getConsumescnt() {
		return consumescnt;
	}

	public String getMerID() {
		return merID;
	}
}
