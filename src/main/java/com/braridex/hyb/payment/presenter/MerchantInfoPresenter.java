/*
 * Loads a merchant's basic information and, on a non-null response, calls the view's showInfo with
 * an empty map tagged MERCHANT_BASIC_INFO; the response fields are not read. The loader is hidden
 * on success, failure and error, and failure and error run the base handling first.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MerchantBasicInfoBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MerchantInfoUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户基本信息
 */
public class MerchantInfoPresenter extends BasePresenter<MerchantInfoUseCase,MerchantBasicInfoBean> {

    public MerchantInfoPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected MerchantInfoUseCase getUseCase() {
        return new MerchantInfoUseCase(mContext);
    }

    /**
     * 请求失败
     *
     * @param errorMsg
     */
    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    /**
     * 请求错误
     */
    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

    @Override
    protected void success(MerchantBasicInfoBean basicInfoBean) {
        // The loader is hidden before the null check, so a null bean still clears it but skips
        // showInfo.
        mContext.hideLoading();
        if(basicInfoBean!=null){
            Map<String,String> map=new HashMap<>();
            view.showInfo(map, RequestIndex.MERCHANT_BASIC_INFO);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return MerchantBasicInfoBean.class;
    }
}
