/*
 * Fetches the bank card approval message: only GET_APPROVE_MESSAGE triggers the request, with
 * getPackage() as its payload, and every other index returns without a call.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class ApproveMessageUseCase extends UseCase {
    public ApproveMessageUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case GET_APPROVE_MESSAGE:
                request.getBankCardApproveMessage(getPackage());
                break;
            default:
                break;
        }
    }
}
