package com.braridex.hyb.valuecard.adapter;

/**
 * Row data for the activation card list. All fields hold raw strings.
 */
public class VcActiveBean {
	public String cardClass;// 卡类型判断
	public String expireDate;// 到期时间
	public String cardName;// 卡名称
	public String preFillValue;// 卡价值
	public String cardID;
	public String unactivated;// 未激活卡张数
	public String total;// 可激活总张数
	public String cardType;// 判断次卡还是金额卡
	public String isMastercard;//判断是否是母卡
}
