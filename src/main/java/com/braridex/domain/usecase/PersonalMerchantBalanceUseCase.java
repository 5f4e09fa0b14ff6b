/*
 * Adds the personal submit, the personal modify and the card-bin bank lookup on top of the base
 * page's five option lookups.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 个人商户报单结算页: 提交 (PERSONAL_MERCHANT)、修改 (PERSONAL_MERCHANT_MODIFY)、
 * 按卡 bin 查询发卡行 (GET_BANK_LIST); 其余请求同基本信息页
 */
public class PersonalMerchantBalanceUseCase extends PersonalMerchantBaseUseCase {

    public PersonalMerchantBalanceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            switch (index) {
                case PERSONAL_MERCHANT:
                    request.personalRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case PERSONAL_MERCHANT_MODIFY:
                    request.personalModifyRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case GET_BANK_LIST:
                    request.getBankCardListRequest(getPackage());
                    break;
                // Other indexes go to PersonalMerchantBaseUseCase. The derate and favorable
                // subclasses also end up here for indexes they do not handle themselves.
                default:
                    super.execute(index);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
