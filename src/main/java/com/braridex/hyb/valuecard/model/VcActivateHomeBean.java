/*
 * Describes one stored-value card by its sequence, number, type, balance, status and activation
 * batch and date, all as Strings exposed read-only through getters.
 */
package com.braridex.hyb.valuecard.model;

/**
 * 储值卡激活: queryValueCardData.do 的 cardList 一项
 */
public class VcActivateHomeBean {

	private String cardSeq; // 卡序号
	private String cardNo; // 卡号
	private String cardType; // 金额卡 / 次卡
	/**
	 * The balance is kept as text and must be parsed before any arithmetic.
	 */
	private String balance;
	private String cardStatus; // 未激活 / 已激活 …
	private String activateBatchId;
	private String activateDate;

	public String getCardSeq() {
		return cardSeq;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public String getBalance() {
		return balance;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public String getActivateBatchId() {
		return activateBatchId;
	}

	public String getActivateDate() {
		return activateDate;
	}
}
