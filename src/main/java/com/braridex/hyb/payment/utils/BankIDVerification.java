/*
 * Checks a bank card number's length, its digits and its Luhn check digit.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;

/**
 * 银行卡号校验 (Luhn)
 */
public class BankIDVerification {

    /**
     * The context is not used.
     */
    public static boolean checkBankCard(String cardId, Context context) {
        return checkBankCard(cardId);
    }

    /**
     * 13-19 位数字, 末位为 Luhn 校验位
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        // pos counts from the rightmost digit. Every second digit is doubled, and 9 is subtracted
        // when the result is above 9. For 4111111111111111: the 4 at pos 15 becomes 8, seven
        // doubled 1s give 14 and eight plain 1s give 8, so the sum is 30 and the number passes.
        for (int i = cardId.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int digit = cardId.charAt(i) - '0';
            if (pos % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
