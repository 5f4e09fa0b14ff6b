/*
 * An EditText subclass that adds no behaviour; the two-argument constructor lets layouts inflate
 * it from XML.
 */
package com.braridex.hyb.valuecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 卡号输入框 (储值卡激活的起始/结束编号)
 */
public class ImIput extends EditText {

	public ImIput(Context context) {
		super(context);
	}

	public ImIput(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
