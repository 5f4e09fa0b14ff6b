/*
 * Sends the same paged merchant search as merchant management for any index.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 商户资料预览: 资料由列表页带来, 请求同商户管理
 */
public class MerchantMangementReviewActivityUseCase extends MerchantMangementUseCase {

    public MerchantMangementReviewActivityUseCase(Context context) {
        super(context);
    }
}
