/*
 * Sends either the bank lookup by card number or the multipart real-name submit, picked by index.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 个人实名认证: 按卡号查银行, 提交认证
 */
public class PersonalRealNameUserCase extends UseCase {
    public PersonalRealNameUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            // Other indexes do nothing. A null index throws NullPointerException at the switch,
            // and an IOException is only printed.
            switch (requestIndex) {
                case GETBANK:
                    request.bankCardRequest(getPackage());
                    break;
                case PERSONALREALNAMEAUTH:
                    request.getPersonalRealNameAuth(getPartMMap(), getPartMMPath());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
