/*
 * Wires the add-card screen's views and click handlers onto its activity after the parent binder
 * has run, then clears those view fields on unbind. Each view is looked up by id and cast to the
 * field's type. The quoted description names the field or method involved when the lookup or cast
 * fails. Clicks go to the activity's methods for submit, the agreement checkbox, the agreement
 * link and the back area.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.braridex.hyb.R;

public class NoCardPayAddCardActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.NoCardPayAddCardActivity> extends com.braridex.hyb.payment.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so anything it binds is in place before these fields are set.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_addCard, "field 'mCommit' and method 'btn_addCard'");
    target.mCommit = finder.castView(view, R.id.btn_addCard, "field 'mCommit'");
    // A debouncing listener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap does not submit twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_addCard();
        }
      });
    view = finder.findRequiredView(source, R.id.et_userName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.et_userName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.et_carNumber, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.et_carNumber, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.iv_checked, "field 'mChecked' and method 'iv_checked'");
    target.mChecked = finder.castView(view, R.id.iv_checked, "field 'mChecked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.iv_checked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.iv_bank_card, "field 'iv_bank_card'");
    target.iv_bank_card = finder.castView(view, R.id.iv_bank_card, "field 'iv_bank_card'");
    // The agreement link and the back area are bound only for clicks. No field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'tv_agreement'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tv_agreement();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'close'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these fields drops the activity's references to the views once it is unbound.
    target.mCommit = null;
    target.mUserName = null;
    target.mCardNumber = null;
    target.mPhone = null;
    target.mChecked = null;
    target.tv_head = null;
    target.iv_bank_card = null;
  }
}
