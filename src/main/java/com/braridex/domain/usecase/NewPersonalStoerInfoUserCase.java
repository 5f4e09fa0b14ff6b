/*
 * Sends one of three requests, picked by index: the personal store submit, the aggregate merchant
 * number report query or the receipt code binding.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 个人开店: 提交资料, 查聚合商户号报备, 绑定收款码
 */
public class NewPersonalStoerInfoUserCase extends UseCase {

    public NewPersonalStoerInfoUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            // With no default branch, any other index sends nothing. A null index throws
            // NullPointerException, and an IOException below is only printed.
            switch (index) {
                case PERSONAL_UER_PRESENTER:
                    request.personalRequestParams(getPartMMap(), getPartMMPath());
                    break;
                case GENERALREPINFOBEAN:
                    request.getGeneralRepInfo(getPackage());
                    break;
                case BIND_RECEIPT_CODE:
                    request.bindReceiptCode(getParams());
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
