/*
 * Connects AssetActivity to its layout. bind finds six views by id and casts them into the
 * activity's fields: current assets, yield rate, earnings per ten thousand, today's earnings,
 * accumulated earnings and the amount input. It also gives three buttons click listeners that call
 * close, withDrawOut and allWithDrawOut. bind calls the parent binder first, and unbind nulls only
 * the six fields, since no field holds the button views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class AssetActivity$$ViewBinder<T extends AssetActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.current_assets, "field 'current_assets'");
		target.current_assets = finder.castView(view, R.id.current_assets, "field 'current_assets'");
		view = finder.findRequiredView(source, R.id.today_income_percent, "field 'today_income_percent'");
		target.today_income_percent = finder.castView(view, R.id.today_income_percent, "field 'today_income_percent'");
		view = finder.findRequiredView(source, R.id.today_income_million_copies, "field 'today_income_million_copies'");
		target.today_income_million_copies = finder.castView(view, R.id.today_income_million_copies, "field 'today_income_million_copies'");
		view = finder.findRequiredView(source, R.id.today_income, "field 'today_income'");
		target.today_income = finder.castView(view, R.id.today_income, "field 'today_income'");
		view = finder.findRequiredView(source, R.id.accumulated_income, "field 'accumulated_income'");
		target.accumulated_income = finder.castView(view, R.id.accumulated_income, "field 'accumulated_income'");
		view = finder.findRequiredView(source, R.id.et_input_amount, "field 'et_input_amount'");
		target.et_input_amount = finder.castView(view, R.id.et_input_amount, "field 'et_input_amount'");
		view = finder.findRequiredView(source, R.id.btn_back, "method 'close'");
		// DebouncingOnClickListener ignores further clicks until the re-enable posted by the first
		// click has run on the main thread, so a rapid double tap calls the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.close();
			}
		});
		// The listener passes neither the view nor any data; withDrawOut reads the amount itself
		// from the bound input field.
		view = finder.findRequiredView(source, R.id.bt_withdraw_cash, "method 'withDrawOut'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.withDrawOut();
			}
		});
		view = finder.findRequiredView(source, R.id.all_bt_withdraw_cash, "method 'allWithDrawOut'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.allWithDrawOut();
			}
		});
	}

	/**
	 * The three click listeners stay attached to their views; only the field references are
	 * released here.
	 */
	@Override public void unbind(T target) {
		super.unbind(target);

		target.current_assets = null;
		target.today_income_percent = null;
		target.today_income_million_copies = null;
		target.today_income = null;
		target.accumulated_income = null;
		target.et_input_amount = null;
	}
}
