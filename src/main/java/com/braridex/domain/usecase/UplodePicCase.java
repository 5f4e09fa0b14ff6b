/*
 * Ignores the index and always sends the multipart re-upload. An IOException is printed, not
 * passed to the caller.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 申报被驳回后重新上传照片
 */
public class UplodePicCase extends UseCase {

    public UplodePicCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            request.TheDeclarationWasRejected(getPartMMap(), getPartMMPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
