/*
 * Checks two indexes before deferring: BUSINESS_UER_PRESENTER uploads the maps through
 * companyRequestParams, and REALNAMEAUTHENTICATION through getRealNameAuth. Every other index goes
 * to the parent's execute.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 个体工商户报单: 提交资料 (BUSINESS_UER_PRESENTER, 与企业报单同一接口), 实名认证 (REALNAMEAUTHENTICATION), 其余同企业报单
 */
public class BusinessUserUseCase extends CompanyUserBaseUseCase {

    public BusinessUserUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            // == is exact for enum constants, and a null index matches neither branch, so it falls
            // through to the parent.
            if (index == RequestIndex.BUSINESS_UER_PRESENTER) {
                request.companyRequestParams(getPartMMap(), getPartMMPath());
            } else if (index == RequestIndex.REALNAMEAUTHENTICATION) {
                request.getRealNameAuth(getPartMMap(), getPartMMPath());
            } else {
                super.execute(index);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
