/*
 * Reads no index at all and always sends the notice details request, so null is accepted.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 通知详情: 只有这一个请求, 调用方不给请求编号
 */
public class NoticeDetailsUseCase extends UseCase {
    public NoticeDetailsUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        request.getNoticeDetails(getPackage());
    }
}
