/*
 * Handles two indexes itself, both uploading the maps from setParamsPartMM: COMPANY_MERCHANT
 * through companyRequestParams and COMPANY_MERCHANT_MODIFY through companyModifyRequestParams.
 * Every other index goes to PersonalMerchantBalanceUseCase's execute, which decides what it does;
 * an IOException from either upload is printed.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 企业商户报单结算页: 提交 (COMPANY_MERCHANT)、修改 (COMPANY_MERCHANT_MODIFY); 查询发卡行同个人商户
 */
public class CompanyMerchantBalanceUseCase extends PersonalMerchantBalanceUseCase {

    public CompanyMerchantBalanceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            switch (index) {
                case COMPANY_MERCHANT:
                    request.companyRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case COMPANY_MERCHANT_MODIFY:
                    request.companyModifyRequestParams(getPartMMap(), getPartMMPath());
                    break;
                default:
                    super.execute(index);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
