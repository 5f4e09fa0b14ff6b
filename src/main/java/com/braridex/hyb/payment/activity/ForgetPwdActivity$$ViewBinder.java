/*
 * Attaches the password-recovery screen's nine views to the activity's fields by resource id and
 * wires five of them to click handlers, so tapping one calls the matching activity method. unbind
 * sets the same nine fields back to null after the parent binder's own cleanup, so the activity
 * keeps no view references once unbound.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder must run first so its fields are bound before this screen's.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from the layout; the quoted text only
        // labels that error.
        view = finder.findRequiredView(source, R.id.et_phoneNumber, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.et_phoneNumber, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
        target.mCode = finder.castView(view, R.id.et_code, "field 'mCode'");
        view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'getCode'");
        target.mBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
        // Each click listener here debounces, so a rapid double tap on a button calls its handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = finder.findRequiredView(source, R.id.clear_verification_code, "field 'mClearCode' and method 'clearVerifiyCode'");
        target.mClearCode = finder.castView(view, R.id.clear_verification_code, "field 'mClearCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearVerifiyCode();
            }
        });
        // The voice-code text view is clickable and calls getVoiceCode.
        view = finder.findRequiredView(source, R.id.btn_voice_code, "field 'btn_voice_code' and method 'getVoiceCode'");
        target.btn_voice_code = finder.castView(view, R.id.btn_voice_code, "field 'btn_voice_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVoiceCode();
            }
        });
        // The title bar is bound but gets no click handler here.
        view = finder.findRequiredView(source, R.id.tb_psd, "field 'tb_psd'");
        target.tb_psd = finder.castView(view, R.id.tb_psd, "field 'tb_psd'");
        // btn_next calls nextStep on click; the activity itself keeps it disabled until six code
        // characters are typed.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'nextStep'");
        target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStep();
            }
        });
        view = finder.findRequiredView(source, R.id.find_clear_phone, "field 'mClearPhone' and method 'clearPhoneNumber'");
        target.mClearPhone = finder.castView(view, R.id.find_clear_phone, "field 'mClearPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPhoneNumber();
            }
        });
        // The last binding; mVoiceTextMsg is a plain text view with no handler.
        view = finder.findRequiredView(source, R.id.tv_voice_text, "field 'mVoiceTextMsg'");
        target.mVoiceTextMsg = finder.castView(view, R.id.tv_voice_text, "field 'mVoiceTextMsg'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order.
        super.unbind(target);

        target.mPhoneNumber = null;
        target.mCode = null;
        target.mBtnGetCode = null;
        target.mClearCode = null;
        target.btn_voice_code = null;
        target.tb_psd = null;
        target.btn_next = null;
        target.mClearPhone = null;
        target.mVoiceTextMsg = null;
    }
}
