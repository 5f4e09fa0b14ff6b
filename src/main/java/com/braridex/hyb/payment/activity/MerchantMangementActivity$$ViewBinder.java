/*
 * Binds the two filter spinners, the search text field and the pull-to-refresh list of a
 * MerchantMangementActivity, after the base binder's fields. It also hooks the search button to
 * target.search(). unbind clears only the four stored fields.
 */
package com.braridex.hyb.payment.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;

public class MerchantMangementActivity$$ViewBinder<T extends MerchantMangementActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sp_manger_class, "field 'mMangerClass'");
    target.mMangerClass = finder.<AppCompatSpinner>castView(view, R.id.sp_manger_class, "field 'mMangerClass'");
    view = finder.findRequiredView(source, R.id.sp_approval_status, "field 'mApprovalStatus'");
    target.mApprovalStatus = finder.<AppCompatSpinner>castView(view, R.id.sp_approval_status, "field 'mApprovalStatus'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mContent'");
    target.mContent = finder.<EditText>castView(view, R.id.et_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.lv_merchant_mangement, "field 'mListView'");
    target.mListView = finder.<PullToRefreshListView>castView(view, R.id.lv_merchant_mangement, "field 'mListView'");
    // The button is looked up only to attach a click listener and is not kept in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap runs search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mMangerClass = null;
    target.mApprovalStatus = null;
    target.mContent = null;
    target.mListView = null;
  }
}
