/*
 * Sends the order request only for NOCARDPAY_MAKE_ORDER. Other indexes do nothing, and a null
 * index throws NullPointerException at the switch.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 快捷支付下单
 */
public class NoCardPayMakeOrderUseCase extends UseCase {
    public NoCardPayMakeOrderUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case NOCARDPAY_MAKE_ORDER:
                request.noCardPayMakeOrder(getPackage());
                break;
            default:
                break;
        }
    }
}
