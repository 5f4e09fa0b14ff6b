/*
 * Presenter that ties EnvoiceUseCase to the response type EnvoiceResultBean through BasePresenter.
 * It offers no request method of its own, and its success and progress callbacks are empty, so a
 * reply produces no visible effect.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.EnvoiceResultBean;
import com.braridex.domain.usecase.EnvoiceUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class EnvoiceResultPresenter extends BasePresenter<EnvoiceUseCase, EnvoiceResultBean> {
    public EnvoiceResultPresenter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    protected EnvoiceUseCase getUseCase() {
        return new EnvoiceUseCase(mContext);
    }

    @Override
    protected void success(EnvoiceResultBean envoiceResultBean) {

    }

    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return EnvoiceResultBean.class;
    }
}
