/*
 * Queries branch bank names on every execute, ignoring the index and passing the getPackage()
 * payload through to the inherited request object.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class NewBankBranchUseCase extends UseCase {
    public NewBankBranchUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        request.queryBranchBankName(getPackage());
    }
}
