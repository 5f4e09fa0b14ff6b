/*
 * Wires MyWalletActivity to its layout: bind looks up three TextViews and five clickable views by
 * resource id, stores the TextViews in the activity's fields and routes each click to one activity
 * method. Superclass binding runs first in both directions, so views of the base activity are
 * handled before this class's own views. unbind only clears the three stored fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void unbind(T target) {
        // Only the three TextView fields are set to null. The click listeners stay attached to
        // their views, because those views are never stored in a field.
        super.unbind(target);
        target.total_assets = null;
        target.tv_my_cashbox = null;
        target.tv_my_balance = null;
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with a message naming 'total_assets' if the layout lacks the id.
        // castView then checks that the view really is a TextView.
        View R_id_total_assets = (View) finder.findRequiredView(source, R.id.total_assets, "field 'total_assets'");
        target.total_assets = (TextView) finder.castView(R_id_total_assets, R.id.total_assets, "field 'total_assets'");
        View R_id_tv_my_cashbox = (View) finder.findRequiredView(source, R.id.tv_my_cashbox, "field 'tv_my_cashbox'");
        target.tv_my_cashbox = (TextView) finder.castView(R_id_tv_my_cashbox, R.id.tv_my_cashbox, "field 'tv_my_cashbox'");
        View R_id_tv_my_balance = (View) finder.findRequiredView(source, R.id.tv_my_balance, "field 'tv_my_balance'");
        target.tv_my_balance = (TextView) finder.castView(R_id_tv_my_balance, R.id.tv_my_balance, "field 'tv_my_balance'");
        // This control has no field in the activity. It only gets a listener that forwards to
        // close().
        View R_id_btn_back = (View) finder.findRequiredView(source, R.id.btn_back, "method 'close'");
        // DebouncingOnClickListener drops a tap that comes too soon after the previous one, so a
        // fast double tap finishes the screen or starts the next activity only once.
        R_id_btn_back.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.close();
            }
        });
        View R_id_iv_help = (View) finder.findRequiredView(source, R.id.iv_help, "method 'webViewHelp'");
        R_id_iv_help.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.webViewHelp();
            }
        });
        View R_id_ll_my_cashbox = (View) finder.findRequiredView(source, R.id.ll_my_cashbox, "method 'myCashBox'");
        R_id_ll_my_cashbox.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.myCashBox();
            }
        });
        View R_id_ll_my_banlance = (View) finder.findRequiredView(source, R.id.ll_my_banlance, "method 'myBalanceInfo'");
        R_id_ll_my_banlance.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.myBalanceInfo();
            }
        });
        View R_id_ll_withdraw_trading = (View) finder.findRequiredView(source, R.id.ll_withdraw_trading, "method 'withDrawRecord'");
        R_id_ll_withdraw_trading.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.withDrawRecord();
            }
        });
    }
}
