/*
 * Wires the account screen's title text, account text and change-password row into an
 * AccoumtManageActivity, and releases them again. bind lets the parent binder fill inherited
 * fields first. It then looks up each view by id and casts it into its field, with the quoted
 * field name used as the description if a view is missing. unbind nulls the same three fields
 * after the parent has cleared its own.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class AccoumtManageActivity$$ViewBinder<T extends AccoumtManageActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
		target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
		view = finder.findRequiredView(source, R.id.ll_change_password, "field 'll_change_password'");
		target.ll_change_password = finder.castView(view, R.id.ll_change_password, "field 'll_change_password'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.tv_title = null;
		target.tv_account = null;
		target.ll_change_password = null;
	}
}
