/*
 * Sends a refund request for one order and shows the server's reply on the screen. getRefund shows
 * the loading indicator, builds a JSON body from the stored merchant ID and the order number, and
 * runs the use case under the GETREFUND request index with the inherited subscriber. When success
 * receives the response bean, it hides the indicator and passes the bean's status and message to
 * the view as a map.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.VcBillingDetailsBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.VcBillingDetailsUseCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VcBillingDetailsPresenter extends BasePresenter<VcBillingDetailsUseCase,VcBillingDetailsBean> {

    public VcBillingDetailsPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 创建业务层bean
     */
    @Override
    protected VcBillingDetailsUseCase getUseCase() {
        return new VcBillingDetailsUseCase(mContext);
    }

    @Override
    protected void success(VcBillingDetailsBean vcBillingDetailsBean) {
        mContext.hideLoading();
        String msg = vcBillingDetailsBean.getMsg();
        String status = vcBillingDetailsBean.getStatus();
        // A raw map keyed "status" and "msg", so the view reads both values back by these exact
        // key strings.
        Map map =new HashMap<>();
        map.put("status",status);
        map.put("msg",msg);
        view.showInfo(map);
    }

    /**
     * Left empty: progress events are ignored, and the indicator is driven only by showLoading in
     * getRefund and hideLoading in success.
     */
    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return VcBillingDetailsBean.class;
    }

    /**
     * 退款接口
     */
    public void getRefund(String orderNo){
        mContext.showLoading();

        // The body may be null if building it threw, and it is passed to setPackage as it is.
        useCase.setSubscriber(subscriber).setPackage(packageParams(orderNo))
                .execute(RequestIndex.GETREFUND);
    }
    private JSONObject packageParams(String orderNo) {
        JSONObject object = new JSONObject();
        try {
            // The merchant ID comes from shared preferences under the key "merchantID" and is sent
            // as "merid"; the order number is sent as "oriOrderId".
            object.put("merid", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            object.put("oriOrderId", orderNo);

        } catch (Exception e) {
            // On any exception the partly built object is dropped and null is returned instead.
            object = null;
            e.printStackTrace();
        }

        return object;
    }

}
