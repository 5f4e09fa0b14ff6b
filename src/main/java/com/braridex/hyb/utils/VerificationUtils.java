/*
 * Checks ID numbers by length: a 15-character number only has to be digits, while an 18-character
 * number is verified by a weighted checksum.
 */
package com.braridex.hyb.utils;

/**
 * 身份证号校验
 */
public class VerificationUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 15 位全数字, 或 18 位 (前 17 位数字, 末位校验码 0-9/X 符合 GB 11643)
     */
    public static boolean isValidIDNumber(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        if (idNumber.length() == 15) {
            return idNumber.matches("\\d{15}");
        }
        if (idNumber.length() != 18 || !idNumber.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits modulo 11 indexes CHECK_CODES, so a remainder of
        // 2 requires 'X'; toUpperCase lets a lowercase 'x' pass too.
        return Character.toUpperCase(idNumber.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
