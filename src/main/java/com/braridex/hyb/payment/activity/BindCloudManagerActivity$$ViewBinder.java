/*
 * Binds BindCloudManagerActivity's swipe container, list and empty-state layout to views found in
 * the source, after the base binder has bound its own fields. bind looks up each required view by
 * id and casts it to the field's type, and unbind clears the same three fields after the base
 * unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class BindCloudManagerActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.BindCloudManagerActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup fails when the id is absent instead of leaving the field null, and the
    // quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.lv_query_cloud, "field 'mySwipe'");
    target.mySwipe = finder.castView(view, R.id.lv_query_cloud, "field 'mySwipe'");
    view = finder.findRequiredView(source, R.id.lv_cloud, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_cloud, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_no_code_layout, "field 'll_no_code_layout'");
    target.ll_no_code_layout = finder.castView(view, R.id.ll_no_code_layout, "field 'll_no_code_layout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mySwipe = null;
    target.listView = null;
    target.ll_no_code_layout = null;
  }
}
