/*
 * Binds BankCardChangeRecordActivity's empty-state text and its record list. bind lets the parent
 * binder go first, then finds each view by id, casting the list view lv_record_message into the
 * field mLv. unbind nulls both fields after the parent unbinds.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class BankCardChangeRecordActivity$$ViewBinder<T extends BankCardChangeRecordActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
		target.tv_no_data = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
		view = finder.findRequiredView(source, R.id.lv_record_message, "field 'mLv'");
		target.mLv = finder.castView(view, R.id.lv_record_message, "field 'mLv'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.tv_no_data = null;
		target.mLv = null;
	}
}
