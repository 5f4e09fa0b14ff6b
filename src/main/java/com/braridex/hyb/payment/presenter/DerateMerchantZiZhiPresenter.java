/*
 * Presenter that ties DerateMerchantZiZhiUseCase to the response type DerateMerchantZiZhiBean
 * through BasePresenter. It adds no request method of its own, and its success and progress
 * callbacks do nothing, so replies reach neither the view nor a toast.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.DerateMerchantZiZhiBean;
import com.braridex.domain.usecase.DerateMerchantZiZhiUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class DerateMerchantZiZhiPresenter extends BasePresenter<DerateMerchantZiZhiUseCase, DerateMerchantZiZhiBean> {
    public DerateMerchantZiZhiPresenter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    protected DerateMerchantZiZhiUseCase getUseCase() {
        return new DerateMerchantZiZhiUseCase(mContext);
    }

    @Override
    protected void success(DerateMerchantZiZhiBean bean) {

    }

    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return DerateMerchantZiZhiBean.class;
    }
}
