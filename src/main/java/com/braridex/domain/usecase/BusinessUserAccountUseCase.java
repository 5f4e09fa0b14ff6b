/*
 * Adds nothing to BusinessUserUseCase; only the type differs, so changes there apply here.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 个体工商户报单的分步页面: 与 BusinessUserUseCase 同样的请求
 */
public class BusinessUserAccountUseCase extends BusinessUserUseCase {

    public BusinessUserAccountUseCase(Context context) {
        super(context);
    }
}
