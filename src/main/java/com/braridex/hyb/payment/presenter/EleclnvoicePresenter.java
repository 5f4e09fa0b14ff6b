/*
 * Requests payment of the electronic invoice fee and hands the result to the view.
 * queryOrderInvoice sends a JSON package to the INVOICEORDER request with the presenter's own
 * subscriber. success then wraps the returned ElecInvoiceBean in a map and passes it to
 * view.showInfo under the same index. The merchant ID is read from shared preferences under
 * "merchantID" each time a package is built.
 */
package com.braridex.hyb.payment.presenter;

import android.util.Log;

import com.braridex.data.bean.ElecInvoiceBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.ElecInvoiceUseCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子发票开启和支付
 */
public class EleclnvoicePresenter extends BasePresenter<ElecInvoiceUseCase, ElecInvoiceBean> {

    public EleclnvoicePresenter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    protected ElecInvoiceUseCase getUseCase() {
        return new ElecInvoiceUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    @Override
    protected void success(ElecInvoiceBean elecInvoiceBean) {
        // The view receives the bean under the key "bean" together with RequestIndex.INVOICEORDER,
        // so it must read that key and match that index.
        Map<String,Object> information=new HashMap<>();
        information.put("bean", elecInvoiceBean);
        view.showInfo(information, RequestIndex.INVOICEORDER);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return ElecInvoiceBean.class;
    }

    @Override
    protected void error() {
        // Runs the base class error handling first, then writes a log line.
        super.error();
        Log.i("xjz","111");
    }

    public void queryOrderInvoice(){
        useCase.setSubscriber(subscriber).setPackage(packageParams()).execute(RequestIndex.INVOICEORDER);
    }

    /**
     * Builds the JSON body: merchant ID from preferences, pay way "aliAppPay", total amount as the
     * string "0.01" and a goods description. A JSONException is printed and swallowed, so the
     * object is returned with whatever fields were added before the failure.
     */
    private JSONObject packageParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            jsonObject.put("payWay", "aliAppPay");
            jsonObject.put("totalAmount", "0.01");
            jsonObject.put("goodsInfo", "电子发票年费费用");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    private RequestBody serachTidParams() {
        RequestBody requestBody = new FormBody.Builder()
                .add("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"))
                .add("payWay", "aliAppPay")
                .add("totalAmount", "500")
                .add("goodsInfo","电子发票年费费用")
                .build();
        return requestBody;
    }

}
