/*
 * Binds the store-info activity's layout views to its fields with ButterKnife's Finder, and
 * releases them again. bind first lets the base binder set its own fields. It then looks up each
 * view by resource id, casts it to the field's declared type and assigns it. The industry row also
 * gets a debounced click handler that calls hangye(). unbind runs the base unbind and then sets
 * every field bound here back to null, so a field added to bind needs a matching null in unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class NewCompanyStoerInfoAt$$ViewBinder<T extends NewCompanyStoerInfoAt> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is missing from the inflated
   * layout, so every id listed here has to exist there; the description names the field that
   * needed the view.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in the base activity are set before this
    // class's own fields.
    super.bind(finder, target, source);

    // One view variable is reused for every lookup. Each find is followed by castView, which
    // converts the view to the field's type, for example TextView for title and EditText for
    // tv_license_end.
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_titlebar_back_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_titlebar_back, "field 'll_titlebar_back'");
    target.ll_titlebar_back = finder.castView(view, R.id.ll_titlebar_back, "field 'll_titlebar_back'");
    view = finder.findRequiredView(source, R.id.et_store_name, "field 'et_store_name'");
    target.et_store_name = finder.castView(view, R.id.et_store_name, "field 'et_store_name'");
    view = finder.findRequiredView(source, R.id.et_merchant_name, "field 'et_merchant_name'");
    target.et_merchant_name = finder.castView(view, R.id.et_merchant_name, "field 'et_merchant_name'");
    view = finder.findRequiredView(source, R.id.et_business_address, "field 'mBusinessAddress'");
    target.mBusinessAddress = finder.castView(view, R.id.et_business_address, "field 'mBusinessAddress'");
    // The description names both a field and a method because this one view feeds the mIndustry
    // field and also the click binding set just below it.
    view = finder.findRequiredView(source, R.id.rl_hangye, "field 'mIndustry' and method 'hangye'");
    target.mIndustry = finder.castView(view, R.id.rl_hangye, "field 'mIndustry'");
    // DebouncingOnClickListener ignores further taps until the current click has been handled,
    // which keeps a burst of taps from starting the industry screen several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hangye();
        }
      });
    view = finder.findRequiredView(source, R.id.et_operating_address, "field 'et_operating_address'");
    target.et_operating_address = finder.castView(view, R.id.et_operating_address, "field 'et_operating_address'");
    view = finder.findRequiredView(source, R.id.et_bus_license_num, "field 'et_bus_license_num'");
    target.et_bus_license_num = finder.castView(view, R.id.et_bus_license_num, "field 'et_bus_license_num'");
    view = finder.findRequiredView(source, R.id.tv_hangye_name, "field 'mHangyeName'");
    target.mHangyeName = finder.castView(view, R.id.tv_hangye_name, "field 'mHangyeName'");
    view = finder.findRequiredView(source, R.id.img_idcard_z, "field 'img_idcard_z'");
    target.img_idcard_z = finder.castView(view, R.id.img_idcard_z, "field 'img_idcard_z'");
    view = finder.findRequiredView(source, R.id.img_idcard_f, "field 'img_idcard_f'");
    target.img_idcard_f = finder.castView(view, R.id.img_idcard_f, "field 'img_idcard_f'");
    view = finder.findRequiredView(source, R.id.img_yyzz, "field 'img_yyzz'");
    target.img_yyzz = finder.castView(view, R.id.img_yyzz, "field 'img_yyzz'");
    view = finder.findRequiredView(source, R.id.img_account_opening_certificate, "field 'openCertificate'");
    target.openCertificate = finder.castView(view, R.id.img_account_opening_certificate, "field 'openCertificate'");
    view = finder.findRequiredView(source, R.id.btn_tj, "field 'btn_tj'");
    target.btn_tj = finder.castView(view, R.id.btn_tj, "field 'btn_tj'");
    view = finder.findRequiredView(source, R.id.bt_correct_sample, "field 'bt_correct_sample'");
    target.bt_correct_sample = finder.castView(view, R.id.bt_correct_sample, "field 'bt_correct_sample'");
    view = finder.findRequiredView(source, R.id.et_advice_note, "field 'et_advice_note'");
    target.et_advice_note = finder.castView(view, R.id.et_advice_note, "field 'et_advice_note'");
    view = finder.findRequiredView(source, R.id.iv_further_information, "field 'iv_further_information'");
    target.iv_further_information = finder.castView(view, R.id.iv_further_information, "field 'iv_further_information'");
    view = finder.findRequiredView(source, R.id.iv_further_information2, "field 'iv_further_information2'");
    target.iv_further_information2 = finder.castView(view, R.id.iv_further_information2, "field 'iv_further_information2'");
    view = finder.findRequiredView(source, R.id.tv_license_start, "field 'tv_license_start'");
    target.tv_license_start = finder.castView(view, R.id.tv_license_start, "field 'tv_license_start'");
    view = finder.findRequiredView(source, R.id.tv_license_end, "field 'tv_license_end'");
    target.tv_license_end = finder.castView(view, R.id.tv_license_end, "field 'tv_license_end'");
    view = finder.findRequiredView(source, R.id.rl_store, "field 'rl_store'");
    target.rl_store = finder.castView(view, R.id.rl_store, "field 'rl_store'");
    view = finder.findRequiredView(source, R.id.tv_remark_length, "field 'tv_remark_length'");
    target.tv_remark_length = finder.castView(view, R.id.tv_remark_length, "field 'tv_remark_length'");
  }

  /**
   * Runs the base unbind first, then clears each field bound above so the activity stops holding
   * the views; the click listener set on the industry row stays on that view.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.ll_titlebar_back = null;
    target.et_store_name = null;
    target.et_merchant_name = null;
    target.mBusinessAddress = null;
    target.mIndustry = null;
    target.et_operating_address = null;
    target.et_bus_license_num = null;
    target.mHangyeName = null;
    target.img_idcard_z = null;
    target.img_idcard_f = null;
    target.img_yyzz = null;
    target.openCertificate = null;
    target.btn_tj = null;
    target.bt_correct_sample = null;
    target.et_advice_note = null;
    target.iv_further_information = null;
    target.iv_further_information2 = null;
    target.tv_license_start = null;
    target.tv_license_end = null;
    target.rl_store = null;
    target.tv_remark_length = null;
  }
}
