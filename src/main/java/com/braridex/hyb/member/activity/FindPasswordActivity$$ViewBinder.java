/*
 * Binds FindPasswordActivity's views for ButterKnife. bind first runs the parent binder, then
 * looks up the phone field, the underline view and the notice text by id, casting where a typed
 * field is needed. It also routes clicks on the Next view to nextClick, and unbind clears the
 * three fields after the parent's unbind.
 */
package com.braridex.hyb.member.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.edtPhoneNum_find_password_activity, "field 'mEdtPhoneNum'");
		target.mEdtPhoneNum = (EditText) finder.castView(view, R.id.edtPhoneNum_find_password_activity, "field 'mEdtPhoneNum'");
		view = finder.findRequiredView(source, R.id.line_find_password_activity, "field 'mLine'");
		target.mLine = view;
		view = finder.findRequiredView(source, R.id.tvNotice_find_password_activity, "field 'mTvNotice'");
		target.mTvNotice = (TextView) finder.castView(view, R.id.tvNotice_find_password_activity, "field 'mTvNotice'");
		view = finder.findRequiredView(source, R.id.tvNext_find_password_activity, "method 'nextClick'");
		// DebouncingOnClickListener drops clicks that arrive before its re-enable step runs on the
		// main thread, so a fast double tap calls nextClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0
			) {
				target.nextClick();
			}
		});
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.mEdtPhoneNum = null;
		target.mLine = null;
		target.mTvNotice = null;
	}
}
