/*
 * Connects BusinessUserBaseUseCase to an activity, with only the loading indicator to manage. A
 * successful result, a failure message or an error each end by hiding the indicator, the last two
 * after the base class has handled them. The parsed bean is not forwarded anywhere.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.BusinessUserBaseBean;
import com.braridex.domain.usecase.BusinessUserBaseUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class BusinessUserBasePresenter extends BasePresenter<BusinessUserBaseUseCase, BusinessUserBaseBean> {
    public BusinessUserBasePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BusinessUserBaseUseCase getUseCase() {
        return new BusinessUserBaseUseCase(mContext);
    }

    @Override
    protected void success(BusinessUserBaseBean businessUserBaseBean) {
    	// Only the indicator is hidden on success, and the bean goes no further.
    	mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BusinessUserBaseBean.class;
    }

    @Override
    protected void failed(String errorMsg) {
        // The base failure handling runs before the indicator is cleared.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

}
