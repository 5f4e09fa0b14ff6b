/*
 * Dispatches the forgotten-password steps: a RequestIndex value picks which call on the inherited
 * request object receives the JSONObject from getPackage(). FORGETPWD_GET_CODE goes to
 * getForgetCode, FORGETPWD_COMMIT_CODE to commitCode, and any other value sends nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import org.json.JSONObject;

public class ForgetPwdUseCase extends UseCase {

    public ForgetPwdUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex type) {
        switch (type) {
            case FORGETPWD_GET_CODE:
                forgetPwdGetCode(getPackage());
                break;
            case FORGETPWD_COMMIT_CODE:
                commitCode(getPackage());
                break;
            default:
                break;
        }
    }

    private void forgetPwdGetCode(JSONObject jsonObject) {
        request.getForgetCode(jsonObject);
    }

    private void commitCode(JSONObject jsonObject) {
        request.commitCode(jsonObject);
    }
}
