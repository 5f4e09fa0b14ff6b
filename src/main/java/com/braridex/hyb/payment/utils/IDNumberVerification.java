/*
 * Validates an ID number by delegating entirely to VerificationUtils.isValidIDNumber.
 */
package com.braridex.hyb.payment.utils;

import com.braridex.hyb.utils.VerificationUtils;

/**
 * 身份证号校验, 规则见 VerificationUtils.isValidIDNumber
 */
public class IDNumberVerification {

    public static boolean isValid(String idNumber) {
        return VerificationUtils.isValidIDNumber(idNumber);
    }
}
