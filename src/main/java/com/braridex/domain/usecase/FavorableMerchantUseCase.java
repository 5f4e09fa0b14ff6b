/*
 * Inherits the favorable balance page's handling, which also reaches the base page's province,
 * city and industry lookups.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 优惠商户报单 (单页): 省、市、行业同基本信息页, 提交与修改同结算页
 */
public class FavorableMerchantUseCase extends FavorableMerchantBalanceUseCase {

    public FavorableMerchantUseCase(Context context) {
        super(context);
    }
}
