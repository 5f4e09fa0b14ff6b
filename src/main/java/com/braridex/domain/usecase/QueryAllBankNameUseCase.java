/*
 * Ignores the index and always sends the bank name list request from packaged data.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 所有开户银行的名称
 */
public class QueryAllBankNameUseCase extends UseCase {
    public QueryAllBankNameUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        request.queryAllBankname(getPackage());
    }
}
