/*
 * Wires the reset-password screen's views into a ReSetActivity after its layout is inflated. Each
 * required view is looked up by ID and cast into the matching field. The two eye icons and the
 * submit button get debounced click listeners that call showOrHidden, reShowOrHidden and commit.
 * The parent binder runs first in both bind and unbind, so base-class views are bound before these
 * and released before them.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ReSetActivity$$ViewBinder<T extends ReSetActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup, and the description string goes into the error
    // ButterKnife raises if an ID is not in the layout.
    View view;
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'mNewPwd'");
    target.mNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'mNewPwd'");
    view = finder.findRequiredView(source, R.id.et_reNew_Pwd, "field 'mReNewPwd'");
    target.mReNewPwd = finder.castView(view, R.id.et_reNew_Pwd, "field 'mReNewPwd'");
    view = finder.findRequiredView(source, R.id.iv_showOrhiden, "field 'mShowOrHiden' and method 'showOrHidden'");
    target.mShowOrHiden = finder.castView(view, R.id.iv_showOrhiden, "field 'mShowOrHiden'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOrHidden();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_reshowOrhiden, "field 'mReShowOrHiden' and method 'reShowOrHidden'");
    target.mReShowOrHiden = finder.castView(view, R.id.iv_reshowOrhiden, "field 'mReShowOrHiden'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reShowOrHidden();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit_server, "field 'mOk' and method 'commit'");
    target.mOk = finder.castView(view, R.id.btn_commit_server, "field 'mOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these fields drops the activity's references to the views, and nothing here removes
    // the click listeners set in bind.
    target.mNewPwd = null;
    target.mReNewPwd = null;
    target.mShowOrHiden = null;
    target.mReShowOrHiden = null;
    target.mOk = null;
  }
}
