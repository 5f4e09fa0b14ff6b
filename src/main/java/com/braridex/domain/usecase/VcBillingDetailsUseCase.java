/*
 * Sends the refund request from packaged data only for GETREFUND, the same index
 * UpLoadSignatureUseCase uses for its multipart refund.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 退款申请
 */
public class VcBillingDetailsUseCase extends UseCase {
    public VcBillingDetailsUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        if (requestIndex == RequestIndex.GETREFUND) {
            request.getRefund(getPackage());
        }
    }
}
