/*
 * Binds the lv_industry ListView into IndustryActivity.mIndustry after the base binder has run,
 * and clears it on unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class IndustryActivity$$ViewBinder<T extends IndustryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when lv_industry is missing from the inflated layout, rather than
    // leaving mIndustry null.
    view = finder.findRequiredView(source, R.id.lv_industry, "field 'mIndustry'");
    target.mIndustry = finder.castView(view, R.id.lv_industry, "field 'mIndustry'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIndustry = null;
  }
}
