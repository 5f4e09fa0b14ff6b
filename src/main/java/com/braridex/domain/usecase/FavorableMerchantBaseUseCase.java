/*
 * Adds nothing, so each index is handled exactly as on the personal base page.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 优惠商户报单基本信息页: 选项同个人商户报单
 */
public class FavorableMerchantBaseUseCase extends PersonalMerchantBaseUseCase {

    public FavorableMerchantBaseUseCase(Context context) {
        super(context);
    }
}
