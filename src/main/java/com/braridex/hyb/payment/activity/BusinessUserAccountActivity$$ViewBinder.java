/*
 * Binds BusinessUserAccountActivity's account-name, bank and settlement-number views, and routes
 * clicks on the bank row to mKaiHuHangItem and on the next button to next. Each field is found as
 * a required view and cast to the declared field type, so the view bound from et_account_name only
 * needs to be a TextView. Clicks pass through DebouncingOnClickListener, which ignores rapid
 * repeats. unbind clears the three fields after the base unbind, and the listeners stay attached.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class BusinessUserAccountActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.BusinessUserAccountActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_account_name, "field 'mAccountName'");
    target.mAccountName = finder.castView(view, R.id.et_account_name, "field 'mAccountName'");
    view = finder.findRequiredView(source, R.id.tv_kaihuhang, "field 'mOpenAccountBank'");
    target.mOpenAccountBank = finder.castView(view, R.id.tv_kaihuhang, "field 'mOpenAccountBank'");
    view = finder.findRequiredView(source, R.id.et_settlement_number, "field 'mSettlementNumber'");
    target.mSettlementNumber = finder.castView(view, R.id.et_settlement_number, "field 'mSettlementNumber'");
    view = finder.findRequiredView(source, R.id.rl_kaihuhang_layout, "method 'mKaiHuHangItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.mKaiHuHangItem();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_account, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.next();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mAccountName = null;
    target.mOpenAccountBank = null;
    target.mSettlementNumber = null;
  }
}
