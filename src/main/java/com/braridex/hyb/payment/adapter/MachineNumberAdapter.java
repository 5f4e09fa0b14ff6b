/*
 * Reuses CityAdapter for machine model lists; the constructor passes the context, data list and
 * row layout through and adds nothing.
 */
package com.braridex.hyb.payment.adapter;

import android.content.Context;

import java.util.List;

/**
 * 机具型号下拉列表: 每行一段文字, 同城市列表
 */
public class MachineNumberAdapter extends CityAdapter {

    public MachineNumberAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
}
