/*
 * Satisfies the UseCase contract with an empty execute, so running it with any index sends
 * nothing.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

public class CodeLoginUserCase extends UseCase {
    public CodeLoginUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
    }
}
