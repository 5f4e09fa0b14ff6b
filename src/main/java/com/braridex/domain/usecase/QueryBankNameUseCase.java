/*
 * Ignores the index and always sends the bank name lookup from packaged data.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 按卡号前几位查询开户行 (GET_BANK_INFO)
 */
public class QueryBankNameUseCase extends UseCase {

    public QueryBankNameUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.queryBankName(getPackage());
    }
}
