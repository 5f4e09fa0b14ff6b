/*
 * Builds a payment order from qpcid, an amount and isPoint, adding the stored merchant id and name
 * and a fixed payChannel. makeOrderRequest sends the JSON body through the shared subscriber, and
 * success forwards the bean under key "bean" with NOCARDPAY_MAKE_ORDER. success, failed and error
 * each hide the loading indicator, although no loading indicator is shown anywhere in this class.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.NoCardPayMakeOrderBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.NoCardPayMakeOrderUseCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoCardPayMakeOrderPresenter extends BasePresenter<NoCardPayMakeOrderUseCase,NoCardPayMakeOrderBean>{
    public NoCardPayMakeOrderPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoCardPayMakeOrderUseCase getUseCase() {
        return new NoCardPayMakeOrderUseCase(mContext);
    }

    @Override
    protected void success(NoCardPayMakeOrderBean bean) {
        mContext.hideLoading();
        Map map = new HashMap<>();
        map.put("bean", bean);
        view.showInfo(map, RequestIndex.NOCARDPAY_MAKE_ORDER);
    }

    /**
     * Empty, so progress updates never reach the view.
     */
    @Override
    protected void onProcess(LoadingBean parsent) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoCardPayMakeOrderBean.class;
    }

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

    public void makeOrderRequest(String qpcid,String money,String isPoint){
        useCase.setSubscriber(subscriber).setPackage(packageParams(qpcid,money,isPoint)).
                execute(RequestIndex.NOCARDPAY_MAKE_ORDER);
    }

    /**
     * money is passed on unchanged as payableAmount, so "12.50" goes out as the string "12.50".
     * payChannel is the only number in the body and is put as the integer 62, not as text. merId
     * and merName come from the stored merchantID and merchantName.
     */
    private JSONObject packageParams(String qpcid,String money,String isPoint) {
        JSONObject bodyObject = new JSONObject();
        LogUtil.d("merId"+SharedPreferencesUtil.getInstance(mContext).getKey("merchantID")+"\nmerName"+
                SharedPreferencesUtil.getInstance(mContext).getKey("merchantName"));
        try {
            bodyObject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            bodyObject.put("qpcid", qpcid);
            bodyObject.put("merName",SharedPreferencesUtil.getInstance(mContext).getKey("merchantName"));
            bodyObject.put("payableAmount", money);
            bodyObject.put("isPoint", isPoint);
            bodyObject.put("payChannel", 62);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyObject;
    }
}
