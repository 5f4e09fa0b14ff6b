/*
 * Ignores the index and always sends the update check from packaged data. An IOException is
 * printed, not passed to the caller.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 检查版本更新 (调用方不给请求编号)
 */
public class UpdateInfoUseCase extends UseCase {

    public UpdateInfoUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            request.getUpdateInfo(getPackage());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
