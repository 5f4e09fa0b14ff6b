/*
 * Card record for the recharge list, with public fields read directly by VcRechargeCardListAdaper.
 */
package com.braridex.hyb.valuecard.adapter;

import java.math.BigDecimal;

public class VcRechargeBean {
	// 卡id
	public String cardID;
	// 卡名称
	public String cardName;
	// 银行卡号
	public String cardNo;
	public String cardType;
	// 余额
	public BigDecimal balance;

}
