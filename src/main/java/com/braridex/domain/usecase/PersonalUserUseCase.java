/*
 * Takes over PERSONAL_UER_PRESENTER for the personal submit and leaves the company user switch for
 * all other indexes.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 个人商户报单: 提交资料 (PERSONAL_UER_PRESENTER), 其余请求同企业报单
 */
public class PersonalUserUseCase extends CompanyUserBaseUseCase {

    public PersonalUserUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        // Other indexes, such as GETBANK or BIND_RECEIPT_CODE, run the company switch. Null also
        // goes there and throws NullPointerException.
        if (index != RequestIndex.PERSONAL_UER_PRESENTER) {
            super.execute(index);
            return;
        }
        try {
            request.personalRequestParams(getPartMMap(), getPartMMPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
