/*
 * Keeps two fragments in one container at all times and switches tabs by hiding one and showing
 * the other, so neither is rebuilt or loses its state on a switch. The tab views' selected flags
 * mirror which fragment is visible.
 */
package com.braridex.hyb.payment.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.payment.Fragment.LMFMerchantInforMoreFragment;
import com.braridex.hyb.payment.Fragment.LMFMerchantInformationFragment;

/**
 * 门店管理: 标签 "基本信息" (LMFMerchantInformationFragment) 和 "更多信息" (LMFMerchantInforMoreFragment, 编辑门店资料)
 */
public class LMFMerchantInformationActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tabBasic, tabMore;
	private Fragment basic, more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lmf_merchant_information);
		tabBasic = (TextView) findViewById(R.id.tv_tab_basic_info);
		tabMore = (TextView) findViewById(R.id.tv_tab_more_info);
		tabBasic.setOnClickListener(this);
		tabMore.setOnClickListener(this);
		// On recreation the fragment manager restores both fragments itself, so they are looked up
		// by tag; creating new ones here would stack duplicates.
		if (savedInstanceState != null) {
			basic = getSupportFragmentManager().findFragmentByTag("basic");
			more = getSupportFragmentManager().findFragmentByTag("more");
		}
		if (basic == null || more == null) {
			basic = new LMFMerchantInformationFragment();
			more = new LMFMerchantInforMoreFragment();
			// basic starts hidden, so the more-info tab is what a fresh screen shows first.
			getSupportFragmentManager().beginTransaction().add(R.id.fl_merchant_information, basic, "basic")
					.add(R.id.fl_merchant_information, more, "more").hide(basic).commit();
		}
		// Reading isHidden() also covers a restored screen that was left on the basic tab.
		tabMore.setSelected(!more.isHidden());
		tabBasic.setSelected(more.isHidden());
	}

	@Override
	public void onClick(View v) {
		boolean showMore = v == tabMore;
		tabMore.setSelected(showMore);
		tabBasic.setSelected(!showMore);
		getSupportFragmentManager().beginTransaction().hide(showMore ? basic : more).show(showMore ? more : basic).commit();
	}
}
