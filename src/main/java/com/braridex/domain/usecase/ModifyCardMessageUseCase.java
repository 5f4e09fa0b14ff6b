/*
 * Chooses between the bank lookup by card number and the multipart submit of the changed
 * settlement card.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 变更结算卡: 按卡号查银行, 提交变更
 */
public class ModifyCardMessageUseCase extends UseCase {
    public ModifyCardMessageUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        // An unknown index reaches the empty default. A null index throws NullPointerException at
        // the switch.
        switch (requestIndex) {
            case GET_BANKCARD_DETAIL:
                request.bankCardRequest(getPackage());
                break;
            case COMMIT_MODIFY_BANKCARD:
                request.commitModifyBankCardData(getPartMMap(), getPartMMPath());
                break;
            default:
                break;
        }
    }
}
