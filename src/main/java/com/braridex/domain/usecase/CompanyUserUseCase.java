package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 企业商户报单 (自助入网): 与 CompanyUserBaseUseCase 同样的请求
 */
public class CompanyUserUseCase extends CompanyUserBaseUseCase {

    public CompanyUserUseCase(Context context) {
        super(context);
    }
}
