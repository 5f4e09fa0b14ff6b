/*
 * Serializable record of one consumption: an order number, a trade type, an amount, a date and a
 * merchant name. All of them are stored as strings, so amounts and dates are neither parsed nor
 * checked here.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

public class ConsumeRecord implements Serializable{
	
	/**
	 * An explicit id stops Java serialization from computing one from the class shape. Without it,
	 * compatible field edits would make previously stored instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String consumeID;  // 消费单号
	private String tradeCode;  // 交易类型
	private String payAmount;  // 交易金额
	private String tradeDate;  // 交易日期
	private String merchantName;  //商户名称

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getConsumeID() {
		return consumeID;
	}
	public void setConsumeID(String consumeID) {
		this.consumeID = consumeID;
	}
	public String getTradeCode() {
		return tradeCode;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	
}
