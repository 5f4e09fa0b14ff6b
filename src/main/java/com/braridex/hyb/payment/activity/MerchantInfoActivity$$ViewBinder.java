/*
 * Binds the nine text views of a MerchantInfoActivity to the views with ids info_1 to info_9,
 * after the base binder has bound its own fields. It clears the same nine fields again on unbind.
 * bind has to run once the layout is in place, because each lookup is required and needs its view
 * to be present.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class MerchantInfoActivity$$ViewBinder<T extends MerchantInfoActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup passes a description of the field, so a missing id or a wrong view type stops
   * binding with an error that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.info_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.info_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.info_2, "field 'tv_2'");
    target.tv_2 = finder.castView(view, R.id.info_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.info_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.info_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.info_4, "field 'tv_4'");
    target.tv_4 = finder.castView(view, R.id.info_4, "field 'tv_4'");
    view = finder.findRequiredView(source, R.id.info_5, "field 'tv_5'");
    target.tv_5 = finder.castView(view, R.id.info_5, "field 'tv_5'");
    view = finder.findRequiredView(source, R.id.info_6, "field 'tv_6'");
    target.tv_6 = finder.castView(view, R.id.info_6, "field 'tv_6'");
    view = finder.findRequiredView(source, R.id.info_7, "field 'tv_7'");
    target.tv_7 = finder.castView(view, R.id.info_7, "field 'tv_7'");
    view = finder.findRequiredView(source, R.id.info_8, "field 'tv_8'");
    target.tv_8 = finder.castView(view, R.id.info_8, "field 'tv_8'");
    view = finder.findRequiredView(source, R.id.info_9, "field 'tv_9'");
    target.tv_9 = finder.castView(view, R.id.info_9, "field 'tv_9'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, then all nine of this class's, so the activity stops
    // holding any bound view.
    super.unbind(target);

    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.tv_7 = null;
    target.tv_8 = null;
    target.tv_9 = null;
  }
}
