/*
 * Wires MerchantAddMachineActivity's view fields to the views in its layout and routes taps on the
 * commit button to addMachineCommit. bind first lets the BaseActivity binder set the inherited
 * fields. It then looks up each id, casts the view to the field's type and assigns it. unbind
 * clears the same fields after the parent has cleared its own.
 */
package com.braridex.hyb.payment.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;
import com.braridex.hyb.payment.view.UploadImageView;
import com.zhy.autolayout.AutoLinearLayout;

public class MerchantAddMachineActivity$$ViewBinder<T extends MerchantAddMachineActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so inherited views are bound before this class's own
        // fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails, quoting the description string, when the id is absent from
        // source, so every id looked up here must exist in the layout. castView quotes the same
        // string when the view's type does not match.
        view = (View) finder.findRequiredView(source, R.id.et_merchant_mid, "field 'mMerchantMid'");
        target.mMerchantMid = (EditText) finder.castView(view, R.id.et_merchant_mid, "field 'mMerchantMid'");
        view = (View) finder.findRequiredView(source, R.id.sp_mid_selsect, "field 'mSelectSp'");
        target.mSelectSp = (AppCompatSpinner) finder.castView(view, R.id.sp_mid_selsect, "field 'mSelectSp'");
        view = (View) finder.findRequiredView(source, R.id.ll_sp_view, "field 'mSpView'");
        target.mSpView = (AutoLinearLayout) finder.castView(view, R.id.ll_sp_view, "field 'mSpView'");
        view = (View) finder.findRequiredView(source, R.id.et_sn_number, "field 'mTerminalNumber'");
        // The view under et_sn_number is cast to a spinner, so the layout must hold an
        // AppCompatSpinner at that id.
        target.mTerminalNumber = (AppCompatSpinner) finder.castView(view, R.id.et_sn_number, "field 'mTerminalNumber'");
        view = (View) finder.findRequiredView(source, R.id.et_unit_type, "field 'mUnitType'");
        target.mUnitType = (AppCompatSpinner) finder.castView(view, R.id.et_unit_type, "field 'mUnitType'");
        view = (View) finder.findRequiredView(source, R.id.sp_province, "field 'mProvince'");
        target.mProvince = (AppCompatSpinner) finder.castView(view, R.id.sp_province, "field 'mProvince'");
        view = (View) finder.findRequiredView(source, R.id.sp_city, "field 'mCity'");
        target.mCity = (AppCompatSpinner) finder.castView(view, R.id.sp_city, "field 'mCity'");
        view = (View) finder.findRequiredView(source, R.id.uli_add_machine, "field 'mUploadImageView'");
        target.mUploadImageView = (UploadImageView) finder.castView(view, R.id.uli_add_machine, "field 'mUploadImageView'");
        // The commit button gets no field; only its click is wired.
        view = (View) finder.findRequiredView(source, R.id.bnt_add_machine_commit, "method 'addMachineCommit'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // addMachineCommit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.addMachineCommit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Dropping these references lets the views be collected once the activity is done with
        // them. The commit button has no field to clear.
        super.unbind(target);
        target.mMerchantMid = null;
        target.mSelectSp = null;
        target.mSpView = null;
        target.mTerminalNumber = null;
        target.mUnitType = null;
        target.mProvince = null;
        target.mCity = null;
        target.mUploadImageView = null;
    }
}
