/*
 * Only forwards the constructor to the platform ArrayAdapter. Within this package, the same simple
 * name refers to this class.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;

import java.util.List;

/**
 * 输入提示列表 (行业 "名称:代码" 等), 用于 AutoCompleteTextView
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

    public ArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
