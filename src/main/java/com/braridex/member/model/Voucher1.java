/*
 * A coupon with id, code and name that can be passed between components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.braridex.member.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消费时选用的优惠券
 */
public class Voucher1 implements Parcelable {

    private String couponID;
    private String couponCode;
    private String couponName;

    public String getCouponID() {
        return couponID;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this order must match createFromParcel (id, code,
        // name); swapping two lines would mix the fields.
        dest.writeString(couponID);
        dest.writeString(couponCode);
        dest.writeString(couponName);
    }

    public static final Creator<Voucher1> CREATOR = new Creator<Voucher1>() {
        @Override
        public Voucher1 createFromParcel(Parcel source) {
            // Built with the no-argument constructor and filled directly, since the class has no
            // setters.
            Voucher1 voucher = new Voucher1();
            voucher.couponID = source.readString();
            voucher.couponCode = source.readString();
            voucher.couponName = source.readString();
            return voucher;
        }

        @Override
        public Voucher1[] newArray(int size) {
            return new Voucher1[size];
        }
    };
}
