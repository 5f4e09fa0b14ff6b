/*
 * Terminal-number drop-down adapter that reuses CityAdapter unchanged; its constructor passes
 * context, rows and row layout straight through.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;

import java.util.List;

/**
 * 终端号下拉列表: 每行一段文字, 同城市列表
 */
public class TermailNumberAdapter extends CityAdapter {

    public TermailNumberAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
}
