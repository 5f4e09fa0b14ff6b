/*
 * Handles submit and modify for the favorable merchant balance page and passes every other index
 * up the personal balance and base chain.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 优惠商户报单结算页: 提交 (FAVORABLE_MERCHANT)、修改 (FAVORABLE_MERCHANT_MODIFY); 查询发卡行同个人商户
 */
public class FavorableMerchantBalanceUseCase extends PersonalMerchantBalanceUseCase {

    public FavorableMerchantBalanceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            switch (index) {
                case FAVORABLE_MERCHANT:
                    request.favorableRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case FAVORABLE_MERCHANT_MODIFY:
                    request.favorableModifyRequestParams(getPartMMap(), getPartMMPath());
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
