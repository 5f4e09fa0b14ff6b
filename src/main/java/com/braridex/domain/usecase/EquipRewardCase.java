/*
 * Implements execute as an empty method, so any index, null included, sends no request and returns
 * at once.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 设备奖励: 数据由收款码详情页带入, 没有请求
 */
public class EquipRewardCase extends UseCase {
    public EquipRewardCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
    }
}
