/*
 * Sends the balance withdraw call only when the index is QUERY_WALLET_ASSET, the same index
 * MyWalletUseCase uses for its wallet query.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 余额提现
 */
public class MyBalanceUseCase extends UseCase {
    public MyBalanceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case QUERY_WALLET_ASSET:
                request.balanceWithDraw(getParams());
                break;
            default:
                break;
        }
    }
}
