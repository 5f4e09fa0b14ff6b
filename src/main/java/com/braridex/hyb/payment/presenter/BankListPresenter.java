/*
 * Requests a bank list through BankListUseCase while a loading indicator is on screen.
 * getgetBankList shows the indicator and runs the use case with a form body and the base
 * subscriber. success, failed and error each hide the indicator again. failed and error do so
 * after the base handling, and the returned bean is not passed on.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.BankListBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.BankListUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BankListPresenter extends BasePresenter<BankListUseCase, BankListBean> {
    public BankListPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BankListUseCase getUseCase() {
        return new BankListUseCase(mContext);
    }

    @Override
    protected void success(BankListBean bankListBean) {
    	mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BankListBean.class;
    }

    @Override
    protected void failed(String errorMsg) {
        // The base handling of the message runs before the indicator shown by getgetBankList is
        // hidden.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        // As in failed, the base class reacts first and only then is loading hidden, so every
        // outcome clears the indicator.
        super.error();
        mContext.hideLoading();
    }
    
    public void getgetBankList(){
    	mContext.showLoading();
    	useCase.setSubscriber(subscriber).setParams(getBankListParams()).execute(RequestIndex.GET_INDUSTRY_LIST);
    }
    
    private RequestBody getBankListParams(){
    	return new FormBody.Builder().add("", "").build();
    }
}
