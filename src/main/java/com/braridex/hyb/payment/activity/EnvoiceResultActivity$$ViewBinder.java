/*
 * Binds EnvoiceResultActivity's title text, complete button and back image to its fields after the
 * base binder runs, and clears them on unbind. It registers no click listeners.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class EnvoiceResultActivity$$ViewBinder<T extends EnvoiceResultActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id or a view of the wrong type fails at bind time, not later when the field is
    // used.
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bt_complete, "field 'bt_complete'");
    target.bt_complete = finder.castView(view, R.id.bt_complete, "field 'bt_complete'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  /**
   * Unbind nulls only these three fields. Inherited fields are left to the base unbind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.bt_complete = null;
    target.iv_back = null;
  }
}
