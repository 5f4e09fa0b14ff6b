/*
 * Ignores the index and always sends the real-name certification query with the params from
 * UseCase.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 按 mid 查询商户的实名认证信息 (QUERY_MERCHANT_MESSAGE)
 */
public class QueryAutonymCertificationInfoUseCase extends UseCase {

    public QueryAutonymCertificationInfoUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.QueryAutonymCertificationInfo(getParams());
    }
}
