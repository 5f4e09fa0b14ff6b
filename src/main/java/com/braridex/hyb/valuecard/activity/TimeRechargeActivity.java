package com.braridex.hyb.valuecard.activity;

import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.Constant;

/**
 * 按时段的充值/消费报表 (extra type: 1 充值, 0 消费): 日报表的页面和请求, 每小时一根柱子
 */
public class TimeRechargeActivity extends DateRechargeActivity {

	public TimeRechargeActivity() {
		super(Constant.REPORT_TIME_FORM, R.string.time_recharge_form, R.string.time_consume_form);
	}
}
