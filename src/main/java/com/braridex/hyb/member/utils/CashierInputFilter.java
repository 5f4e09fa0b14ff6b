/*
 * Trims text after it has been entered rather than filtering keystrokes, so "12.345" becomes
 * "12.34", cut rather than rounded.
 */
package com.braridex.hyb.member.utils;

import android.widget.EditText;

/**
 * 金额输入: 小数点后最多两位
 */
public class CashierInputFilter {

	/** 输入框里小数点后超过两位时截去多余的位数, 光标放到末尾 */
	public static void setPricePoint(EditText editText) {
		String text = editText.getText().toString();
		int point = text.indexOf('.');
		if (point >= 0 && text.length() - point - 1 > 2) {
			editText.setText(text.substring(0, point + 3));
			editText.setSelection(point + 3);
		}
	}
}
