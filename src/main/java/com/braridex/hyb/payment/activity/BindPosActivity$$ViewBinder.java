/*
 * Binds BindPosActivity's title view and MID input field, and routes clicks on the back view to
 * llBack and on the bind button to bindPos. Clicks go through DebouncingOnClickListener, which
 * ignores repeated clicks in quick succession. unbind clears only the two fields, and the click
 * listeners stay attached to their views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class BindPosActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.BindPosActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.ed_bind_pos, "field 'ed_bind_pos'");
    target.ed_bind_pos = finder.castView(view, R.id.ed_bind_pos, "field 'ed_bind_pos'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.llBack();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_bind_pos, "method 'bindPos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.bindPos();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tv_head = null;
    target.ed_bind_pos = null;
  }
}
