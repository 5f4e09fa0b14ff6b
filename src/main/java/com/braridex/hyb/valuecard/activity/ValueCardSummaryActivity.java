package com.braridex.hyb.valuecard.activity;

/**
 * 储值卡汇总报表; 现有代码里没有它的请求: 显示标题 (清单里的 label)
 */
public class ValueCardSummaryActivity extends ValueCardActivateDetailActivity {
}
