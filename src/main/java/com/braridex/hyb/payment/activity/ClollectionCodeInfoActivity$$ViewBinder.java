/*
 * Connects the collection-code screen's views to ClollectionCodeInfoActivity fields through Butter
 * Knife. The superclass binding runs first, so BaseActivity's own views are set before these. bind
 * looks up each id in source, casts the view to the field's declared type, stores it on target,
 * and attaches a debounced click handler to the save button. unbind clears the same thirteen
 * fields after the superclass unbinds. The ids, field names and description strings must stay in
 * step with the @Bind and @OnClick annotations in the activity.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ClollectionCodeInfoActivity$$ViewBinder<T extends ClollectionCodeInfoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field in that error. A layout missing any of these ids therefore fails at bind time
        // rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
        // castView checks the view against the field's type, so changing a field's type without
        // changing the layout widget fails here when the screen is bound.
        target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
        view = finder.findRequiredView(source, R.id.tv_serial_number, "field 'tv_serial_number'");
        target.tv_serial_number = finder.castView(view, R.id.tv_serial_number, "field 'tv_serial_number'");
        view = finder.findRequiredView(source, R.id.tv_stores_owned, "field 'tv_stores_owned'");
        target.tv_stores_owned = finder.castView(view, R.id.tv_stores_owned, "field 'tv_stores_owned'");
        view = finder.findRequiredView(source, R.id.iv_collection_qr_code, "field 'iv_collection_qr_code'");
        target.iv_collection_qr_code = finder.castView(view, R.id.iv_collection_qr_code, "field 'iv_collection_qr_code'");
        // The description names both the field and saveToAlbum because this one view serves both,
        // and the same view reference is reused for the listener below.
        view = finder.findRequiredView(source, R.id.btn_save_image, "field 'btn_save_image' and method 'saveToAlbum'");
        target.btn_save_image = finder.castView(view, R.id.btn_save_image, "field 'btn_save_image'");
        // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a
        // fast double tap calls saveToAlbum once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveToAlbum();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_code_qr, "field 'tv_code_qr'");
        target.tv_code_qr = finder.castView(view, R.id.tv_code_qr, "field 'tv_code_qr'");
        view = finder.findRequiredView(source, R.id.tv_scan_equipment, "field 'tv_scan_equipment'");
        target.tv_scan_equipment = finder.castView(view, R.id.tv_scan_equipment, "field 'tv_scan_equipment'");
        view = finder.findRequiredView(source, R.id.tv_equip_name, "field 'tv_equip_name'");
        target.tv_equip_name = finder.castView(view, R.id.tv_equip_name, "field 'tv_equip_name'");
        view = finder.findRequiredView(source, R.id.tv_sn_name, "field 'tv_sn_name'");
        target.tv_sn_name = finder.castView(view, R.id.tv_sn_name, "field 'tv_sn_name'");
        view = finder.findRequiredView(source, R.id.tv_isDocking, "field 'tv_isDocking'");
        target.tv_isDocking = finder.castView(view, R.id.tv_isDocking, "field 'tv_isDocking'");
        view = finder.findRequiredView(source, R.id.ll_save_code, "field 'll_save_code'");
        target.ll_save_code = finder.castView(view, R.id.ll_save_code, "field 'll_save_code'");
        view = finder.findRequiredView(source, R.id.ll_isReward, "field 'll_isReward'");
        target.ll_isReward = finder.castView(view, R.id.ll_isReward, "field 'll_isReward'");
        view = finder.findRequiredView(source, R.id.ll_skip_reward, "field 'll_skip_reward'");
        target.ll_skip_reward = finder.castView(view, R.id.ll_skip_reward, "field 'll_skip_reward'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing each field drops the activity's references to its views; after unbind,
        // dereferencing any of these fields throws NullPointerException.
        target.tv_shop_name = null;
        target.tv_serial_number = null;
        target.tv_stores_owned = null;
        target.iv_collection_qr_code = null;
        target.btn_save_image = null;
        target.tv_code_qr = null;
        target.tv_scan_equipment = null;
        target.tv_equip_name = null;
        target.tv_sn_name = null;
        target.tv_isDocking = null;
        target.ll_save_code = null;
        target.ll_isReward = null;
        target.ll_skip_reward = null;
    }
}
