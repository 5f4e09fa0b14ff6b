package com.braridex.hyb.member.utils.Enum;

/**
 * 选商品后的去向 (作为 ordinal 随 Intent 传给商品页)
 */
public enum GoodsProcess {
	add_cash, cash, integral
}
