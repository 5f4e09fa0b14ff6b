/*
 * Connects a TransactionDetailsActivity to its layout. bind looks up each required view by
 * resource id and casts it into the activity's matching field. It also attaches click handlers
 * that call finishActivity and onDateClick, and unbind clears the view fields again. Both methods
 * first run the BaseActivity binder, so the parent's bindings are set up and released along with
 * these. bind must run before the activity touches any bound field, and those fields are null
 * again after unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class TransactionDetailsActivity$$ViewBinder<T extends TransactionDetailsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings go first so fields declared higher in the hierarchy are ready before this
    // class's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // layout, so a layout edit that drops one of these ids breaks binding immediately rather than
    // later.
    view = finder.findRequiredView(source, R.id.tvDate_data_activity, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tvDate_data_activity, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.imgArrow_data_activity, "field 'mImgArrow'");
    target.mImgArrow = finder.castView(view, R.id.imgArrow_data_activity, "field 'mImgArrow'");
    view = finder.findRequiredView(source, R.id.tvTime_data_activity, "field 'mTvDateTop'");
    target.mTvDateTop = finder.castView(view, R.id.tvTime_data_activity, "field 'mTvDateTop'");
    view = finder.findRequiredView(source, R.id.selectDateParent_data_activity, "field 'mSelectDateParent'");
    target.mSelectDateParent = finder.castView(view, R.id.selectDateParent_data_activity, "field 'mSelectDateParent'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'mTvHead'");
    target.mTvHead = finder.castView(view, R.id.tv_head, "field 'mTvHead'");
    view = finder.findRequiredView(source, R.id.head_right_button, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.head_right_button, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.listView_transaction_details_activity, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.listView_transaction_details_activity, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.tvEmpty_transaction_details_activity, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tvEmpty_transaction_details_activity, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'finishActivity'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on back calls
    // finishActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tvDateParent_data_activity, "method 'onDateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Dropping the view references lets the views be collected once the activity is gone.
    target.mTvDate = null;
    target.mImgArrow = null;
    target.mTvDateTop = null;
    target.mSelectDateParent = null;
    target.mTvHead = null;
    target.mTvRight = null;
    target.mLv = null;
    target.mTvEmpty = null;
  }
}
