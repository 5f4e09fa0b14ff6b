/*
 * Runs the paged merchant search for any index it receives, because the index is never read.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 商户管理: 按审核状态和商户名称/编号分页查询报过的商户 (MERCHANT_MANGEMENT)
 */
public class MerchantMangementUseCase extends UseCase {

    public MerchantMangementUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            request.searchRequest(getParams());
        } catch (IOException e) {
            // A failed search is only printed, leaving the caller with neither a result nor an
            // error.
            e.printStackTrace();
        }
    }
}
