package com.braridex.hyb.payment.activity;

/**
 * "我的"页的钱包入口: 与 MyWalletActivity 是同一个界面
 */
public class MyWalletActiivtyHF extends MyWalletActivity {
}
