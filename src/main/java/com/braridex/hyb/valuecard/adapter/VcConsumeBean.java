/*
 * Mutable holder with one getter and setter per field and no validation. balance and amount are
 * BigDecimal, so decimal money values stay exact. The other card attributes are kept as strings.
 */
package com.braridex.hyb.valuecard.adapter;

import java.math.BigDecimal;

/**
 * 储值卡消费: 会员的一张卡和本次在卡上扣的金额
 */
public class VcConsumeBean {

	private String cardID;
	private String cardName;
	private String cardNo;
	private BigDecimal balance;
	private String cardType;
	/**
	 * The rate is stored as text, so any arithmetic with it must parse it first.
	 */
	private String discountRate;
	private String pinStatus; // 1: 需密码
	private String track; // 磁道 (加密密码的 key)
	/**
	 * This stays null until setAmount is called, so code that sums or compares amounts must handle
	 * null.
	 */
	private BigDecimal amount; // 本次扣款

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public String getPinStatus() {
		return pinStatus;
	}

	public void setPinStatus(String pinStatus) {
		this.pinStatus = pinStatus;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		// The reference is stored as given. BigDecimal is immutable, so the caller cannot change
		// it afterwards.
		this.amount = amount;
	}
}
