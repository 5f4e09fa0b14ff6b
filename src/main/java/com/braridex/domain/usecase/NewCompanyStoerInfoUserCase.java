/*
 * Uses CompanyUserBaseUseCase's four-index switch as is, including GETBANK and
 * COMPANY_USER_PRESENTER.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 企业开店: 提交资料, 查聚合商户号报备, 绑定收款码 (与企业报单同一套请求)
 */
public class NewCompanyStoerInfoUserCase extends CompanyUserBaseUseCase {

    public NewCompanyStoerInfoUserCase(Context context) {
        super(context);
    }
}
