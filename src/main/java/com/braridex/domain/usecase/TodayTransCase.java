/*
 * Ignores the index and always sends the paged transaction query. An IOException is printed, not
 * passed to the caller.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 按日期分页查询交易流水 (调用方不给请求编号)
 */
public class TodayTransCase extends UseCase {

    public TodayTransCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            request.queryTodayTransInfo(getParams());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
