/*
 * Sends the wallet info query only for QUERY_WALLET_ASSET, the same index MyBalanceUseCase uses
 * for its withdraw call.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 钱包资产查询
 */
public class MyWalletUseCase extends UseCase {
    public MyWalletUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case QUERY_WALLET_ASSET:
                request.queryWalletInfo(getParams());
                break;
            default:
                break;
        }
    }
}
