/*
 * Binds EquipRewardActivity's thirteen view fields after the base binder runs, and nulls the same
 * thirteen on unbind. They cover the header, the device image, the back icon, three text rows, the
 * progress bar, the instruction text and five status panels. The activity itself decides which
 * panel to show. It registers no click listeners, because the activity sets the back icon's
 * listener in its own initView. findRequiredView throws if a view id is missing from the inflated
 * layout, and castView throws if the view's class does not fit the field's type. So a layout
 * change shows up as a failure at bind time, not as a null field later when initView sets text or
 * visibility.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class EquipRewardActivity$$ViewBinder<T extends EquipRewardActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header field is bound to the shared title-bar id, not to an id named after the field.
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_titlebar_back_title, "field 'tv_head'");
    view = finder.findRequiredView(source, R.id.iv_equip, "field 'iv_equip'");
    target.iv_equip = finder.castView(view, R.id.iv_equip, "field 'iv_equip'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_equip_sn, "field 'tv_equip_sn'");
    target.tv_equip_sn = finder.castView(view, R.id.tv_equip_sn, "field 'tv_equip_sn'");
    view = finder.findRequiredView(source, R.id.tv_start_money, "field 'tv_start_money'");
    target.tv_start_money = finder.castView(view, R.id.tv_start_money, "field 'tv_start_money'");
    view = finder.findRequiredView(source, R.id.tv_all_money, "field 'tv_all_money'");
    target.tv_all_money = finder.castView(view, R.id.tv_all_money, "field 'tv_all_money'");
    view = finder.findRequiredView(source, R.id.tv_instruction1, "field 'tv_instruction1'");
    target.tv_instruction1 = finder.castView(view, R.id.tv_instruction1, "field 'tv_instruction1'");
    // The field name and the view id differ here, so renaming either one means updating both the
    // binder and the annotation.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    // Each of these five layouts is one status panel. isSettleReward in the activity makes at most
    // one of them visible.
    view = finder.findRequiredView(source, R.id.ll_equip_no_active, "field 'll_equip_no_active'");
    target.ll_equip_no_active = finder.castView(view, R.id.ll_equip_no_active, "field 'll_equip_no_active'");
    view = finder.findRequiredView(source, R.id.ll_equip_active, "field 'll_equip_active'");
    target.ll_equip_active = finder.castView(view, R.id.ll_equip_active, "field 'll_equip_active'");
    view = finder.findRequiredView(source, R.id.ll_reward_setting, "field 'll_reward_setting'");
    target.ll_reward_setting = finder.castView(view, R.id.ll_reward_setting, "field 'll_reward_setting'");
    view = finder.findRequiredView(source, R.id.ll_reward_settled, "field 'll_reward_settled'");
    target.ll_reward_settled = finder.castView(view, R.id.ll_reward_settled, "field 'll_reward_settled'");
    view = finder.findRequiredView(source, R.id.ll_equip_no_standard, "field 'll_equip_no_standard'");
    target.ll_equip_no_standard = finder.castView(view, R.id.ll_equip_no_standard, "field 'll_equip_no_standard'");
  }

  /**
   * Every field is cleared after the base unbind, so no view of this activity is held after it is
   * torn down.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_head = null;
    target.iv_equip = null;
    target.iv_back = null;
    target.tv_equip_sn = null;
    target.tv_start_money = null;
    target.tv_all_money = null;
    target.tv_instruction1 = null;
    target.mProgressBar = null;
    target.ll_equip_no_active = null;
    target.ll_equip_active = null;
    target.ll_reward_setting = null;
    target.ll_reward_settled = null;
    target.ll_equip_no_standard = null;
  }
}
