/*
 * Ignores the index and always sends the basic merchant info query built from UseCase's params.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 查询商户基本信息 (MERCHANT_BASIC_INFO)
 */
public class MerchantInfoUseCase extends UseCase {

    public MerchantInfoUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.queryMerchantBasicInfo(getParams());
    }
}
