/*
 * Only Query_CLERK_NAME starts a request, sending the JSON package to querClerkName; every other
 * index is ignored, so setPackage must precede execute.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 店员列表查询
 */
public class ClerkSettingUseCase extends UseCase {
    public ClerkSettingUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case Query_CLERK_NAME:
                request.querClerkName(getPackage());
                break;
            default:
                break;
        }
    }
}
