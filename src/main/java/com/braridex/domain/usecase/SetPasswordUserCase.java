/*
 * Picks a password step by RequestIndex: REGISTER_SUCCESS sends register_success and
 * FORGET_CHANGE_PWD sends changePwd, both carrying the getPackage() payload.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class SetPasswordUserCase extends UseCase {
    public SetPasswordUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case REGISTER_SUCCESS:
                request.register_success(getPackage());
                break;
            case FORGET_CHANGE_PWD:
                request.changePwd(getPackage());
                break;
            // Any other index sends nothing; a null one makes the enum switch throw.
            default:
                break;
        }
    }
}
