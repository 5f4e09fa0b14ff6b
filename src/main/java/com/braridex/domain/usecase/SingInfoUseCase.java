/*
 * Ignores the index and always sends the signing info query with the params from UseCase.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

/**
 * 查询商户的签约信息: 费率, 结算周期 (QUERY_SING_INFO)
 */
public class SingInfoUseCase extends UseCase {

    public SingInfoUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        request.querySingInfo(getParams());
    }
}
