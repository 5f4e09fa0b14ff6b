/*
 * Keeps only CJK ideographs in U+4E00 to U+9FA5 and ASCII letters and digits from each piece of
 * typed or pasted text.
 */
package com.braridex.hyb.payment.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 名称输入: 只保留汉字、字母和数字
 */
public class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || Character.isLetterOrDigit(c) && c < 128) {
                sb.append(c);
            } else {
                changed = true;
            }
        }
        // Null tells the framework to accept the source unchanged, so the filtered copy is used
        // only when something was dropped.
        return changed ? sb.toString() : null;
    }
}
