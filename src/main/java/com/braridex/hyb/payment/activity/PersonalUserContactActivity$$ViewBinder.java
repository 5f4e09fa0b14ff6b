/*
 * Wires a PersonalUserContactActivity to its layout. bind finds the three required text fields and
 * the next button in the source and stores the fields on the target. It routes clicks on the
 * button to target.next(). unbind nulls those fields again.
 */
package com.braridex.hyb.payment.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity$$ViewBinder;

public class PersonalUserContactActivity$$ViewBinder<T extends PersonalUserContactActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are bound before this class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_contact_person, "field 'mContactPerson'");
    target.mContactPerson = finder.castView(view, R.id.et_contact_person, "field 'mContactPerson'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_seat_number, "field 'mSeatNumber'");
    target.mSeatNumber = finder.castView(view, R.id.et_seat_number, "field 'mSeatNumber'");
    view = finder.findRequiredView(source, R.id.btn_next_contact, "method 'next'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls next() once.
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
