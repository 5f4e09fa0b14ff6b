/*
 * Ignores the index and always sends the password reset commit from packaged data.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 找回密码: 提交新密码 (RESET_PWD)
 */
public class ReSetUseCase extends UseCase {

    public ReSetUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.rePasswordCommit(getPackage());
    }
}
