/*
 * Binds the card details screen's four display views to the activity's fields and wires its back
 * and remove clicks to the activity's methods, after the base binder runs. Each required view is
 * found by id and cast to its field's type. The clickable views get debouncing listeners, and
 * unbind nulls only the four fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class NoCardPayRemoveCardActivity$$ViewBinder<T extends NoCardPayRemoveCardActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'mBankCardIcon'");
    target.mBankCardIcon = (ImageView) finder.castView(view, R.id.iv_bank_icon, "field 'mBankCardIcon'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'mBankCardName'");
    target.mBankCardName = (TextView) finder.castView(view, R.id.tv_bank_name, "field 'mBankCardName'");
    view = finder.findRequiredView(source, R.id.tv_bankCard_type, "field 'mCardType'");
    target.mCardType = (TextView) finder.castView(view, R.id.tv_bankCard_type, "field 'mCardType'");
    view = finder.findRequiredView(source, R.id.tv_bankCard_number, "field 'mCardNumber'");
    target.mCardNumber = (TextView) finder.castView(view, R.id.tv_bankCard_number, "field 'mCardNumber'");
    // The back and remove views are bound only for their clicks, so they have no fields and unbind
    // leaves them alone.
    view = finder.findRequiredView(source, R.id.ll_titlebar_back, "method 'll_titlebar_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_titlebar_back();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_remove_card, "method 'iv_remove_card'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_remove_card();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields releases the views; the listeners set in bind stay on the views.
    target.mBankCardIcon = null;
    target.mBankCardName = null;
    target.mCardType = null;
    target.mCardNumber = null;
  }
}
