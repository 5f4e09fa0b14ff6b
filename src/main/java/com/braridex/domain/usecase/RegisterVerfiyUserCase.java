/*
 * Sends the getPackage() payload to checkVerifyCode on every execute, ignoring the index.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class RegisterVerfiyUserCase extends UseCase {
    public RegisterVerfiyUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        // This is the same call FindPasswordVerfiyUserCase makes; the two classes behave
        // identically.
        request.checkVerifyCode(getPackage());

    }
}
