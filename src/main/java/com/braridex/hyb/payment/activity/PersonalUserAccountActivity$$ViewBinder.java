/*
 * Binds the account screen's views for ButterKnife. After the base binder runs, it looks up three
 * required views by id and stores them in the target's fields. It also attaches click handlers
 * that call mKaiHuHangItem and next on the target. unbind clears the three fields so the activity
 * no longer holds its views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class PersonalUserAccountActivity$$ViewBinder<T extends PersonalUserAccountActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields are bound before this class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_account_name, "field 'mAccountName'");
    target.mAccountName = finder.castView(view, R.id.et_account_name, "field 'mAccountName'");
    view = finder.findRequiredView(source, R.id.tv_kaihuhang, "field 'mOpenAccountBank'");
    target.mOpenAccountBank = finder.castView(view, R.id.tv_kaihuhang, "field 'mOpenAccountBank'");
    view = finder.findRequiredView(source, R.id.et_settlement_number, "field 'mSettlementNumber'");
    target.mSettlementNumber = finder.castView(view, R.id.et_settlement_number, "field 'mSettlementNumber'");
    view = finder.findRequiredView(source, R.id.rl_kaihuhang_layout, "method 'mKaiHuHangItem'");
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a quick
    // double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mKaiHuHangItem();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_account, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAccountName = null;
    target.mOpenAccountBank = null;
    target.mSettlementNumber = null;
  }
}
