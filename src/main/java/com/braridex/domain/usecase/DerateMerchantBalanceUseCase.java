/*
 * Handles submit and modify for the derate merchant balance page and passes every other index up
 * the personal balance and base chain.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 减免商户报单结算页: 提交 (DERATE_MERCHANT)、修改 (DERATE_MERCHANT_MODIFY); 查询发卡行同个人商户
 */
public class DerateMerchantBalanceUseCase extends PersonalMerchantBalanceUseCase {

    public DerateMerchantBalanceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            switch (index) {
                case DERATE_MERCHANT:
                    request.derateRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case DERATE_MERCHANT_MODIFY:
                    request.derateModifyRequestParams(getPartMMap(), getPartMMPath());
                    break;
                // Other indexes reach PersonalMerchantBalanceUseCase. That class also accepts
                // PERSONAL_MERCHANT, GET_BANK_LIST and the base page's five lookups, and ignores
                // anything else.
                default:
                    super.execute(index);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
