/*
 * Forwards the RequestBody from getParams() to searchTidRequest on the inherited request object
 * when the index is SERACH_MERTER_BYMID; other indexes match no case, so nothing is sent.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import okhttp3.RequestBody;

public class SearchTidUseCase extends UseCase {


    public SearchTidUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex type) {
        switch (type) {
            case SERACH_MERTER_BYMID:
                searchTidUseCase(getParams());
                break;

        }
    }

    private void searchTidUseCase(RequestBody params) {
        request.searchTidRequest(params);
    }

}
