/*
 * Only WITHDRAW_CASH sends a request, passing the stored request body to cashBoxWithDraw; any
 * other index does nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 小金库转出
 */
public class AssetUseCase extends UseCase {
    public AssetUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case WITHDRAW_CASH:
                request.cashBoxWithDraw(getParams());
                break;
            default:
                break;
        }
    }
}
