/*
 * Binds ElecInvoiceActivity's title, choice image and submit layout to its fields after the base
 * binder has bound its own views, and clears the same three fields on unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ElecInvoiceActivity$$ViewBinder<T extends ElecInvoiceActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited view fields are set before this class's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, and castView fails if the
    // view's type does not match the field.
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_choose, "field 'iv_choose'");
    target.iv_choose = finder.castView(view, R.id.iv_choose, "field 'iv_choose'");
    view = finder.findRequiredView(source, R.id.mllSubmitOrder, "field 'mllSubmitOrder'");
    target.mllSubmitOrder = finder.castView(view, R.id.mllSubmitOrder, "field 'mllSubmitOrder'");
  }

  @Override public void unbind(T target) {
    // Each field is nulled after the base unbind, so the activity no longer holds any bound view.
    super.unbind(target);

    target.title = null;
    target.iv_choose = null;
    target.mllSubmitOrder = null;
  }
}
