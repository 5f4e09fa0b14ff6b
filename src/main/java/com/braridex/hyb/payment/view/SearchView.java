/*
 * A LinearLayout subclass with no behaviour of its own; the constructor only passes XML attributes
 * through.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 我的界面的行业搜索框 (MySearchPersenter 只把它当作参数类型)
 */
public class SearchView extends LinearLayout {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
