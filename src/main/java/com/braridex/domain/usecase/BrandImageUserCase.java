/*
 * execute ignores the index and always uploads the text and file maps from setParamsPartMM through
 * brand_image; an IOException is only printed, never rethrown.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 上传一张品牌形象图片 (文字参数 merchanId、order, 图片路径)
 */
public class BrandImageUserCase extends UseCase {

    public BrandImageUserCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex requestIndex) {
        try {
            request.brand_image(getPartMMap(), getPartMMPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
