/*
 * Wires the submit button R.id.button to commit() after the parent binder has bound its own views.
 * A DebouncingOnClickListener drops rapid repeat taps, and unbind only delegates to the parent
 * because no view fields are held here.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class UploadPhotosActivity$$ViewBinder<T extends UploadPhotosActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button, "method 'commit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.commit();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
