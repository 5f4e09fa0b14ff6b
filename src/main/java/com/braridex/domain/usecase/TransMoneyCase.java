/*
 * Ignores the index and always sends the amount query. An IOException is printed, not passed to
 * the caller.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 查询累计和今日的交易金额 (调用方不给请求编号)
 */
public class TransMoneyCase extends UseCase {

    public TransMoneyCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            request.queryTransMoney(getParams());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
