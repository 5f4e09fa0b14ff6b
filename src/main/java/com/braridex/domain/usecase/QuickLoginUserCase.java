/*
 * Sends a verification code request when the index is VERFIYTIONCODE, using the getPackage()
 * payload; every other index returns without any call to the request object.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class QuickLoginUserCase extends UseCase {
    public QuickLoginUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case VERFIYTIONCODE:
                request.verfiy_code(getPackage());
                break;
            default:
                break;
        }
    }
}
