/*
 * Requests a cash withdrawal through AssetUseCase and hands the reply to the view. withDrawOutCash
 * executes the request with the inherited subscriber. success then hides loading and forwards the
 * reply's success flag and obj under the keys "success" and "obj", tagged with WITHDRAW_CASH.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.AssetBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.AssetUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class AssetPresenter extends BasePresenter<AssetUseCase,AssetBean> {
    public AssetPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected AssetUseCase getUseCase() {
        return new AssetUseCase(mContext);
    }

    @Override
    protected void success(AssetBean bean) {
        mContext.hideLoading();
        // A null bean is ignored once loading is hidden, so the view gets no callback.
        if (bean != null) {
            boolean success = bean.isSuccess();
            AssetBean.ObjBean obj = bean.getObj();
            Map<String, Object> map = new HashMap<>();
            map.put("success", success);
            map.put("obj", obj);
            view.showInfo(map, RequestIndex.WITHDRAW_CASH);
        }
    }

    @Override
    protected void onProcess(LoadingBean data) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return AssetBean.class;
    }


    /**
     * 申请打款
     * @param params
     */
    public void withDrawOutCash(RequestBody params) {
        // Does not call showLoading itself, and params are sent exactly as given.
        useCase.setSubscriber(subscriber).setParams(params).execute(RequestIndex.WITHDRAW_CASH);
    }
}
