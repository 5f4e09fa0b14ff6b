/*
 * Sends the card list request only for NOCARDPAY_CARD_MANAGER. Other indexes do nothing, and a
 * null index throws NullPointerException at the switch.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 快捷卡列表
 */
public class NoCardPayListManagerUseCase extends UseCase {
    public NoCardPayListManagerUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case NOCARDPAY_CARD_MANAGER:
                request.noCardPayCardManager(getParams());
                break;
            default:
                break;
        }
    }
}
