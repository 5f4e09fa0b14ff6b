/*
 * Routes USER_LOGIN to getMessage with the JSONObject from getPackage() and PARAMS_TEST to
 * feedBackTest with the RequestBody from getParams(), logging a tag first. USER_LOGIN here reaches
 * a different call than in LoginUseCase.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyUseCase extends UseCase {


    public MyUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex type) {
        switch (type) {
            case USER_LOGIN:
                getRequestTest(getPackage());
                break;
            case PARAMS_TEST:
                getParamsTest(getParams());
                break;


        }
    }


    private void getRequestTest(JSONObject jsonObject) {
        try {
            // The log line comes before the call, so it appears even when the request throws.
            LogUtil.i("请求");
            request.getMessage(jsonObject);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void getParamsTest(RequestBody body) {
        try {
            LogUtil.i("params");
            request.feedBackTest(body);
        } catch (IOException e) {
            // Failures are printed and swallowed here too.
            e.printStackTrace();
        }
    }


}
