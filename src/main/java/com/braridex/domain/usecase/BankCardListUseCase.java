/*
 * execute ignores the index and always sends the JSON package to bankCardListRequest, so
 * setPackage must come first.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 按卡号前几位查询所属银行 (GET_BANK_LIST)
 */
public class BankCardListUseCase extends UseCase {

    public BankCardListUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.bankCardListRequest(getPackage());
    }
}
