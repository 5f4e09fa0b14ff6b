package com.braridex.hyb.valuecard.activity;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.Constant;

/**
 * 按周的充值/消费报表 (extra type: 1 充值, 0 消费): 日报表的页面和请求, 每周一根柱子
 */
public class WeekRechargeFormActivity extends DateRechargeActivity {

	public WeekRechargeFormActivity() {
		super(Constant.REPORT_FORM, R.string.week_recharge_form, R.string.week_consume_form);
	}
}
