/*
 * Has an empty execute: whatever RequestIndex it gets, it sends no request and returns at once.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class MemberShipUseCase extends UseCase {
    public MemberShipUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestDomain) {
    }
}
