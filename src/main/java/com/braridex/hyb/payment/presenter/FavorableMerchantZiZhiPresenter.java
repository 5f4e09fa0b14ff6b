/*
 * Binds a presenter to FavorableMerchantZiZhiUseCase and FavorableMerchantZiZhiBean through
 * BasePresenter; it defines no request method, and its success and onProcess hooks do nothing, so
 * a result reaching it leaves the screen unchanged.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.FavorableMerchantZiZhiBean;
import com.braridex.domain.usecase.FavorableMerchantZiZhiUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class FavorableMerchantZiZhiPresenter extends BasePresenter<FavorableMerchantZiZhiUseCase, FavorableMerchantZiZhiBean>{
    public FavorableMerchantZiZhiPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected FavorableMerchantZiZhiUseCase getUseCase() {
        return new FavorableMerchantZiZhiUseCase(mContext);
    }

    @Override
    protected void success(FavorableMerchantZiZhiBean favorableMerchantZiZhiBean) {

    }

    @Override
    protected void onProcess(LoadingBean item) {

    }

    /**
     * Tells the base class which bean type to parse responses into.
     */
    @Override
    protected Class<?> getGenericsClass() {
        return FavorableMerchantZiZhiBean.class;
    }
}
