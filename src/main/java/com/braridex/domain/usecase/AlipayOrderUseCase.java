/*
 * execute ignores every index and starts no request; inputs set on this use case are stored but
 * unused.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 支付宝确认订单: 该页没有请求
 */
public class AlipayOrderUseCase extends UseCase {
    public AlipayOrderUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
    }
}
