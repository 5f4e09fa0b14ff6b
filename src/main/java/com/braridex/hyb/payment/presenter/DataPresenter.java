/*
 * Requests daily transaction data for the merchantID and mid stored in SharedPreferencesUtil
 * between two dates, and hands the parsed DataBean to the view.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.DataBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.DataUseCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日交易
 */
public class DataPresenter extends BasePresenter<DataUseCase, DataBean> {

    public DataPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected DataUseCase getUseCase() {
        return new DataUseCase(mContext);
    }

    @Override
    protected void success(DataBean dataBean) {
        // The bean goes to the view under DATA_DATA as received, with no status check here.
        mContext.hideLoading();
        Map map = new HashMap<>();
        map.put("dataBean", dataBean);
        view.showInfo(map, RequestIndex.DATA_DATA);

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return DataBean.class;
    }


    /**
     * Unlike DataDetailsPresenter, this body also carries mid, the value CompanyUserPresenter
     * saves after a successful store opening.
     */
    public void getData(String startTime, String endTime) {

        mContext.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"))
                    .put("mid", SharedPreferencesUtil.getInstance(mContext).getKey("mid"))
                    .put("startDate",startTime)
                    .put("endDate",endTime);
            useCase.setSubscriber(subscriber).setPackage(jsonObject).execute(RequestIndex.DATA_DATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
