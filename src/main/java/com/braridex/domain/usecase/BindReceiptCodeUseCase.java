/*
 * BIND_RECEIPT_CODE sends the request body; UPLODEBANDCARDIMG sends the two maps from
 * setParamsPartMM to UPLODEBANDCODEIMG. With no default branch, other indexes do nothing, and an
 * IOException from either call is printed, not passed on.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 绑定收款码; 被驳回后补充材料 (上传图片)
 */
public class BindReceiptCodeUseCase extends UseCase {

    public BindReceiptCodeUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            switch (index) {
                case BIND_RECEIPT_CODE:
                    request.bindReceiptCode(getParams());
                    break;
                case UPLODEBANDCARDIMG:
                    request.UPLODEBANDCODEIMG(getPartMMap(), getPartMMPath());
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
