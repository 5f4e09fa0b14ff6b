/*
 * Adds the add-machine multipart submit and the MID lookup to the base page's option requests.
 */
package com.braridex.domain.usecase;

import android.content.Context;

import com.braridex.data.utils.RequestIndex;

import java.io.IOException;

/**
 * 新增机具: 提交 (ADD_MACHINE)、代理商名下商户 MID (ADD_MECHINE_MID); 其余选项同报单基本信息页
 */
public class MerchantAddMachineUseCase extends PersonalMerchantBaseUseCase {

    public MerchantAddMachineUseCase(Context context) {
        super(context);
    }

    @Override
    public void execute(RequestIndex index) {
        try {
            switch (index) {
                case ADD_MACHINE:
                    request.getAddMachineRequest(getPartMMap(), getPartMMPath());
                    break;
                case ADD_MECHINE_MID:
                    request.getMidRequest(getParams());
                    break;
                // Every other index goes to PersonalMerchantBaseUseCase, which serves its five
                // lookups and ignores the rest. IOExceptions there are caught inside super.
                default:
                    super.execute(index);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
