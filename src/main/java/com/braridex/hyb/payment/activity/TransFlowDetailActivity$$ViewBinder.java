/*
 * Connects the detail screen's twelve view fields to their layout views, and clears them again
 * when the screen is unbound. bind first lets the parent binder fill the inherited fields. It then
 * looks up each id in source and casts the view to the field's declared type. unbind undoes this
 * by nulling the same fields after the parent's unbind has run.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class TransFlowDetailActivity$$ViewBinder<T extends com.braridex.hyb.payment.activity.TransFlowDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup passes a field description, so a missing id can be reported by field name. Every
   * view here goes through findRequiredView, so a layout without any of these ids makes binding
   * throw instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local holds each looked-up view just long enough for the cast on the next line.
    View view;
    view = finder.findRequiredView(source, R.id.ll_normal_trade, "field 'll_normal_trade'");
    target.ll_normal_trade = (LinearLayout) finder.castView(view, R.id.ll_normal_trade, "field 'll_normal_trade'");
    view = finder.findRequiredView(source, R.id.tv_transAmount, "field 'tv_transAmount'");
    target.tv_transAmount = (TextView) finder.castView(view, R.id.tv_transAmount, "field 'tv_transAmount'");
    view = finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = (TextView) finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'");
    view = finder.findRequiredView(source, R.id.tv_payChannel, "field 'tv_payChannel'");
    target.tv_payChannel = (TextView) finder.castView(view, R.id.tv_payChannel, "field 'tv_payChannel'");
    view = finder.findRequiredView(source, R.id.tv_transDate, "field 'tv_transDate'");
    target.tv_transDate = (TextView) finder.castView(view, R.id.tv_transDate, "field 'tv_transDate'");
    view = finder.findRequiredView(source, R.id.tv_tid, "field 'tv_tid'");
    target.tv_tid = (TextView) finder.castView(view, R.id.tv_tid, "field 'tv_tid'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = (TextView) finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.ll_tid_code, "field 'll_tid_code'");
    target.ll_tid_code = (LinearLayout) finder.castView(view, R.id.ll_tid_code, "field 'll_tid_code'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_refund_time, "field 'tv_refund_time'");
    target.tv_refund_time = (TextView) finder.castView(view, R.id.tv_refund_time, "field 'tv_refund_time'");
    view = finder.findRequiredView(source, R.id.ll_refund_data, "field 'll_refund_data'");
    target.ll_refund_data = (LinearLayout) finder.castView(view, R.id.ll_refund_data, "field 'll_refund_data'");
    // tv_right is bound like the others, and the activity later turns it into the refund action.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
    target.tv_right = (TextView) finder.castView(view, R.id.tv_right, "field 'tv_right'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each field stops the target from holding views after unbinding. This list matches
    // bind one for one, so a field added there needs a matching line here.
    target.ll_normal_trade = null;
    target.tv_transAmount = null;
    target.tv_orderNo = null;
    target.tv_payChannel = null;
    target.tv_transDate = null;
    target.tv_tid = null;
    target.tv_order_status = null;
    target.ll_tid_code = null;
    target.tv_desc = null;
    target.tv_refund_time = null;
    target.ll_refund_data = null;
    target.tv_right = null;
  }
}
