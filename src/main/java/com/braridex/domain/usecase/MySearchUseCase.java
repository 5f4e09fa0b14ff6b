/*
 * Adds nothing, so industry search and every other index behave as on the personal base page.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 我的界面搜索行业 (GET_MERCHANT_INFO): 请求同报单基本信息页
 */
public class MySearchUseCase extends PersonalMerchantBaseUseCase {

    public MySearchUseCase(Context context) {
        super(context);
    }
}
