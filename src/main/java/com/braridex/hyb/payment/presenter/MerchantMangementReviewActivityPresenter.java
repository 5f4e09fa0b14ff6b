/*
 * Presenter for the merchant review detail screen whose callbacks do nothing: success and
 * onProcess ignore their input, and the class offers no request method.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MerchantMangementReviewActivityBean;
import com.braridex.domain.usecase.MerchantMangementReviewActivityUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

/**
 * 商户管理修改详情：presenter
 */

public class MerchantMangementReviewActivityPresenter extends BasePresenter<MerchantMangementReviewActivityUseCase, MerchantMangementReviewActivityBean> {

    public MerchantMangementReviewActivityPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MerchantMangementReviewActivityUseCase getUseCase() {
        return new MerchantMangementReviewActivityUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void success(MerchantMangementReviewActivityBean merchantMangementReviewActivityBean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        // Returns null where the other presenters return their bean class.
        return null;
    }

}
