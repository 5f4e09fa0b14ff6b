/*
 * Sends the getPackage() payload to checkVerifyCode on every execute, whatever the index.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class FindPasswordVerfiyUserCase extends UseCase {
    public FindPasswordVerfiyUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        // This is the same call RegisterVerfiyUserCase makes.
        request.checkVerifyCode(getPackage());

    }
}
