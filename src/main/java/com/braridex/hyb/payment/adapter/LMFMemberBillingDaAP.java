/*
 * Declares an empty public class with no fields or methods.
 */
package com.braridex.hyb.payment.adapter;

public class LMFMemberBillingDaAP {

}
