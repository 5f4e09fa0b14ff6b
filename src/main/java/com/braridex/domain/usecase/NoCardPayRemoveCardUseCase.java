/*
 * Sends the unbind request only for NOCARDPAY_REMOVE_CARD. Other indexes do nothing, and a null
 * index throws NullPointerException at the switch.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 解绑快捷卡
 */
public class NoCardPayRemoveCardUseCase extends UseCase {
    public NoCardPayRemoveCardUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case NOCARDPAY_REMOVE_CARD:
                request.noCardPayRemoveCard(getParams());
                break;
            default:
                break;
        }
    }
}
