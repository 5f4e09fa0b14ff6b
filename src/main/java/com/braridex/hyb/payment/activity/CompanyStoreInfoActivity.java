/*
 * Declares an empty class with no fields or methods.
 */
package com.braridex.hyb.payment.activity;

public class CompanyStoreInfoActivity {
}
