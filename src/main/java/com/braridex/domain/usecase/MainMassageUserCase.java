/*
 * Sends the message list request only for MAINMASSAGE. Any other index, or null, is ignored,
 * because the check uses ==.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 商户消息列表
 */
public class MainMassageUserCase extends UseCase {
    public MainMassageUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        if (requestIndex == RequestIndex.MAINMASSAGE) {
            request.getMainMessage(getPackage());
        }
    }
}
