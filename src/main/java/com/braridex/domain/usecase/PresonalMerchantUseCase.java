/*
 * Adds nothing, so only the personal base page's five lookups send requests.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 个人商户资质页: 自己不发请求, 请求同报单基本信息页
 */
public class PresonalMerchantUseCase extends PersonalMerchantBaseUseCase {

    public PresonalMerchantUseCase(Context context) {
        super(context);
    }
}
