/*
 * Binds ten views from the activity's layout to the activity's fields by resource id and routes
 * taps on the next button to baseNext(). bind first lets the parent binder set the fields it
 * handles, then looks up each required view and casts it to the field's declared type. unbind
 * undoes the parent's work first and then sets the same ten fields back to null.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class FavorableMerchantBaseActivity$$ViewBinder<T extends FavorableMerchantBaseActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the fields it handles are set before the ones below.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted text
    // names the field in the error.
    view = finder.findRequiredView(source, R.id.et_manage_name, "field 'mManageName'");
    // castView converts the found View to the field's declared type, here EditText for
    // mManageName.
    target.mManageName = finder.castView(view, R.id.et_manage_name, "field 'mManageName'");
    view = finder.findRequiredView(source, R.id.sp_province, "field 'mProvince'");
    target.mProvince = finder.castView(view, R.id.sp_province, "field 'mProvince'");
    view = finder.findRequiredView(source, R.id.sp_city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.sp_city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.et_profession_content, "field 'mProfessionContent'");
    target.mProfessionContent = finder.castView(view, R.id.et_profession_content, "field 'mProfessionContent'");
    view = finder.findRequiredView(source, R.id.et_terminal_number, "field 'mTerminalNumber'");
    target.mTerminalNumber = finder.castView(view, R.id.et_terminal_number, "field 'mTerminalNumber'");
    view = finder.findRequiredView(source, R.id.et_detil_address, "field 'mDetilAddress'");
    target.mDetilAddress = finder.castView(view, R.id.et_detil_address, "field 'mDetilAddress'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.et_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.sp_SIM_type, "field 'mSIMType'");
    target.mSIMType = finder.castView(view, R.id.sp_SIM_type, "field 'mSIMType'");
    view = finder.findRequiredView(source, R.id.et_unit_type, "field 'mUnitType'");
    target.mUnitType = finder.castView(view, R.id.et_unit_type, "field 'mUnitType'");
    view = finder.findRequiredView(source, R.id.ll_tid_layout, "field 'mTidLayout'");
    target.mTidLayout = finder.castView(view, R.id.ll_tid_layout, "field 'mTidLayout'");
    // Only a click listener is attached here; the button is not kept in any field.
    view = finder.findRequiredView(source, R.id.btn_next_base, "method 'baseNext'");
    // The debouncing listener drops repeated taps that arrive before it re-enables itself, so one
    // double tap calls baseNext only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.baseNext();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // The button's click listener is not removed here; only the ten view fields are nulled.
    target.mManageName = null;
    target.mProvince = null;
    target.mCity = null;
    target.mProfessionContent = null;
    target.mTerminalNumber = null;
    target.mDetilAddress = null;
    target.mPhone = null;
    target.mSIMType = null;
    target.mUnitType = null;
    target.mTidLayout = null;
  }
}
