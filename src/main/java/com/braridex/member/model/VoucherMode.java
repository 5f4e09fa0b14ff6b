/*
 * Small Serializable holder for a voucher's template id, amount and name. Its two constructors
 * differ only in whether couponTempleID is supplied; the two-argument form leaves it null until
 * setCouponTempleID is called. With no no-argument constructor, every instance needs an amount and
 * a name at creation.
 */
package com.braridex.member.model;

import java.io.Serializable;

public class VoucherMode implements Serializable {
    private String couponTempleID;
    private String Amount;
    private String couponName;
    public String getCouponTempleID() {
        return couponTempleID;
    }

    public void setCouponTempleID(String couponTempleID) {
        this.couponTempleID = couponTempleID;
    }

    public VoucherMode(String amount, String couponName) {
        Amount = amount;
        this.couponName = couponName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public VoucherMode(String couponTempleID, String amount, String couponName) {
        this.couponTempleID = couponTempleID;
        Amount = amount;
        this.couponName = couponName;
    }
}
