/*
 * Adds the machine model lookup for ADD_MERCHANT_GET_BMAID and otherwise behaves like the personal
 * balance page.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 个人商户报单 (单页): 动态获取机具型号 (ADD_MERCHANT_GET_BMAID); 其余请求同结算页
 */
public class PersonalMerchantUseCase extends PersonalMerchantBalanceUseCase {

    public PersonalMerchantUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        // Any index but ADD_MERCHANT_GET_BMAID, null included, goes to super. Null then throws
        // NullPointerException at the switch in PersonalMerchantBalanceUseCase.
        if (index != RequestIndex.ADD_MERCHANT_GET_BMAID) {
            super.execute(index);
            return;
        }
        try {
            request.getBMaidRequestParams(getParams());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
