/*
 * Sends the read-message request only for READMESSAGE. Any other index, or null, is ignored
 * without error, because the check uses ==.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 消息置为已读
 */
public class MainMessageDetailUserCase extends UseCase {
    public MainMessageDetailUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        if (requestIndex == RequestIndex.READMESSAGE) {
            request.getReadMessage(getPackage());
        }
    }
}
