/*
 * Connects CompanyUserContactActivity's three input fields and its next button. After the
 * superclass binder runs, bind casts each required view into its field and routes btn_next_contact
 * clicks to next through a debounced listener. unbind nulls the three fields after the superclass
 * unbind.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class CompanyUserContactActivity$$ViewBinder<T extends CompanyUserContactActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_contact_person, "field 'mContactPerson'");
        target.mContactPerson = finder.castView(view, R.id.et_contact_person, "field 'mContactPerson'");
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.et_seat_number, "field 'mSeatNumber'");
        target.mSeatNumber = finder.castView(view, R.id.et_seat_number, "field 'mSeatNumber'");
        // btn_next_contact gets a listener but no field, which is why unbind does not touch it.
        view = finder.findRequiredView(source, R.id.btn_next_contact, "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.next();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mContactPerson = null;
        target.mPhoneNumber = null;
        target.mSeatNumber = null;
    }
}
