/*
 * Butter Knife binder that fills CodeLoginActivity's six view fields after BaseActivity's binding
 * and nulls them after the superclass unbinds. No click handlers are bound here, because
 * CodeLoginActivity attaches its listeners in initView; that means these fields must be bound
 * before initView runs.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class CodeLoginActivity$$ViewBinder<T extends CodeLoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The field tv_head is bound to the title bar's back-title id, not to an id of the same
        // name, so renaming that id in the title bar layout breaks this binding.
        view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'tv_head'");
        target.tv_head = finder.castView(view, R.id.tv_titlebar_back_title, "field 'tv_head'");
        view = finder.findRequiredView(source, R.id.iv_isAgree, "field 'iv_isAgree'");
        target.iv_isAgree = finder.castView(view, R.id.iv_isAgree, "field 'iv_isAgree'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement'");
        target.tv_agreement = finder.castView(view, R.id.tv_agreement, "field 'tv_agreement'");
        view = finder.findRequiredView(source, R.id.tv_tele, "field 'tv_tele'");
        target.tv_tele = finder.castView(view, R.id.tv_tele, "field 'tv_tele'");
        view = finder.findRequiredView(source, R.id.et_tel, "field 'et_tel'");
        target.et_tel = finder.castView(view, R.id.et_tel, "field 'et_tel'");
        view = finder.findRequiredView(source, R.id.bt_get_message, "field 'bt_get_message'");
        target.bt_get_message = finder.castView(view, R.id.bt_get_message, "field 'bt_get_message'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Each field cleared here matches one bound above, so adding a field means adding it in
        // both methods.
        target.tv_head = null;
        target.iv_isAgree = null;
        target.tv_agreement = null;
        target.tv_tele = null;
        target.et_tel = null;
        target.bt_get_message = null;
    }
}
