/*
 * Sends the channel check only for SELECT_SERVICE. Other indexes do nothing, and a null index
 * throws NullPointerException at the switch.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 快捷卡能否走积分通道
 */
public class NoCardPaySelectServiceUseCase extends UseCase {
    public NoCardPaySelectServiceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case SELECT_SERVICE:
                request.noCardPaySelectSerVice(getParams());
                break;
            default:
                break;
        }
    }
}
