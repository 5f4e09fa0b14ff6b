/*
 * An EditText with a white rounded background whose border color callers can change, for example
 * to flag wrong input.
 */
package com.braridex.hyb.payment.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框: 带边框, 输入有误时边框变色 (setBorderColor)
 */
public class SeparatedEditText extends EditText {

    private final GradientDrawable border = new GradientDrawable();

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setColor(Color.WHITE);
        // A corner radius of 4dp, converted to pixels.
        border.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(border);
        setBorderColor(Color.parseColor("#b6bdd0"));
    }

    public void setBorderColor(int color) {
        // The border width is the density truncated to whole pixels, with a minimum of 1: density
        // 2.75 gives 2. invalidate redraws the field with the new border.
        border.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        invalidate();
    }
}
