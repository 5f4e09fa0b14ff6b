/*
 * Runs three kinds of request through one BankCardInfoUseCase: a card detail query, a card
 * approval status query and a login by saved mid. The detail query uses the inherited subscriber,
 * so its BankCardInfoBean reaches success(). The other two each set their own subscriber before
 * execute and cast the reply to the class their getType returns. Replies reach the view through
 * showInfo with a map and a request index, while failed, error and each onError hide the loading
 * view.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.BankCardApproveStatusBean;
import com.braridex.data.bean.BankCardInfoBean;
import com.braridex.data.bean.TransHistoryLoginBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.BankCardInfoUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BankCardInfoPresenter extends BasePresenter<BankCardInfoUseCase, BankCardInfoBean> {
    public BankCardInfoPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BankCardInfoUseCase getUseCase() {
       return new BankCardInfoUseCase(mContext);
    }

    @Override
    protected void success(BankCardInfoBean bean) {
        mContext.hideLoading();
        if (bean != null) {
            // The success flag is forwarded as given, even when no rows were returned.
            boolean success = bean.getSuccess();
            // Card number, account name and legalNum all come from the first row. When getObj()
            // or getRows() is null or there are no rows, they stay null.
            String bankCardNum = null;
            String bankCardName = null;
            String legalNum = null;
            if (bean.getObj() != null && bean.getObj().getRows() != null && bean.getObj().getRows().size() > 0) {
                bankCardNum = bean.getObj().getRows().get(0).getBankAccNo();
                bankCardName = bean.getObj().getRows().get(0).getBankAccName();
                legalNum = bean.getObj().getRows().get(0).getLegalNum();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("success", success);
            map.put("bankAccNo", bankCardNum);
            map.put("bankAccName", bankCardName);
            map.put("legalNum", legalNum);
            // The view receives this map under GET_USER_MESSAGE, although queryBankInfoDetail
            // executes with GET_BANKCARD_DETAIL.
            view.showInfo(map, RequestIndex.GET_USER_MESSAGE);
        }
    }

    @Override
    protected void onProcess(LoadingBean data) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BankCardInfoBean.class;
    }

    @Override
    protected void failed(String message) {
        super.failed(message);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

    public void queryBankInfoDetail(String bankNum) {
        // Does not show loading. The reply goes through the inherited subscriber to success().
        useCase.setSubscriber(subscriber).setPackage(packageParams(bankNum)).execute(RequestIndex.GET_BANKCARD_DETAIL);
    }

    private JSONObject packageParams(String bankNum) {
        JSONObject jsonRequest =  new JSONObject();
        try {
            // The fields sit at the top level, with no "body" wrapper, and agent_id comes from the
            // AGENT_ID string resource. If a put throws, null is returned.
            jsonRequest.put("cardBin", bankNum);
            jsonRequest.put("agent_id", mContext.getString(R.string.AGENT_ID));
        } catch (Exception e) {
            e.printStackTrace();
            jsonRequest = null;
        }
        return jsonRequest;
    }

    /**
     * 获取银行卡账号认证状态
     * @param formBody
     */
    public void bankCardApproveStatus(RequestBody formBody){
        mContext.showLoading();
        // Sets a subscriber just for this call. Both its onCompleted and its onError hide the
        // loading shown here.
        useCase.setSubscriber(bankCardApproveStatusSubscriber()).setParams(formBody).execute(RequestIndex.BANK_CARD_APPROVE_STATUS);
    }

    private com.braridex.net.remote.Subscriber bankCardApproveStatusSubscriber(){
        return new com.braridex.net.remote.Subscriber() {
            @Override
            public void onCompleted(Object data) {
                mContext.hideLoading();
                BankCardApproveStatusBean bean = (BankCardApproveStatusBean) data;
                boolean success = bean.getSuccess();
                String msg = bean.getMsg();
                // A false success flag ends here, with loading hidden and nothing shown. On true,
                // only the first row is read. If there are no rows, the server message is shown as
                // a short toast instead.
                if (success){
                    if (bean.getObj().getRows()!=null&&bean.getObj().getRows().size()>0) {
                        String approvestatus = bean.getObj().getRows().get(0).getAPPROVESTATUS();
                        String bankAccName = bean.getObj().getRows().get(0).getBANKACCNAME();
                        String bankNumber = bean.getObj().getRows().get(0).getBANKACCNO();
                        Map<String, Object> map = new HashMap<>();
                        map.put("success", success);
                        map.put("msg", msg);
                        map.put("approvestatus", approvestatus);
                        map.put("bankAccName", bankAccName);
                        map.put("bankNumber", bankNumber);
                        view.showInfo(map, RequestIndex.BANK_CARD_APPROVE_STATUS);
                    }else {
                        ToastUtil.shortShow(mContext, msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                // Network errors show a fixed toast, and the view gets no callback.
                com.braridex.data.utils.ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean data) {

            }

            @Override
            public Class<?> getType() {
                return BankCardApproveStatusBean.class;
            }
        };
    }


    /**
     * 免登录
     */
    public void login(){
        mContext.showLoading();
        // Shows loading, and both onCompleted and onError of loginSubscriber hide it.
        useCase.setSubscriber(loginSubscriber()).setParams(loginParams()).execute(RequestIndex.BAODAN_LOGIN);
    }
    /**
     * Builds a form body with one field, loginName, set from SavedInfoUtil.getMid.
     */
    private RequestBody loginParams() {
        SharedUtil.getInstance(mContext).getString("mid");
        RequestBody bodyParams = new FormBody.Builder()
                .add("loginName", SavedInfoUtil.getMid(mContext))
                .build();
        return bodyParams;
    }
    private com.braridex.net.remote.Subscriber loginSubscriber() {
        return new com.braridex.net.remote.Subscriber() {
            @Override
            public void onCompleted(Object data) {
                // The view receives the success flag and the message whether or not the login
                // succeeded, so the view decides what a false flag means.
                mContext.hideLoading();
                TransHistoryLoginBean loginBean = (TransHistoryLoginBean) data;
                boolean success = loginBean.isSuccess();
                String message = loginBean.getMessage();
                Map<String, Object> map = new HashMap<>();
                map.put("success", success);
                map.put("message", message);
                view.showInfo(map, RequestIndex.BAODAN_LOGIN);
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                com.braridex.data.utils.ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean data) {

            }

            @Override
            public Class<?> getType() {
                // Must match the class that onCompleted casts data to.
                return TransHistoryLoginBean.class;
            }
        };
    }
}
