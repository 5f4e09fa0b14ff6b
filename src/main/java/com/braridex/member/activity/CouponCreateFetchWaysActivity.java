/*
 * Edits which ways a coupon may be obtained, one switch per way, and returns the choice to the
 * launching screen. The launcher must supply a num extra and, for each switch it shows, a string
 * extra in which "0" means on. The result uses the same encoding: "0" when checked, "1" when not.
 * When num is "2", only the after-consume and merchant give-out switches are set and returned.
 * Otherwise the free, amount-buy and point-exchange switches are shown as well, and free is kept
 * exclusive with the other two.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 优惠券领取方式的Activity
 */
public class CouponCreateFetchWaysActivity extends BaseActivity implements View.OnClickListener {

	private Switch isFree;// 是否允许用户免费领取
	private Switch isAmountBuy;// 是否允许用户营业额购买
	private Switch isPointExchange;// 是否允许用户积分兑换
	private Switch isAfterConsume;// 是否允许用户消费后领取
	private Switch isMerselfGiveout;// 是否允许商家自己发放
	private TextView tv_free;// 是否允许用户免费领取
	private TextView tv_amount_buy;// 是否允许用户营业额购买
	private TextView tv_point_exchange;// 是否允许用户积分兑换
	private Intent intents;
	/**
	 * Holds the launcher's num value. It decides which switches are set in onCreate and which keys
	 * are returned on OK.
	 */
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_create_fetch_ways);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		isFree = (Switch) findViewById(R.id.is_free);
		isAmountBuy = (Switch) findViewById(R.id.is_amount_buy);
		isPointExchange = (Switch) findViewById(R.id.is_point_exchange);
		isAfterConsume = (Switch) findViewById(R.id.is_after_consume);
		isMerselfGiveout = (Switch) findViewById(R.id.is_merself_giveout);
		tv_free = (TextView) findViewById(R.id.tv_free);
		tv_amount_buy = (TextView) findViewById(R.id.tv_amount_buy);
		tv_point_exchange = (TextView) findViewById(R.id.tv_point_exchange);

		intents = getIntent();
		Bundle extras;
		// num must be present: flag.equals is called on the result directly.
		flag = intents.getStringExtra("num");
		if (flag.equals("2")) {
			Intent intent = getIntent();
			if (null != intent) {
				extras = intent.getExtras();
				// Only these two keys are read for num "2", and the method returns before any
				// exclusivity listener is attached.
				isAfterConsume.setChecked(extras.getString("isAfterConsume").equals("0"));
				isMerselfGiveout.setChecked(extras.getString("isMerselfGiveout").equals("0"));
			}
			return;
		} else {
			isFree.setVisibility(View.VISIBLE);
			tv_free.setVisibility(View.VISIBLE);
			isAmountBuy.setVisibility(View.VISIBLE);
			tv_amount_buy.setVisibility(View.VISIBLE);
			isPointExchange.setVisibility(View.VISIBLE);
			tv_point_exchange.setVisibility(View.VISIBLE);
			// Turning free on clears amount-buy and point-exchange. Turning it off makes sure both
			// are enabled and visible.
			isFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						isAmountBuy.setChecked(false);
						isPointExchange.setChecked(false);
					} else {
						isAmountBuy.setEnabled(true);
						isPointExchange.setEnabled(true);
						isAmountBuy.setVisibility(View.VISIBLE);
						isPointExchange.setVisibility(View.VISIBLE);
					}
				}
			});

			isAmountBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						isFree.setChecked(false);
					}
				}
			});

			isPointExchange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						isFree.setChecked(false);
					}
				}
			});

			// The listeners are attached before these calls, so restoring fires them in order.
			// Example with all five extras "0": free on clears the other two, amount-buy on then
			// clears free, point-exchange on finds free already off. The result is free off with
			// amount-buy and point-exchange on.
			Intent intent = getIntent();
			if (null != intent) {
				extras = intent.getExtras();
				isFree.setChecked(extras.getString("isFree").equals("0"));
				isAmountBuy.setChecked(extras.getString("isAmountBuy").equals("0"));
				isPointExchange.setChecked(extras.getString("isPointExchange").equals("0"));
				isAfterConsume.setChecked(extras.getString("isAfterConsume").equals("0"));
				isMerselfGiveout.setChecked(extras.getString("isMerselfGiveout").equals("0"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击>>>>>>>>>>>>>>>>>>>>>>返回
			case R.id.btn_back:
				// The launching intent is returned as data.
				setResult(RESULT_CANCELED, this.getIntent());
				finish();
				break;
			// 点击>>>>>>>>>>>>>>>>>>>>>>确定
			case R.id.btn_ok:
				// The keys returned depend on num: "2" gives two, "1" gives all five, "3" gives
				// free and the two always-shown switches. Any other num value makes OK do nothing.
				if (flag.equals("2")) {
					Intent data = new Intent();
					data.putExtra("isAfterConsume", isAfterConsume.isChecked() ? "0" : "1");
					data.putExtra("isMerselfGiveout", isMerselfGiveout.isChecked() ? "0" : "1");
					setResult(RESULT_OK, data);
					finish();
				} else if (flag.equals("1")) {
					Intent data = new Intent();
					data.putExtra("isFree", isFree.isChecked() ? "0" : "1");
					data.putExtra("isAmountBuy", isAmountBuy.isChecked() ? "0" : "1");
					data.putExtra("isPointExchange", isPointExchange.isChecked() ? "0" : "1");
					data.putExtra("isAfterConsume", isAfterConsume.isChecked() ? "0" : "1");
					data.putExtra("isMerselfGiveout", isMerselfGiveout.isChecked() ? "0" : "1");
					setResult(RESULT_OK, data);
					finish();
				} else if (flag.equals("3")) {
					Intent data = new Intent();
					data.putExtra("isFree", isFree.isChecked() ? "0" : "1");
					data.putExtra("isAfterConsume", isAfterConsume.isChecked() ? "0" : "1");
					data.putExtra("isMerselfGiveout", isMerselfGiveout.isChecked() ? "0" : "1");
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			default:
				break;
		}
	}
}
