/*
 * Fetches the list of collection codes and passes it to the view. queryCodeList shows the loading
 * indicator, then executes the use case with a caller-built RequestBody and a null request index.
 * success hides the indicator and, for a non-null bean, sends its success flag, message and
 * ObjBean list under "success", "msg" and "data".
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.CollectionCodeBean;
import com.braridex.domain.usecase.CollectionCodeUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class CollectionCodeManagerPresenter extends BasePresenter<CollectionCodeUseCase, CollectionCodeBean> {

    public CollectionCodeManagerPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected CollectionCodeUseCase getUseCase() {
        return new CollectionCodeUseCase(mContext);
    }

    @Override
    protected void success(CollectionCodeBean codeListBean) {

        // The indicator is hidden before the null check, so it clears even when the bean is null
        // and the view is never called.
        mContext.hideLoading();
        if (codeListBean != null) {
            boolean success = codeListBean.isSuccess();
            String msg = codeListBean.getMsg();
            List<CollectionCodeBean.ObjBean> data = codeListBean.getObj();
            Map<String, Object> map = new HashMap<>();
            map.put("success", success);
            map.put("msg", msg);
            map.put("data", data);
            view.showInfo(map);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    public void queryCodeList(RequestBody params) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setParams(params).execute(null);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return CollectionCodeBean.class;
    }
}
