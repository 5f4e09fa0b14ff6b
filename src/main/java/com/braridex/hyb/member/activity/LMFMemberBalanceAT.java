/*
 * Reuses the member search screen as a statistics view. It swaps in a balance adapter and that
 * adapter's list, retitles the screen, and shows the total member count and total stored balance
 * in the summary line.
 */
package com.braridex.hyb.member.activity;

import com.braridex.hyb.member.adapter.LMFMemberBalanceAP;
import com.braridex.hyb.member.model.LMFMemberInformationBean;

/**
 * 数据统计: 会员总数、储值总额和每位会员的储值余额
 */
public class LMFMemberBalanceAT extends LMFMemberInformationAt {

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText("数据统计");
		LMFMemberBalanceAP balanceAdapter = new LMFMemberBalanceAP(this);
		// members must point at this adapter's own list, because the inherited query fills members
		// and then notifies adapter.
		members = balanceAdapter.mMemberInforBeen;
		adapter = balanceAdapter;
	}

	@Override
	protected void showTotal(LMFMemberInformationBean bean) {
		tv_total.setText("会员总数：" + bean.totalCount + "人    储值总额：" + bean.totalBalance + "元");
	}
}
