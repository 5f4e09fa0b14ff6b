package com.braridex.member.model;

/**
 * 消费时选用的优惠券
 */
public class Voucher1 {

    private String couponID;

    public String getCouponID() {
        return couponID;
    }
}
