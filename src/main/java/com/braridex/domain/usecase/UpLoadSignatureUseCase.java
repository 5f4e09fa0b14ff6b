/*
 * Sends one of two multipart uploads built from the same part map and path.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 签名退款: GETREFUND 把订单号和签名图片一起提交退款申请, UPLOAD_SIGNATURE 只上传签名
 */
public class UpLoadSignatureUseCase extends UseCase {
    public UpLoadSignatureUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            // Other indexes do nothing. A null index throws NullPointerException at the switch,
            // and an IOException is only printed.
            switch (requestIndex) {
                case GETREFUND:
                    request.getApplyRefund(getPartMMap(), getPartMMPath());
                    break;
                case UPLOAD_SIGNATURE:
                    request.upLoadSignature(getPartMMap(), getPartMMPath());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
