/*
 * Fetches a merchant's real-name certification details by mid. queryAutonymCertificationInfo shows
 * loading and posts a one-field form tagged QUERY_MERCHANT_MESSAGE. success hides loading and
 * gives the view a map with a type marker, the rows model and the success flag. failed runs the
 * base handling and then sends null under the same index, so the view can tell that no data
 * arrived.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.AutonymCertificationInfoBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.QueryAutonymCertificationInfoUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class QueryAutonymCertificationInfoPresenter extends BasePresenter<QueryAutonymCertificationInfoUseCase, AutonymCertificationInfoBean> {
    public QueryAutonymCertificationInfoPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected QueryAutonymCertificationInfoUseCase getUseCase() {
        return new QueryAutonymCertificationInfoUseCase(mContext);
    }

    @Override
    protected void success(AutonymCertificationInfoBean objectBean) {
        mContext.hideLoading();
        boolean success = objectBean.isSuccess();
        // getObj() must be non-null here. The rows are forwarded whether or not the success flag
        // is true, so the view has to check "success" itself.
        AutonymCertificationInfoBean.RowModel objModel = objectBean.getObj().getRows();
        Map map = new HashMap<>();
        // The "type" marker separates this reply from others the view receives under
        // QUERY_MERCHANT_MESSAGE.
        map.put("type", "QueryAutonymCertificationInfo");
        map.put("info", objModel);
        map.put("success", success);
        view.showInfo(map, RequestIndex.QUERY_MERCHANT_MESSAGE);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        view.showInfo(null, RequestIndex.QUERY_MERCHANT_MESSAGE);
    }

    /**
     * Overrides error without calling super, so the base error handling is skipped and only
     * loading is hidden.
     */
    @Override
    protected void error() {
        mContext.hideLoading();
    }

    public void queryAutonymCertificationInfo(String mid) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setParams(packageParams(mid)).execute(RequestIndex.QUERY_MERCHANT_MESSAGE);
    }

    private RequestBody packageParams(String mid) {
        // The form carries mid exactly as passed in, and no other field.
        RequestBody params = new FormBody.Builder()
                .add("mid", mid)
                .build();
        return params;
    }

    @Override
    protected Class<?> getGenericsClass() {
        return AutonymCertificationInfoBean.class;
    }
}
