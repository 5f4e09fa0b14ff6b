/*
 * Fetches the industry list and passes it to the view. getindustry shows loading and runs the use
 * case under GET_INDUSTRY_LIST. success hides loading and sends the IndustryBean under
 * industryBean along with that same index. failed and error also hide loading after the base
 * handling.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.IndustryBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.IndustryUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class IndustryPresenter extends BasePresenter<IndustryUseCase, IndustryBean> {
    public IndustryPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected IndustryUseCase getUseCase() {
        return new IndustryUseCase(mContext);
    }

    @Override
    protected void success(IndustryBean industryBean) {
        mContext.hideLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("industryBean",industryBean);
        view.showInfo(param, RequestIndex.GET_INDUSTRY_LIST);
    }

    @Override
    protected void onProcess(LoadingBean item) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return IndustryBean.class;
    }


    /**
     * Loading is hidden after the base failure handling, so the indicator does not stay up when
     * the request fails.
     */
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
    public void getindustry(){
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParams(getIndustryParams())
                .execute(RequestIndex.GET_INDUSTRY_LIST);
    }

    private RequestBody getIndustryParams() {
        return new FormBody.Builder().add("", "").build();
    }

}
