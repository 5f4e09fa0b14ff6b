/*
 * Sends the value of getParams() to transHistoryLogin on the inherited request object on each
 * execute call.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

public class TransOrderUseCase extends UseCase {

    public TransOrderUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex type) {
        // The index is ignored, so every RequestIndex triggers this call; an IOException is only
        // printed.
        try {
            request.transHistoryLogin(getParams());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
