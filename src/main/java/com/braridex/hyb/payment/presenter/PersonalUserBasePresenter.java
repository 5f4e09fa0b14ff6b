/*
 * Binds the personal onboarding base request to its response bean; success and progress do
 * nothing, while failed and error run the base handling and then hide the loading indicator.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.PersonalUserBaseBean;
import com.braridex.domain.usecase.PersonalUserBaseUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

/**
 * 个人入驻接口
 */
public class PersonalUserBasePresenter extends BasePresenter<PersonalUserBaseUseCase, PersonalUserBaseBean> {

    public PersonalUserBasePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected PersonalUserBaseUseCase getUseCase() {
        return new PersonalUserBaseUseCase(mContext);
    }

    @Override
    protected void success(PersonalUserBaseBean personalUserBaseBean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return PersonalUserBaseBean.class;
    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        // The base handling runs first and the loader is hidden after it; success leaves the
        // loader as it is.
        mContext.hideLoading();
    }
    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }
}
