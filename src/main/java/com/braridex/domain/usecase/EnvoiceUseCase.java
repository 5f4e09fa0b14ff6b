/*
 * Provides an execute that ignores its index and issues no request, keeping the UseCase contract
 * satisfied.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class EnvoiceUseCase extends UseCase {
    public EnvoiceUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestDomain) {
    }
}
