/*
 * Sends the notice list request only for MORENOTICE. Any other index, or null, is ignored because
 * the check uses ==.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 平台公告列表
 */
public class MoreNoticeCase extends UseCase {
    public MoreNoticeCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        if (requestIndex == RequestIndex.MORENOTICE) {
            request.queryMoreNotice(getPackage());
        }
    }
}
