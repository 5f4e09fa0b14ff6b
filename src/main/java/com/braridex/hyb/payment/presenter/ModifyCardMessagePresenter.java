/*
 * Handles two bank-card requests for the account screen and reports each one to the view through
 * showInfo, tagged with its request index. querBankName sends the card number as JSON to look up
 * bank details, and the reply reaches success through the shared subscriber. commitModifyData
 * shows loading, then sends form fields plus an image file path through a separate subscriber
 * built by commitSubscriber. Both paths hide the loading indicator on success, failure or error,
 * so the view only has to read the map keys for the matching index.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.CommitDataBean;
import com.braridex.data.bean.ModifyCardMessageBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.ModifyCardMessageUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户管理-修改银行卡信息
 */

public class ModifyCardMessagePresenter extends BasePresenter<ModifyCardMessageUseCase, ModifyCardMessageBean> {

    public ModifyCardMessagePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected ModifyCardMessageUseCase getUseCase() {
        return new ModifyCardMessageUseCase(mContext);
    }

    @Override
    protected void failed(String errorMsg) {
        // Base handling runs first and then the loading indicator is hidden; error below follows
        // the same order.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void success(ModifyCardMessageBean modifyCardMessageBean) {
        mContext.hideLoading();
        // A null bean still hides loading but sends nothing to the view.
        if(modifyCardMessageBean!=null){
            String status = modifyCardMessageBean.getStatus();
            String paymentBank = modifyCardMessageBean.getPaymentBank();
            String paymentBankImg = modifyCardMessageBean.getPaymentBankImg();
            String cardType = modifyCardMessageBean.getCardType();
            String paymentLine = modifyCardMessageBean.getPaymentLine();
            // The view reads these five keys when the index is GET_BANKCARD_DETAIL.
            Map map = new HashMap();
            map.put("status",status);
            map.put("paymentBank",paymentBank);
            map.put("paymentBankImg",paymentBankImg);
            map.put("cardType",cardType);
            map.put("paymentLine",paymentLine);
            view.showInfo(map,RequestIndex.GET_BANKCARD_DETAIL);
        }
    }

    @Override
    protected Class<?> getGenericsClass() {
        return ModifyCardMessageBean.class;
    }
    //-----------------------上面实现了BasePresenter中的必须实现的内容---------------------------

    public void querBankName(String bankNum) {
        // Shows no loading indicator here, although success, failure and error all hide it.
        useCase.setSubscriber(subscriber).setPackage(packageParams(bankNum)).execute(RequestIndex.GET_BANKCARD_DETAIL);
    }

    /**
     * Puts cardBin and the agent id from resources into the body; if a put throws, null is
     * returned instead of a partly filled object.
     */
    private JSONObject packageParams(String bankNum) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("cardBin",bankNum);
            jsonRequest.put("agent_id",mContext.getString(R.string.AGENT_ID));

        }catch (Exception e){
            e.printStackTrace();
            jsonRequest = null;
        }
        return jsonRequest;
    }

    public void commitModifyData(Map<String,String> mMap) {
        mContext.showLoading();
        // Uses its own subscriber, so the commit reply goes to commitSubscriber rather than to
        // success.
        useCase.setSubscriber(commitSubscriber()).setParamsPartMM(mMap,getImageParams()).execute(RequestIndex.COMMIT_MODIFY_BANKCARD);
    }

    private Map<String, String> getImageParams() {
        Map<String,String> path = new HashMap<String,String>();
        // The card photo path is read from shared preferences and sent as the file part named
        // dUpLoad.
        String imageURL = SharedUtil.getInstance(mContext).getString("bankCardFaceFile");
        path.put("dUpLoad",imageURL);
        return  path;
    }

    private Subscriber commitSubscriber(){
        return new Subscriber() {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void onCompleted(Object t) {
                ModifyCardMessagePresenter.this.mContext.hideLoading();
                // The cast depends on getType below naming CommitDataBean as the class to parse
                // into.
                CommitDataBean commitDataBean = (CommitDataBean) t;
                if(commitDataBean!=null){
                    boolean success = commitDataBean.getSuccess();
                    String message = commitDataBean.getMsg();
                    Map map = new HashMap();
                    map.put("success",success);
                    map.put("message",message);
                    ModifyCardMessagePresenter.this.view.showInfo(map,RequestIndex.COMMIT_MODIFY_BANKCARD);
                }
            }

            // Hides loading and reports the failure to the view under COMMIT_MODIFY_BANKCARD.
            @Override
            public void onError(Throwable throwable) {
                ModifyCardMessagePresenter.this.mContext.hideLoading();
                Map map = new HashMap();
                map.put("success",false);
                map.put("message",ModifyCardMessagePresenter.this.mContext.getString(R.string.mvp_poor_network));
                ModifyCardMessagePresenter.this.view.showInfo(map,RequestIndex.COMMIT_MODIFY_BANKCARD);
            }

            @Override
            public Class<?> getType() {
                // Tells the network layer which class to parse the commit reply into.
                return CommitDataBean.class;
            }
        };
    }
}
