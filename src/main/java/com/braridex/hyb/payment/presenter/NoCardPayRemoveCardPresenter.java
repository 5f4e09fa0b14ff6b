/*
 * Sends a request to remove a stored card from no-card payment and hands the parsed
 * NoCardPayRemoveCardBean back to the view. removeCardRequest shows the loading indicator, builds
 * a form body from the cached "mid" and the given qpcid, and runs the use case under
 * RequestIndex.NOCARDPAY_REMOVE_CARD. success, failed and error each hide the indicator again, and
 * success wraps the bean under the key "bean" for view.showInfo.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.NoCardPayRemoveCardBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.NoCardPayRemoveCardUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class NoCardPayRemoveCardPresenter extends BasePresenter<NoCardPayRemoveCardUseCase, NoCardPayRemoveCardBean> {

    public NoCardPayRemoveCardPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoCardPayRemoveCardUseCase getUseCase() {
        return new NoCardPayRemoveCardUseCase(mContext);
    }

    @Override
    protected void success(NoCardPayRemoveCardBean imageBean) {
        mContext.hideLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bean", imageBean);
        // The same RequestIndex given to execute is passed here, so the view can tell which
        // request this result answers.
        view.showInfo(map, RequestIndex.NOCARDPAY_REMOVE_CARD);
    }

    @Override
    protected void onProcess(LoadingBean process) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoCardPayRemoveCardBean.class;
    }

    @Override
    protected void failed(String msg) {
        super.failed(msg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

    public void removeCardRequest(String qpcid) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParams(getBankCardListPackage(qpcid))
                .execute(RequestIndex.NOCARDPAY_REMOVE_CARD);


    }

    private RequestBody getBankCardListPackage(String qpcid) {
        // "mid" is read from shared preferences at call time, so it must already be stored when
        // removeCardRequest runs; qpcid is sent exactly as given.
        return new FormBody.Builder().add("mid", SharedUtil.getInstance(mContext).getString("mid")).add("qpcid", qpcid).build();
    }


}
