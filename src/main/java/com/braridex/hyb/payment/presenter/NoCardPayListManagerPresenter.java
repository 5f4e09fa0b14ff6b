/*
 * Requests one page of the stored merchant's card list and hands the bean to the view under key
 * "bean" with NOCARDPAY_CARD_MANAGER. The page number is the only input; mid is read from
 * SharedPreferencesUtil and the page size is fixed. Callers therefore move through the list by
 * calling carManagerRequest with successive page values.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.NoCardPayListManagerBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.NoCardPayListManagerUseCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the card list a page at a time. carManagerRequest shows the loading indicator, and success,
 * failed and error hide it.
 */
public class NoCardPayListManagerPresenter extends BasePresenter<NoCardPayListManagerUseCase,NoCardPayListManagerBean>{
    public NoCardPayListManagerPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoCardPayListManagerUseCase getUseCase() {
        return new NoCardPayListManagerUseCase(mContext);
    }

    @Override
    protected void success(NoCardPayListManagerBean bean) {
        mContext.hideLoading();
        Map map = new HashMap<>();
        map.put("bean", bean);
        view.showInfo(map, RequestIndex.NOCARDPAY_CARD_MANAGER);
    }

    /**
     * Empty, so loading progress is not forwarded to the view.
     */
    @Override
    protected void onProcess(LoadingBean parsent) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoCardPayListManagerBean.class;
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

    public void carManagerRequest(int page){
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setParams(getBankCardListPackage(page)).
                execute(RequestIndex.NOCARDPAY_CARD_MANAGER);
    }

    /**
     * page is sent as text, so 2 becomes "2", and size is always "10" whatever page is asked for.
     */
    private RequestBody getBankCardListPackage(int page) {
        LogUtil.d(SharedPreferencesUtil.getInstance(mContext).getKey("mid")+"====mid");
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", SharedPreferencesUtil.getInstance(mContext).getKey("mid"))
                .add("page", ""+page)
                .add("size", "10")
                .build();
        return requestBody;
    }
}
