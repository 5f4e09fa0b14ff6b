/*
 * Sends the add-card request only for NOCARDPAY_ADD_CARD; any other index reaches the empty
 * default.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 添加快捷卡
 */
public class NoCardPayAddCardUseCase extends UseCase {
    public NoCardPayAddCardUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            switch (requestIndex) {
                case NOCARDPAY_ADD_CARD:
                    request.noCardPayAddCard(getParams());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An IOException from adding the card is printed and swallowed, so the caller sees no
            // failure.
            e.printStackTrace();
        }
    }
}
