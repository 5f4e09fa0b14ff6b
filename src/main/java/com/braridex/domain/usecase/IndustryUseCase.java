/*
 * Ignores the index it is given and always sends the industry list request with the params from
 * UseCase.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 查询行业类别列表 (GET_INDUSTRY_LIST)
 */
public class IndustryUseCase extends UseCase {

    public IndustryUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.getIndustryList(getParams());
    }
}
