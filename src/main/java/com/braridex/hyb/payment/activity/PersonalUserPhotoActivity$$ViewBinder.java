/*
 * Binds PersonalUserPhotoActivity's views for ButterKnife. After the base binder runs, bind finds
 * the upload grid and the switch by id and casts them into the activity's fields. It also attaches
 * a debounced click to the commit button that calls commit, and unbind clears both fields after
 * the base unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;

public class PersonalUserPhotoActivity$$ViewBinder<T extends PersonalUserPhotoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.business_upload, "field 'mUploadImageView'");
    target.mUploadImageView = finder.castView(view, R.id.business_upload, "field 'mUploadImageView'");
    view = finder.findRequiredView(source, R.id.switch_button, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.switch_button, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.btn_photo_commit, "method 'commit'");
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
