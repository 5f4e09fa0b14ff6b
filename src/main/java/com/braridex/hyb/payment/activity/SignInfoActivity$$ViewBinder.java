/*
 * Binds SignInfoActivity's seven value text views, seven row layouts and seven plain views,
 * numbered 1 to 7 so that each index forms one group of label, row and divider. Inherited fields
 * are bound by the base binder before these. Each view is required, so the layout must contain all
 * twenty-one ids. unbind nulls every one of these fields after the base class unbinds, so the
 * activity keeps no views after teardown.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class SignInfoActivity$$ViewBinder<T extends SignInfoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass runs first so that inherited fields are bound before the subclass fields.
        super.bind(finder, target, source);

        View view;
        // The info views receive the value text that showInfo sets.
        view = finder.findRequiredView(source, R.id.info_1, "field 'info_1'");
        target.info_1 = finder.castView(view, R.id.info_1, "field 'info_1'");
        view = finder.findRequiredView(source, R.id.info_2, "field 'info_2'");
        target.info_2 = finder.castView(view, R.id.info_2, "field 'info_2'");
        view = finder.findRequiredView(source, R.id.info_3, "field 'info_3'");
        target.info_3 = finder.castView(view, R.id.info_3, "field 'info_3'");
        view = finder.findRequiredView(source, R.id.info_4, "field 'info_4'");
        target.info_4 = finder.castView(view, R.id.info_4, "field 'info_4'");
        view = finder.findRequiredView(source, R.id.info_5, "field 'info_5'");
        target.info_5 = finder.castView(view, R.id.info_5, "field 'info_5'");
        view = finder.findRequiredView(source, R.id.info_6, "field 'info_6'");
        target.info_6 = finder.castView(view, R.id.info_6, "field 'info_6'");
        view = finder.findRequiredView(source, R.id.info_7, "field 'info_7'");
        target.info_7 = finder.castView(view, R.id.info_7, "field 'info_7'");
        // The row containers are the views whose visibility showInfo switches.
        view = finder.findRequiredView(source, R.id.rl_info_1, "field 'rl_info_1'");
        target.rl_info_1 = finder.castView(view, R.id.rl_info_1, "field 'rl_info_1'");
        view = finder.findRequiredView(source, R.id.rl_info_2, "field 'rl_info_2'");
        target.rl_info_2 = finder.castView(view, R.id.rl_info_2, "field 'rl_info_2'");
        view = finder.findRequiredView(source, R.id.rl_info_3, "field 'rl_info_3'");
        target.rl_info_3 = finder.castView(view, R.id.rl_info_3, "field 'rl_info_3'");
        view = finder.findRequiredView(source, R.id.rl_info_4, "field 'rl_info_4'");
        target.rl_info_4 = finder.castView(view, R.id.rl_info_4, "field 'rl_info_4'");
        view = finder.findRequiredView(source, R.id.rl_info_5, "field 'rl_info_5'");
        target.rl_info_5 = finder.castView(view, R.id.rl_info_5, "field 'rl_info_5'");
        view = finder.findRequiredView(source, R.id.rl_info_6, "field 'rl_info_6'");
        target.rl_info_6 = finder.castView(view, R.id.rl_info_6, "field 'rl_info_6'");
        view = finder.findRequiredView(source, R.id.rl_info_7, "field 'rl_info_7'");
        target.rl_info_7 = finder.castView(view, R.id.rl_info_7, "field 'rl_info_7'");
        // The view1 to view7 fields are declared as plain View, so the found view is assigned
        // directly without castView.
        view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view1 = view;
        view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view2 = view;
        view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
        target.view3 = view;
        view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
        target.view4 = view;
        view = finder.findRequiredView(source, R.id.view5, "field 'view5'");
        target.view5 = view;
        view = finder.findRequiredView(source, R.id.view6, "field 'view6'");
        target.view6 = view;
        view = finder.findRequiredView(source, R.id.view7, "field 'view7'");
        target.view7 = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling every bound field here lets the views be released together with the activity's
        // layout.
        target.info_1 = null;
        target.info_2 = null;
        target.info_3 = null;
        target.info_4 = null;
        target.info_5 = null;
        target.info_6 = null;
        target.info_7 = null;
        target.rl_info_1 = null;
        target.rl_info_2 = null;
        target.rl_info_3 = null;
        target.rl_info_4 = null;
        target.rl_info_5 = null;
        target.rl_info_6 = null;
        target.rl_info_7 = null;
        target.view1 = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
        target.view5 = null;
        target.view6 = null;
        target.view7 = null;
    }
}
