/*
 * Binds and releases the two view fields of MemberManagerActivity for ButterKnife, on top of the
 * base activity's binder. bind lets the superclass bind its own views first, then finds each view
 * by id and casts it to the field's type. unbind calls the superclass and clears the same fields.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class MemberManagerActivity$$ViewBinder<T extends MemberManagerActivity> extends BaseActivity$$ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so this
        // field is never left null after binding.
        view = finder.findRequiredView(source, R.id.ll_member_manage1, "field 'll_member_manage'");
        target.ll_member_manage = finder.castView(view, R.id.ll_member_manage1, "field 'll_member_manage'");
        view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.ll_member_manage = null;
        target.right_iv = null;
    }

}
