/*
 * Binds and releases the single title view of AlipayOrderActivity. bind lets the parent binder
 * fill inherited fields first, then finds the title-bar text by id and casts it into the title
 * field. unbind nulls that field after the parent clears its own.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class AlipayOrderActivity$$ViewBinder<T extends AlipayOrderActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
		target.title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.title = null;
	}
}
