/*
 * Loads approval records through ApproveMessageUseCase. getApproveMessage shows loading and
 * executes the caller's JSON request. success passes the whole ChangeRecordBean to the view under
 * key "data", tagged with GET_APPROVE_MESSAGE. The failed and error overrides keep the base
 * handling and then hide loading, so all three callbacks clear the indicator.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.ChangeRecordBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.ApproveMessageUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BankCardChangeRecordPresenter extends BasePresenter<ApproveMessageUseCase,ChangeRecordBean> {
    public BankCardChangeRecordPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected ApproveMessageUseCase getUseCase() {
        return new ApproveMessageUseCase(mContext);
    }

    @Override
    protected void failed(String message) {
        super.failed(message);
        // Runs after the base handling, so the loading view started in getApproveMessage is
        // cleared on failure.
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }


    @Override
    protected void success(ChangeRecordBean bean) {
        mContext.hideLoading();
        // A null bean yields no view callback.
        if (bean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", bean);
            view.showInfo(map, RequestIndex.GET_APPROVE_MESSAGE);
        }
    }

    @Override
    protected void onProcess(LoadingBean data) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return ChangeRecordBean.class;
    }


    /**
     * 审批记录
     * @param packageParams
     */
    public void getApproveMessage(JSONObject packageParams) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setPackage(packageParams).execute(RequestIndex.GET_APPROVE_MESSAGE);
    }
}
