/*
 * Binds BusinessUserAccountUseCase to an activity and manages only the loading indicator around
 * its result. success, failed and error each hide the indicator. failed and error do so after the
 * base handling, and the returned bean is not passed on to any view.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.BusinessUserAccountBean;
import com.braridex.domain.usecase.BusinessUserAccountUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class BusinessUserAccountPresenter extends BasePresenter<BusinessUserAccountUseCase, BusinessUserAccountBean> {
    public BusinessUserAccountPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BusinessUserAccountUseCase getUseCase() {
        return new BusinessUserAccountUseCase(mContext);
    }

    @Override
    protected void success(BusinessUserAccountBean businessUserAccountBean) {
    	mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BusinessUserAccountBean.class;
    }

    @Override
    protected void failed(String errorMsg) {
        // The base class handles the message first, and the indicator is hidden only afterwards.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        // Calling super before hiding keeps the base error behaviour intact while still clearing
        // loading on every outcome.
        super.error();
        mContext.hideLoading();
    }
}
