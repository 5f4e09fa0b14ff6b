/*
 * Maps four request indexes of the company merchant flow onto calls of the inherited request
 * object. Each call is fed with data read through UseCase's getters.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 企业商户报单: 提交资料, 查聚合商户号报备, 按卡号查银行, 绑定收款码
 */
public class CompanyUserBaseUseCase extends UseCase {

    public CompanyUserBaseUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            // An index not listed here falls through and sends nothing. A null index throws
            // NullPointerException at the switch itself.
            switch (index) {
                case COMPANY_USER_PRESENTER:
                    request.companyRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case GENERALREPINFOBEAN:
                    request.getGeneralRepInfo(getPackage());
                    break;
                case GETBANK:
                    request.bankCardRequest(getPackage());
                    break;
                case BIND_RECEIPT_CODE:
                    request.bindReceiptCode(getParams());
                    break;
            }
        } catch (IOException e) {
            // An IOException is only printed, so execute returns normally and the caller gets no
            // failure signal from here.
            e.printStackTrace();
        }
    }
}
