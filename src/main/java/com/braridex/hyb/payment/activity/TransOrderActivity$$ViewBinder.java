/*
 * Wires TransOrderActivity to its layout. It binds the two date text views, the count and amount
 * text views and the pull-to-refresh list, and attaches click listeners that call pickStartDate,
 * pickEndDate and resetData. The base binder runs first, so inherited fields are bound before
 * these ones. unbind clears the five fields but leaves the click listeners in place on the views.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class TransOrderActivity$$ViewBinder<T extends TransOrderActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.start_date, "field 'tv_start_date' and method 'pickStartDate'");
    target.tv_start_date = finder.castView(view, R.id.start_date, "field 'tv_start_date'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
    // handling the current one, so a quick double tap opens only one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.end_date, "field 'tv_end_date' and method 'pickEndDate'");
    target.tv_end_date = finder.castView(view, R.id.end_date, "field 'tv_end_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.trans_order_total_num_text, "field 'num'");
    target.num = finder.castView(view, R.id.trans_order_total_num_text, "field 'num'");
    view = finder.findRequiredView(source, R.id.trans_order_total_amount_text, "field 'money'");
    target.money = finder.castView(view, R.id.trans_order_total_amount_text, "field 'money'");
    view = finder.findRequiredView(source, R.id.trans_order_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.trans_order_listview, "field 'mListView'");
    // The reset view gets only a click handler and no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.reset, "method 'resetData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.resetData();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_start_date = null;
    target.tv_end_date = null;
    target.num = null;
    target.money = null;
    target.mListView = null;
  }
}
