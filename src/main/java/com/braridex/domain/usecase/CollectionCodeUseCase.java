/*
 * Queries the collection code list on every execute, ignoring the index and passing getParams()
 * rather than getPackage() as the payload.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class CollectionCodeUseCase extends UseCase {
    public CollectionCodeUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        request.queryCollectionCodeList(getParams());
    }
}
