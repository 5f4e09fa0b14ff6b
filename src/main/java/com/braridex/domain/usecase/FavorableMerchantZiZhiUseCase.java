/*
 * Sends only the personal base page's five lookups; any other index sends nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 优惠商户资质页: 自己不发请求, 请求同报单基本信息页
 */
public class FavorableMerchantZiZhiUseCase extends PersonalMerchantBaseUseCase {

    public FavorableMerchantZiZhiUseCase(Context context) {
        super(context);
    }
}
