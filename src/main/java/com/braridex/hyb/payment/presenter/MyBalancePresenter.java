/*
 * Requests balance data with a form body built by the caller, then passes the success flag and the
 * whole bean to the view under QUERY_WALLET_ASSET.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MyBalanceBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MyBalanceUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 余额提现：presenter
 */

public class MyBalancePresenter extends BasePresenter<MyBalanceUseCase, MyBalanceBean> {
    public MyBalancePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MyBalanceUseCase getUseCase() {
        return new MyBalanceUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void success(MyBalanceBean balanceBean) {
        mContext.hideLoading();
        // A null bean hides loading but gives the view no callback.
        if(balanceBean!=null){
            boolean success = balanceBean.isSuccess();
            Map map = new HashMap();
            map.put("success", success);
            map.put("bean", balanceBean);
            view.showInfo(map, RequestIndex.QUERY_WALLET_ASSET);
        }
    }

    @Override
    protected Class<?> getGenericsClass() {
        return MyBalanceBean.class;
    }

    public void balanceDrawOut(RequestBody params) {
        // Shows no loading indicator here, although success hides it; the request index is the
        // same one MyWalletPresenter uses.
        useCase.setSubscriber(subscriber).setParams(params).execute(RequestIndex.QUERY_WALLET_ASSET);
    }

}
