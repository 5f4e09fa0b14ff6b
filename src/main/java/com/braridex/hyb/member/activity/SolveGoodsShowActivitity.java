package com.braridex.hyb.member.activity;

import com.braridex.hyb.valuecard.activity.ValueCardActivateDetailActivity;

/**
 * 选商品页的 "添加商品" (extra type: GoodsProcess 的 ordinal); 现有代码里没有它的请求: 显示标题
 */
public class SolveGoodsShowActivitity extends ValueCardActivateDetailActivity {
}
