/*
 * Serializable stored-value card template with getters only. cardType and cardPublishtype are
 * Strings, so their codes must be compared as text such as "0" or "1", not as numbers.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

/**
 * 储值卡模板 (卡种)
 */
public class ValueCardTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardName;
	private String cardDescription;
	/**
	 * Compare with "0".equals(...) style checks; a null value matches neither code.
	 */
	private String cardType; // 0 金额卡, 1 次卡
	private String cardPublishtype; // 1: 显示已售张数
	private String soldCount;
	private String cardImgUrl;

	public String getCardName() {
		return cardName;
	}

	public String getCardDescription() {
		return cardDescription;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardPublishtype() {
		return cardPublishtype;
	}

	public String getSoldCount() {
		return soldCount;
	}

	public String getCardImgUrl() {
		return cardImgUrl;
	}
}
