/*
 * Requests wallet asset details with a form body built by the caller, then hands the success flag
 * and the obj part of the reply to the view under QUERY_WALLET_ASSET.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MyWalletBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MyWalletUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 钱包：presenter
 */

public class MyWalletPresenter extends BasePresenter<MyWalletUseCase, MyWalletBean> {
    public MyWalletPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MyWalletUseCase getUseCase() {
        return new MyWalletUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void success(MyWalletBean walletBean) {
        mContext.hideLoading();
        if(walletBean!=null){
            boolean success = walletBean.isSuccess();
            // Only the obj part of the reply goes to the view, under the key obj, next to the
            // success flag.
            MyWalletBean.ObjBean obj = walletBean.getObj();

            Map map = new HashMap();
            map.put("success", success);
            map.put("obj", obj);
            view.showInfo(map, RequestIndex.QUERY_WALLET_ASSET);
        }
    }

    @Override
    protected Class<?> getGenericsClass() {
        return MyWalletBean.class;
    }

    public void myWalletInfoDetail(RequestBody params) {
        // Shows no loading indicator here, although success hides it; a null reply sends nothing
        // to the view.
        useCase.setSubscriber(subscriber).setParams(params).execute(RequestIndex.QUERY_WALLET_ASSET);
    }
}
