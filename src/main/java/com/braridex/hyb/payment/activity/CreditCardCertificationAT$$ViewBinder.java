/*
 * Binds the activity's layout views into its package-visible fields by resource id through
 * ButterKnife, and clears them again on unbind. bind lets the base binder fill the inherited
 * fields first, then looks up each of the sixteen ids in turn and casts the found view to the
 * declared type of its field. unbind mirrors this: it calls the base first and then sets the same
 * sixteen fields to null. The two methods are a pair, so a field added to one needs a matching
 * line in the other.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class CreditCardCertificationAT$$ViewBinder<T extends CreditCardCertificationAT> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each id goes through findRequiredView, which fails when the id is absent from the inflated
     * layout rather than leaving a null field. The quoted text only names the field in that
     * failure message, so a bad id shows up at bind time and not later as a NullPointerException.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The field tv_titlebar is filled from R.id.tv_titlebar_back_title, so the field name and
        // the id do not match; renaming either one means changing both the id and the message
        // string here.
        view = finder.findRequiredView(source, R.id.tv_titlebar_back_title, "field 'tv_titlebar'");
        target.tv_titlebar = finder.castView(view, R.id.tv_titlebar_back_title, "field 'tv_titlebar'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.ll_titlebar_back, "field 'll_titlebar_back'");
        target.ll_titlebar_back = finder.castView(view, R.id.ll_titlebar_back, "field 'll_titlebar_back'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.et_IDnumber, "field 'et_IDnumber'");
        target.et_IDnumber = finder.castView(view, R.id.et_IDnumber, "field 'et_IDnumber'");
        view = finder.findRequiredView(source, R.id.et_cardnumber, "field 'et_cardnumber'");
        target.et_cardnumber = finder.castView(view, R.id.et_cardnumber, "field 'et_cardnumber'");
        view = finder.findRequiredView(source, R.id.tv_bankname, "field 'tv_bankname'");
        target.tv_bankname = finder.castView(view, R.id.tv_bankname, "field 'tv_bankname'");
        view = finder.findRequiredView(source, R.id.img_idcard_z, "field 'img_idcard_z'");
        target.img_idcard_z = finder.castView(view, R.id.img_idcard_z, "field 'img_idcard_z'");
        view = finder.findRequiredView(source, R.id.img_idcard_f, "field 'img_idcard_f'");
        target.img_idcard_f = finder.castView(view, R.id.img_idcard_f, "field 'img_idcard_f'");
        view = finder.findRequiredView(source, R.id.img_idcard_sc, "field 'img_idcard_sc'");
        target.img_idcard_sc = finder.castView(view, R.id.img_idcard_sc, "field 'img_idcard_sc'");
        view = finder.findRequiredView(source, R.id.img_bankcard, "field 'img_bankcard'");
        target.img_bankcard = finder.castView(view, R.id.img_bankcard, "field 'img_bankcard'");
        view = finder.findRequiredView(source, R.id.img_bankpic, "field 'img_bankpic'");
        target.img_bankpic = finder.castView(view, R.id.img_bankpic, "field 'img_bankpic'");
        view = finder.findRequiredView(source, R.id.btn_tj, "field 'btn_tj'");
        target.btn_tj = finder.castView(view, R.id.btn_tj, "field 'btn_tj'");
        view = finder.findRequiredView(source, R.id.rel_cerifi, "field 'rel_cerifi'");
        target.rel_cerifi = finder.castView(view, R.id.rel_cerifi, "field 'rel_cerifi'");
        view = finder.findRequiredView(source, R.id.et_term_of_validity, "field 'et_term_of_validity'");
        target.et_term_of_validity = finder.castView(view, R.id.et_term_of_validity, "field 'et_term_of_validity'");
        view = finder.findRequiredView(source, R.id.et_number, "field 'et_number'");
        target.et_number = finder.castView(view, R.id.et_number, "field 'et_number'");
    }

    /**
     * After unbind the activity holds no references to its views, so code that runs later must not
     * touch these fields.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tv_titlebar = null;
        target.tv_right = null;
        target.ll_titlebar_back = null;
        target.et_name = null;
        target.et_IDnumber = null;
        target.et_cardnumber = null;
        target.tv_bankname = null;
        target.img_idcard_z = null;
        target.img_idcard_f = null;
        target.img_idcard_sc = null;
        target.img_bankcard = null;
        target.img_bankpic = null;
        target.btn_tj = null;
        target.rel_cerifi = null;
        target.et_term_of_validity = null;
        target.et_number = null;
    }
}
