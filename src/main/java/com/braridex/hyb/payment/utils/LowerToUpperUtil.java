/*
 * Makes an input field show lowercase letters as uppercase.
 */
package com.braridex.hyb.payment.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框里的小写字母显示为大写 (营业执照号)
 */
public class LowerToUpperUtil extends ReplacementTransformationMethod {

    /**
     * Each character in LOWER is shown as the character at the same index in UPPER. Only the
     * display changes; the field's text keeps its original case.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
