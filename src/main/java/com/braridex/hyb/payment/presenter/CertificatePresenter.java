/*
 * Runs the real-name verification and bank lookup requests for a screen and passes their results
 * to the view through showInfo. getRealNameAuth combines form fields, merchant data read from
 * SharedPreferencesUtil and up to four stored image paths into a multipart request tagged
 * REALNAMEAUTH. Its outcome is handled in success, which wraps the CertificateBean under "bean",
 * or in failed, which wraps the message under "errorMsg". getBank uses the same use case but swaps
 * in its own subscriber, so its BankInfoBean reply reaches the view under the GETBANK index. Each
 * public method sets the subscriber before executing, so the two calls can alternate on one use
 * case.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;

import com.braridex.data.bean.BankInfoBean;
import com.braridex.data.bean.CertificateBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.CertificateUseCase;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class CertificatePresenter extends BasePresenter<CertificateUseCase,CertificateBean>{

    public CertificatePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected CertificateUseCase getUseCase() {
        return new CertificateUseCase(mContext);
    }

    @Override
    protected void success(CertificateBean certificateBean) {
        Map<String,Object> map = new HashMap<>();
        map.put("bean",certificateBean);
        // The index tells the view which request answered, because getBank's results arrive at the
        // same showInfo tagged GETBANK.
        view.showInfo(map,RequestIndex.REALNAMEAUTH);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        // The base failure handling runs first; the view then gets a map holding only "errorMsg",
        // through the showInfo overload that takes no index.
        super.failed(errorMsg);
        Map<String,Object> map = new HashMap<>();
        map.put("errorMsg",errorMsg);
        view.showInfo(map);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return CertificateBean.class;
    }

    public void getRealNameAuth(String accountNo,String bankName,String payBankId,String cardType,String idNum,String merId,String merchantName,String realName,
                                String etNumber,String termOfValidyty){

        // Both maps are built at call time, so stored merchant data or image paths changed since
        // an earlier call are picked up.
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(accountNo,bankName,payBankId,cardType,idNum,merId,merchantName,realName,etNumber,termOfValidyty),getImageParams())
        .execute(RequestIndex.REALNAMEAUTH);
    }

    // idNum, merId, merName and realName are taken from the stored merchant data, not from the arguments
    @SuppressWarnings("unchecked")
    private Map<String, String> getJsonParams(String accountNo,String bankName,String payBankId,String cardType,String idNum,String merId,String merchantName,String realName,
                                              String etNumber,String termOfValidyty) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("accountNo", accountNo);
        mMap.put("bankName", bankName);
        mMap.put("idNum", SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("legalNum"));
        mMap.put("payBankId", payBankId);
        mMap.put("cardType", cardType);
        mMap.put("merId", SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID"));
        mMap.put("merName", SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantName"));
        mMap.put("phoneNo", etNumber);
        mMap.put("realName", SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("bankAccName"));
        mMap.put("settleCycle", "0");
        return mMap;

    }

    /**
     * Reads the paths saved under picPath1 to picPath4 and adds each one only if it is non-empty,
     * with TextUtils treating null as empty, so missing photos are left out rather than sent
     * blank. For example, with only picPath1 and picPath3 set, the map holds ID_NUM_POSITIVE and
     * BANK_CARD_POSITIVE.
     */
    private Map<String, String> getImageParams() {
        Map<String,String> path = new HashMap<>();
        String pic0 = SharedUtil.getInstance(mContext).getString("picPath1");
        if(!TextUtils.isEmpty(pic0)){
            path.put("ID_NUM_POSITIVE", pic0);
        }

        String pic1 = SharedUtil.getInstance(mContext).getString("picPath2");
        if(!TextUtils.isEmpty(pic1)){
            path.put("ID_NUM_NEGATIVE", pic1);
        }

        String pic2 = SharedUtil.getInstance(mContext).getString("picPath3");
        if(!TextUtils.isEmpty(pic2)){
            path.put("BANK_CARD_POSITIVE", pic2);
        }

        String pic3 = SharedUtil.getInstance(mContext).getString("picPath4");
        if(!TextUtils.isEmpty(pic3)){
            path.put("HAND_ID_NUM_POSITIVE", pic3);
        }

        return path;
    }

    /**
     * Builds a one-off subscriber for the bank lookup: getType names BankInfoBean as the type to
     * parse into, and onCompleted casts the result and forwards it under "bean" with the GETBANK
     * index.
     */
    private com.braridex.net.remote.Subscriber bankSubscriber() {
        return new com.braridex.net.remote.Subscriber() {
            @Override
            public Class<?> getType() {
                return BankInfoBean.class;
            }

            @Override
            public void onCompleted(Object result) {
                BankInfoBean bean = (BankInfoBean) result;
                Map<String,Object> map = new HashMap<>();
                map.put("bean",bean);
                CertificatePresenter.this.view.showInfo(map,RequestIndex.GETBANK);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onProcess(LoadingBean bean) {

            }
        };
    }

    public void getBank(String cardbin,String agent_id){
        // This replaces the use case's subscriber, so a later getRealNameAuth has to set its own
        // again, which it does.
        useCase.setSubscriber(bankSubscriber()).setPackage(getBankParams(cardbin,agent_id)).execute(RequestIndex.GETBANK);
    }

    /**
     * Builds {"cardBin": ..., "agent_id": ...}; a failed put is only logged, and the partly filled
     * object is still returned.
     */
    public JSONObject getBankParams(String cardbin,String agent_id){
        JSONObject bodyObject = new JSONObject();
        try{
            bodyObject.put("cardBin",cardbin);
            bodyObject.put("agent_id",agent_id);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bodyObject;
    }
}
