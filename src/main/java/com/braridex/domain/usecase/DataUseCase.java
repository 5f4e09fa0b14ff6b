/*
 * Requests data or data details depending on the index, each with the getPackage() payload.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class DataUseCase extends UseCase {
    public DataUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex startIndex) {
        // There is no default branch, so any other index falls through without a call.
        switch (startIndex) {
            case DATA_DATA:
                request.getData(getPackage());
                break;
            case DATA_DETAILS:
                request.getDataDetails(getPackage());
                break;
        }
    }
}
