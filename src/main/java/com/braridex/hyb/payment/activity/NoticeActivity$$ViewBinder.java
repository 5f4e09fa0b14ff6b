/*
 * Binds NoticeActivity's pull-to-refresh notice list to mNoticeList after the base binder runs,
 * and clears that field on unbind; a missing list id makes findRequiredView throw.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import com.braridex.hyb.R;

public class NoticeActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.NoticeActivity> extends com.braridex.hyb.payment.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_notice_list, "field 'mNoticeList'");
    target.mNoticeList = finder.castView(view, R.id.lv_notice_list, "field 'mNoticeList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNoticeList = null;
  }
}
