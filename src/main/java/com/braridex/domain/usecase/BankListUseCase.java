/*
 * execute ignores its index and always posts the request body from setParams to getBankList.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 银行列表 (GET_INDUSTRY_LIST)
 */
public class BankListUseCase extends UseCase {

    public BankListUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.getBankList(getParams());
    }
}
