/*
 * Presenter that pairs EquipRewardCase with EquipRewardBean through BasePresenter. It declares no
 * request method, and its success and progress callbacks are empty.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.EquipRewardBean;
import com.braridex.domain.usecase.EquipRewardCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class EquipRewardPresenter extends BasePresenter<EquipRewardCase,EquipRewardBean>{

    public EquipRewardPresenter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    protected EquipRewardCase getUseCase() {
        return new EquipRewardCase(mContext);
    }

    @Override
    protected void success(EquipRewardBean equipRewardBean) {

    }

    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return null;
    }
}
