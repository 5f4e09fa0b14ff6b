/*
 * Binds SaleActivity's amount keyboard, title-bar right text and title bar from the layout, after
 * the base binder has done its own bindings, and clears the same three fields on unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class SaleActivity$$ViewBinder<T extends SaleActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTitleRightText'");
    target.mTitleRightText = finder.castView(view, R.id.tv_right, "field 'mTitleRightText'");
    view = finder.findRequiredView(source, R.id.sale_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.sale_title_bar, "field 'mTitleBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These fields are nulled after the base unbind so the activity holds no references to the
    // detached views.
    target.keyboard = null;
    target.mTitleRightText = null;
    target.mTitleBar = null;
  }
}
