/*
 * Provides an execute that accepts any RequestIndex and sends no request, since its switch has
 * only a default branch.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class BindCloudUseCase extends UseCase {
    public BindCloudUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        switch (requestIndex) {
            default:
                break;
        }
    }
}
