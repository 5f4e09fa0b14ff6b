/*
 * Asks the server which service applies to an account and amount for no-card payment, then passes
 * the parsed NoCardPaySelectServiceBean to the view. selectServiceRequest shows the loading
 * indicator, builds a form body and executes under RequestIndex.SELECT_SERVICE. success, failed
 * and error each hide the indicator, and success hands the bean to view.showInfo under the key
 * "bean" with the same index.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.NoCardPaySelectServiceBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.NoCardPaySelectServiceUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class NoCardPaySelectServicePresenter extends BasePresenter<NoCardPaySelectServiceUseCase, NoCardPaySelectServiceBean> {

    public NoCardPaySelectServicePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoCardPaySelectServiceUseCase getUseCase() {
        return new NoCardPaySelectServiceUseCase(mContext);
    }

    @Override
    protected void success(NoCardPaySelectServiceBean imageBean) {
        mContext.hideLoading();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bean", imageBean);
        // The index matches the one given to execute, letting a view that handles several requests
        // route this result.
        view.showInfo(map, RequestIndex.SELECT_SERVICE);
    }

    @Override
    protected void onProcess(LoadingBean process) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoCardPaySelectServiceBean.class;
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

    public void selectServiceRequest(String accno, String money) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParams(getBankCardListPackage(accno, money))
                .execute(RequestIndex.SELECT_SERVICE);


    }

    private RequestBody getBankCardListPackage(String accno, String money) {
        // accno and money are sent exactly as the caller passes them; "type" is always "1" for
        // this request.
        return new FormBody.Builder().add("accno", accno).add("money", money).add("type", "1").build();
    }


}
