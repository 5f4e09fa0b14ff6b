package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 行业 (MCC) 列表
 */
public class IndustryUseCase extends UseCase {
    public IndustryUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        request.getIndustryList(getParams());
    }
}
