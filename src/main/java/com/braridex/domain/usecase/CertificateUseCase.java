/*
 * GETBANK sends the JSON package to bankCardRequest and REALNAMEAUTH sends the maps to
 * getRealNameAuth, so the caller sets the input matching the index. Other indexes do nothing, and
 * an IOException is only printed.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 信用卡实名认证: 按卡号查银行, 提交认证
 */
public class CertificateUseCase extends UseCase {
    public CertificateUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            switch (requestIndex) {
                case GETBANK:
                    request.bankCardRequest(getPackage());
                    break;
                case REALNAMEAUTH:
                    request.getRealNameAuth(getPartMMap(), getPartMMPath());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
