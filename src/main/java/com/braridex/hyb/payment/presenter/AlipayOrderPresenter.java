/*
 * Binds BasePresenter to AlipayOrderUseCase and AlipayOrderBean. getUseCase and getGenericsClass
 * both return null, and success and onProcess have empty bodies. The class adds no request method
 * or response handling of its own.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.AlipayOrderBean;
import com.braridex.domain.usecase.AlipayOrderUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class AlipayOrderPresenter extends BasePresenter<AlipayOrderUseCase,AlipayOrderBean> {
    public AlipayOrderPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected AlipayOrderUseCase getUseCase() {
        return null;
    }

    @Override
    protected void success(AlipayOrderBean alipayOrderBean) {

    }

    @Override
    protected void onProcess(LoadingBean data) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return null;
    }
}
