/*
 * Reuses the personal base page's option lookups unchanged for the company merchant base page.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 企业商户报单基本信息页: 选项同个人商户报单
 */
public class CompanyMerchantBaseUseCase extends PersonalMerchantBaseUseCase {

    public CompanyMerchantBaseUseCase(Context context) {
        super(context);
    }
}
