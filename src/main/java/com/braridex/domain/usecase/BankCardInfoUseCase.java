/*
 * Routes three indexes: BAODAN_LOGIN and BANK_CARD_APPROVE_STATUS send the request body to
 * transHistoryLogin and bankCardApproveStatus, and GET_BANKCARD_DETAIL sends the JSON package to
 * bankCardRequest. The caller sets the input matching the index; other indexes do nothing and an
 * IOException is only printed.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 结算卡: 免登录, 卡的审核状态, 按卡号查银行
 */
public class BankCardInfoUseCase extends UseCase {
    public BankCardInfoUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            switch (requestIndex) {
                case BAODAN_LOGIN:
                    request.transHistoryLogin(getParams());
                    break;
                case BANK_CARD_APPROVE_STATUS:
                    request.bankCardApproveStatus(getParams());
                    break;
                case GET_BANKCARD_DETAIL:
                    request.bankCardRequest(getPackage());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
