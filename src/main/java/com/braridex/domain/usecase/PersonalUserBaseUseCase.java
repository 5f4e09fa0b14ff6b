/*
 * Adds nothing, so each index is handled as in PersonalUserUseCase.
 */
package com.braridex.domain.usecase;

import android.content.Context;

/**
 * 个人报单的分步页面: 与 PersonalUserUseCase 同样的请求
 */
public class PersonalUserBaseUseCase extends PersonalUserUseCase {

    public PersonalUserBaseUseCase(Context context) {
        super(context);
    }
}
