/*
 * Binds the photo screen's views to its fields. bind first runs the parent binder, then finds the
 * upload view and the switch by id and casts them into the activity's fields. It also wires the
 * commit button to commit(). unbind clears both fields after the parent unbinds.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;

public class BusinessUserPhotoActivity$$ViewBinder<T extends BusinessUserPhotoActivity> extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		View view;
		view = (View) finder.findRequiredView(source, R.id.business_upload, "field 'mUploadImageView'");
		target.mUploadImageView = (UploadImageView) finder.castView(view, R.id.business_upload, "field 'mUploadImageView'");
		view = (View) finder.findRequiredView(source, R.id.switch_button, "field 'mSwitch'");
		target.mSwitch = (Switch) finder.castView(view, R.id.switch_button, "field 'mSwitch'");
		view = (View) finder.findRequiredView(source, R.id.btn_photo_commit, "method 'commit'");
		// The debouncing listener collapses clicks that arrive together, so a burst of taps calls
		// commit() once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.commit();
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.mUploadImageView = null;
		target.mSwitch = null;
	}
}
