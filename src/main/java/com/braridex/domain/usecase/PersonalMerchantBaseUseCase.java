/*
 * Serves the option lists shared by every merchant form page: province, city, industry, terminal
 * number and machine model. It is the root of the personal, derate, favorable, add-machine and
 * search use cases.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.base.UseCase;

import java.io.IOException;

/**
 * 报单基本信息页的选项: 省 (GET_PROVINCE)、市 (GET_CITY)、行业 (GET_MERCHANT_INFO)、
 * 终端号 (QUERY_TERMAIL_NUMBER)、机具型号 (QUERY_MACHINE_NUMBER)
 */
public class PersonalMerchantBaseUseCase extends UseCase {

    public PersonalMerchantBaseUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            // Each lookup reads its input from getParams. Any other index reaches the empty
            // default, so subclasses can call super for unknown indexes without error.
            switch (index) {
                case GET_PROVINCE:
                    request.getProvinceRequest(getParams());
                    break;
                case GET_CITY:
                    request.getCityRequest(getParams());
                    break;
                case GET_MERCHANT_INFO:
                    request.getMerChantInfoRequest(getParams());
                    break;
                case QUERY_TERMAIL_NUMBER:
                    request.getTidRequest(getParams());
                    break;
                case QUERY_MACHINE_NUMBER:
                    request.queryMachineNumber(getParams());
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An IOException is only printed; a subclass calling super therefore never sees it
            // either.
            e.printStackTrace();
        }
    }
}
