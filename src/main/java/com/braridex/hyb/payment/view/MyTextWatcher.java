package com.braridex.hyb.payment.view;

import android.text.TextWatcher;

/**
 * 输入框监听的基类, 子类实现三个回调
 */
public abstract class MyTextWatcher implements TextWatcher {
}
