package com.braridex.hyb.valuecard.activity;

/**
 * 会员余额报表里一张卡的明细 (extra cardNo); 现有代码里没有它的请求: 显示标题和卡号
 */
public class BalanceDetailsActivity extends ValueCardActivateDetailActivity {
}
