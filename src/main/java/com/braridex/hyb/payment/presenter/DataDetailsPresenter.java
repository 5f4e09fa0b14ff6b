/*
 * Requests per-day transaction details for the stored merchant between two dates and passes a
 * successful reply to the view. getDataDetails builds a JSON body and runs it through the shared
 * subscriber, whose parsed DataDetailsBean arrives in success. getSub builds a separate Subscriber
 * for DataBean replies with its own status and network-error handling.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;

import com.braridex.data.bean.DataBean;
import com.braridex.data.bean.DataDetailsBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.DataUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日交易详情
 */
public class DataDetailsPresenter extends BasePresenter<DataUseCase, DataDetailsBean> {

    public DataDetailsPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected DataUseCase getUseCase() {
        return new DataUseCase(mContext);
    }

    /**
     * A null bean is ignored. Status "0" forwards the bean to the view under DATA_DETAILS; any
     * other status shows the server message as a toast, unless that message is empty.
     */
    @Override
    protected void success(DataDetailsBean dataBean) {
        if (dataBean != null) {
            String message = dataBean.getMessage();
            if ("0".equals(dataBean.getStatus())) {
                Map map = new HashMap<>();
                map.put("dataDetailsBean", dataBean);
                view.showInfo(map, RequestIndex.DATA_DETAILS);
            } else {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                }
            }
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return DataDetailsBean.class;
    }


    /**
     * Sends merId from the merchantID preference, plus startDate and endDate as given, after
     * showing loading.
     */
    public void getDataDetails(String startTime, String endTime) {

        mContext.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"))
                    .put("startDate",startTime)
                    .put("endDate",endTime);
            // execute sits inside the try, so if building the JSON throws, no request is sent.
            useCase.setSubscriber(subscriber).setPackage(jsonObject).execute(RequestIndex.DATA_DETAILS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles DataBean replies: status "0" goes to success1, any other status toasts the message
     * or "请求失败", and a null result also toasts "请求失败".
     */
    private Subscriber getSub() {
        return new Subscriber<DataBean>() {

            @Override
            public void onCompleted(DataBean result) {
                mContext.hideLoading();
                if (result != null) {
                    String status = result.getStatus();
                    if ("0".equals(status)) {
                        success1(result);
                    } else {
                        String message = result.getMessage();
                        ToastUtil.show(TextUtils.isEmpty(message) ? "请求失败" : message);
                    }
                } else { //没数据
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                // Error handling is posted to the UI thread: it hides loading, runs netError and
                // error, and shows the poor_network string.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mContext.hideLoading();
                        DataDetailsPresenter.this.netError();
                        DataDetailsPresenter.this.error();
                        mContext.showError((mContext.getString(R.string.poor_network)));
                    }
                });
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return DataBean.class;
            }
        };
    }

    private void success1(DataBean dataBean) {

    }

}
