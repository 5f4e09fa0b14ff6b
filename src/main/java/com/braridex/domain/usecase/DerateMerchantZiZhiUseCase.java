/*
 * Sends only the personal base page's five lookups; any other index sends nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 减免商户资质页: 自己不发请求, 请求同报单基本信息页
 */
public class DerateMerchantZiZhiUseCase extends PersonalMerchantBaseUseCase {

    public DerateMerchantZiZhiUseCase(Context context) {
        super(context);
    }
}
