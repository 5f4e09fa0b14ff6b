/*
 * Sends a form that adds a card for the stored merchant, using the card number and phone as
 * fields. addCardRequest shows the loading indicator, and success, failed and error each hide it.
 * success also passes the bean to the view under key "bean" with NOCARDPAY_ADD_CARD.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.NoCardPayAddCardBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.NoCardPayAddCardUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class NoCardPayAddCardPresenter extends BasePresenter<NoCardPayAddCardUseCase,NoCardPayAddCardBean>{
    public NoCardPayAddCardPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoCardPayAddCardUseCase getUseCase() {
        return new NoCardPayAddCardUseCase(mContext);
    }

    @Override
    protected void success(NoCardPayAddCardBean bean) {
        mContext.hideLoading();
        Map map = new HashMap<>();
        map.put("bean", bean);
        view.showInfo(map, RequestIndex.NOCARDPAY_ADD_CARD);
    }

    /**
     * Empty, so progress updates from this request never reach the view.
     */
    @Override
    protected void onProcess(LoadingBean parsent) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoCardPayAddCardBean.class;
    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

    public void addCardRequest(String cardNumber,String phone){
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setParams(getBankCardListPackage(cardNumber,phone)).
                execute(RequestIndex.NOCARDPAY_ADD_CARD);
    }

    /**
     * mid comes from SavedInfoUtil rather than from a SharedPreferencesUtil key, and the card
     * number is sent as accno.
     */
    private RequestBody getBankCardListPackage(String cardNumber,String phone) {
        LogUtil.d(",code=" + cardNumber + "name" + phone);
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", SavedInfoUtil.getMid(mContext))
                .add("accno", cardNumber)
                .add("phone", phone)
                .build();
        return requestBody;
    }
}
