/*
 * Sends the JSONObject from getPackage() to noticeRequest on the inherited request object when the
 * index is NOTICE; any other index matches no case and does nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import org.json.JSONObject;

public class NoticeUseCase extends UseCase {

    public NoticeUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex type) {
        switch (type) {
            case NOTICE:
                noticeUseCase(getPackage());
                break;

        }
    }


    private void noticeUseCase(JSONObject jsonObject) {
        request.noticeRequest(jsonObject);
    }
}
