/*
 * Looks up the devices bound to a merchant ID. serachMerTerByMid shows loading and posts a form
 * body containing only mid. success passes the device list to the view under SERACH_MERTER_BYMID,
 * while an unsuccessful reply or a failure passes null under the same index. The success code is
 * "0", unlike the "1" used by the other presenters.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.SearchTidBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.SearchTidUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class SearchTidPresenter extends BasePresenter<SearchTidUseCase, SearchTidBean> {

    public SearchTidPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected SearchTidUseCase getUseCase() {
        return new SearchTidUseCase(mContext);
    }

    /**
     * The view receives either a map with the key "devices" or null, and must treat null as no
     * result.
     */
    @Override
    protected void success(SearchTidBean searchTidBean) {
        mContext.hideLoading();
        if (searchTidBean.isSuccess()) {
            List<SearchTidBean.DeviceInfo> obj = searchTidBean.getObj();
            Map<String, Object> map = new HashMap<>();
            map.put("devices", obj);
            view.showInfo(map, RequestIndex.SERACH_MERTER_BYMID);
        } else {
            view.showInfo(null, RequestIndex.SERACH_MERTER_BYMID);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        mContext.hideLoading();
        view.showInfo(null, RequestIndex.SERACH_MERTER_BYMID);
    }

    /**
     * Only finishes the activity; loading is not hidden here and the view is not notified.
     */
    @Override
    protected void error() {
        mContext.finish();
    }

    @Override
    protected String getSuccessCode() {
        return "0";
    }

    @Override
    protected Class<?> getGenericsClass() {
        return SearchTidBean.class;
    }

    public void serachMerTerByMid(String mid) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setParams(serachTidParams(mid)).execute(RequestIndex.SERACH_MERTER_BYMID);
    }

    private RequestBody serachTidParams(String mid) {
        FormBody.Builder builder = new FormBody.Builder();
        return builder.add("mid", mid).build();
    }
}
