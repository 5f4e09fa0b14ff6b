/*
 * Routes USER_LOGIN to userLogin and UPDATE_POS_INFO to updatePosInfo on the inherited request
 * object, each fed the JSONObject from getPackage(). Other index values match no case and nothing
 * is sent.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

import org.json.JSONObject;

public class LoginUseCase extends UseCase {

    public LoginUseCase(Context context) {
        super(context);
    }


    @Override
    public void execute(RequestIndex index) {
        switch (index) {
            case USER_LOGIN://用户登陆
                confirm(getPackage());
                break;
            case UPDATE_POS_INFO:
                updatePosInfo(getPackage());
                break;
        }
    }


    private void confirm(JSONObject jsonObject) {
        try {
            request.userLogin(jsonObject);
        } catch (IOException e) {
            // The IOException is only printed; execute returns normally, so the caller gets no
            // failure signal from here.
            e.printStackTrace();
        }
    }

    private void updatePosInfo(JSONObject jsonObject) {
        try {
            request.updatePosInfo(jsonObject);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
