/*
 * Declares a presenter typed on MemberShipUseCase and MemberShipBean through BasePresenter; in the
 * code shown, none of its methods issues a request or handles a result.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MemberShipBean;
import com.braridex.domain.usecase.MemberShipUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

public class MemberShipPresenter extends BasePresenter<MemberShipUseCase, MemberShipBean> {
    public MemberShipPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MemberShipUseCase getUseCase() {
        return null;
    }

    @Override
    protected void success(MemberShipBean memberShipBean) {

    }

    public void getMemberInforData(String page) {
    }

    @Override
    protected void onProcess(LoadingBean item) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return null;
    }
}
