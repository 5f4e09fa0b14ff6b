/*
 * Binds the card list screen's views to the activity's fields and wires its click handlers, after
 * the base binder has done its own binding. Each view is looked up by id, cast to the field's type
 * and stored on the target. The add-card, order, help-icon and back views also get a debouncing
 * listener that calls the matching activity method. unbind nulls the seven view fields but leaves
 * the listeners set in bind on the views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.member.lib.internal.PullToRefresh;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class NoCardPayListActivity$$ViewBinder<T extends NoCardPayListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so any fields it owns are set before this screen's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView raises an error if the id is missing from the inflated layout, and the
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_head, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lv_cardList, "field 'mCardList'");
    target.mCardList = (PullToRefresh) finder.castView(view, R.id.lv_cardList, "field 'mCardList'");
    view = finder.findRequiredView(source, R.id.ll_btn_addCard, "field 'mAddCard' and method 'll_btn_addCard'");
    target.mAddCard = (LinearLayout) finder.castView(view, R.id.ll_btn_addCard, "field 'mAddCard'");
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_btn_addCard();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_order, "field 'mSelectService' and method 'btn_order'");
    target.mSelectService = (Button) finder.castView(view, R.id.btn_order, "field 'mSelectService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_order();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_addIcon, "field 'mAddIcon'");
    target.mAddIcon = (ImageView) finder.castView(view, R.id.iv_addIcon, "field 'mAddIcon'");
    view = finder.findRequiredView(source, R.id.tv_addText, "field 'mAddText'");
    target.mAddText = (TextView) finder.castView(view, R.id.tv_addText, "field 'mAddText'");
    view = finder.findRequiredView(source, R.id.inlian_qrcode, "field 'mTitleIcon' and method 'title_image2'");
    target.mTitleIcon = (ImageView) finder.castView(view, R.id.inlian_qrcode, "field 'mTitleIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_image2();
      }
    });
    // The back view is bound only for its click, so it has no field and unbind does not touch it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the activity from holding views after unbinding; the base fields
    // are cleared by the super call above.
    target.mTitle = null;
    target.mCardList = null;
    target.mAddCard = null;
    target.mSelectService = null;
    target.mAddIcon = null;
    target.mAddText = null;
    target.mTitleIcon = null;
  }
}
