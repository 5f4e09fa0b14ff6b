package com.braridex.hyb.valuecard.activity;

/**
 * 储值卡管理 (储值卡首页的管理入口); 现有代码里没有它的请求: 显示标题 (清单里的 label)
 */
public class VCManageActivity extends ValueCardActivateDetailActivity {
}
