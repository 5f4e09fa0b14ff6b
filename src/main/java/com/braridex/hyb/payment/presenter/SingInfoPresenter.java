/*
 * Queries signing information. querySignInfoRequest runs the use case with a request body built by
 * the caller under QUERY_SING_INFO. success hides the loading indicator and passes the success
 * flag and the nested data object to the view under that same index. querySignInfoRequest does not
 * show the loading indicator itself.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.SingInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.SingInfoUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class SingInfoPresenter extends BasePresenter<SingInfoUseCase, SingInfoBean> {


    public SingInfoPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected SingInfoUseCase getUseCase() {
        return new SingInfoUseCase(mContext);
    }

    @Override
    protected void success(SingInfoBean singInfoBean) {
        mContext.hideLoading();
        // A null bean only hides the indicator and sends nothing to the view. Otherwise the bean's
        // obj and its data are used directly, so this path expects both to be present.
        if (singInfoBean != null) {
            boolean success = singInfoBean.isSuccess();
            SingInfoBean.ObjBean.DataBean dataInfo = singInfoBean.getObj().getData();
            Map map = new HashMap();
            // The flag is boxed into a Boolean in the raw map; the view reads it under "success"
            // and the payload under "dataInfo".
            map.put("success", success);
            map.put("dataInfo", dataInfo);
            LogUtil.d(dataInfo.toString() + "返回信息");
            view.showInfo(map, RequestIndex.QUERY_SING_INFO);
        }
    }


    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return SingInfoBean.class;
    }

    public void querySignInfoRequest(RequestBody params) {
        useCase.setSubscriber(subscriber).setParams(params).execute(RequestIndex.QUERY_SING_INFO);
    }

}
