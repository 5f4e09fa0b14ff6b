/*
 * Presenter that creates a PresonalMerchantUseCase and declares PresonalMerchantZiZhiBean as its
 * reply type. Its success and onProcess overrides are empty, so a reply passed to them produces no
 * view update, toast or loading change.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.PresonalMerchantZiZhiBean;
import com.braridex.domain.usecase.PresonalMerchantUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class PresonalMerchantZiZhiPresenter extends BasePresenter<PresonalMerchantUseCase, PresonalMerchantZiZhiBean> {

    public PresonalMerchantZiZhiPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected PresonalMerchantUseCase getUseCase() {
        return new PresonalMerchantUseCase(mContext);
    }

    @Override
    protected void success(PresonalMerchantZiZhiBean presonalMerchantZiZhiBean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return PresonalMerchantZiZhiBean.class;
    }
}
