package com.braridex.hyb.valuecard.activity;

/**
 * 按时段的充值/消费报表 (extra type: 1 充值, 0 消费); 现有代码里没有它的请求: 显示标题和 extra
 */
public class TimeRechargeActivity extends ValueCardActivateDetailActivity {
}
