/*
 * One stored-value card transaction row: card number, transaction and paid amounts, date and type,
 * all Strings read through getters and with no setters.
 */
package com.braridex.hyb.member.model;

/**
 * 储值卡交易流水 (getCardTradInf.do) 的 data 一项
 */
public class TransFlowInfo2 {

	private String cardNo;
	private String transAmount;
	private String payAmount;
	private String transDate;
	private String transType;

	public String getCardNo() {
		return cardNo;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getTransDate() {
		return transDate;
	}

	public String getTransType() {
		return transType;
	}
}
