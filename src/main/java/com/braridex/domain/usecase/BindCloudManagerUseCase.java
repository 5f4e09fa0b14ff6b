/*
 * Dispatches cloud binding requests by RequestIndex: QUERY_CLOUD_STORE asks for merchant binding
 * info and BIND_CLOUD sends the bind, both with the getPackage() payload.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class BindCloudManagerUseCase extends UseCase {
    public BindCloudManagerUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            case QUERY_CLOUD_STORE:
                request.queryMerBindingInfo(getPackage());
                break;
            case BIND_CLOUD:
                request.bindCloud(getPackage());
                break;
            // Other indexes are ignored, so no request is sent for them.
            default:
                break;
        }
    }
}
