/*
 * Submits a personal merchant's registration or modification as a multipart request built from
 * values cached in shared preferences, and looks up the bank name for a card BIN.
 * personalPresenter and modifyPresenter both send the text fields from getJsonParams plus the file
 * paths from getImageParams; modifyPresenter first sets isModify, which adds two modify-only
 * fields. success shows the server message as a toast and, when the response reports success,
 * blanks the cached form values. bankCardListConfirm uses its own subscriber that fills or hides a
 * bank-name view on the UI thread.
 */
package com.braridex.hyb.payment.presenter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.data.bean.BankCardListBean;
import com.braridex.data.bean.PersonalMerchantBalanceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.PersonalMerchantBalanceUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMerchantBalancePresenter extends BasePresenter<PersonalMerchantBalanceUseCase, PersonalMerchantBalanceBean> {


    public PersonalMerchantBalancePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected PersonalMerchantBalanceUseCase getUseCase() {
        return new PersonalMerchantBalanceUseCase(mContext);
    }

    /**
     * Shows the server response as a toast instead of passing it to the view. A session-expired
     * response shows its message and returns before the success check, so the cache is kept. An
     * empty message is replaced by a fixed parameter-error text. The cached form fields are
     * blanked only when getSuccess() is true.
     */
    @Override
    protected void success(PersonalMerchantBalanceBean t) {
        mContext.hideLoading();
        // A null response only hides the loading indicator.
        if (t != null) {
            String code = t.getMsg();

            boolean isSuccess = t.getSessionExpire();
            if (isSuccess) {//会话失效
                Toast.makeText(mContext.getApplicationContext(), code, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(code)) {
                Toast.makeText(mContext.getApplicationContext(), "参数上传有误！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext.getApplicationContext(), code, Toast.LENGTH_SHORT).show();
            }
            boolean succ = t.getSuccess();
            if (succ) {
                clearUsedData();
            }
        }
        mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean process) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return PersonalMerchantBalanceBean.class;
    }

    /**
     * Sends a new registration; isModify is left as it is, so after modifyPresenter(true) on this
     * instance the modify-only fields are sent here too.
     */
    public void personalPresenter() {
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(), getImageParams())
                .execute(RequestIndex.PERSONAL_MERCHANT);
    }

    /**
     * Builds the text part of the request. Most values are copied from preference keys whose names
     * differ from the field names, e.g. "manageName" becomes rname and "terminalNumber" becomes
     * tid. The int ids default to 0 and are sent as strings, so a missing busid is sent as "0".
     */
    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap<>();
        //必传
        int busid = SharedUtil.getInstance(mContext).getInt("busid", 0);
        int userID = SharedUtil.getInstance(mContext).getInt("userID", 0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        String loginName = SharedUtil.getInstance(mContext).getString("loginName", "");
        mMap.put("busid", busid + "");
        mMap.put("userID", userID + "");
        mMap.put("unNo", unNo);
        mMap.put("loginName", loginName);
        //商家
        mMap.put("isM35", "2");//画面是否专专35的表示  1:是  2：否
        mMap.put("accType", "2");//商户类型   1：企业     2：个人
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("manageName"));
        mMap.put("province", SharedUtil.getInstance(mContext).getString("provinceName"));
        mMap.put("city", SharedUtil.getInstance(mContext).getString("cityText"));
        mMap.put("mccid", SharedUtil.getInstance(mContext).getString("code"));
        // tid is left out only when the cached "isBack" value equals "退回"; any other value,
        // including the "" default, sends it.
        String s = SharedUtil.getInstance(mContext).getString("isBack", "");
        if (!"退回".equals(s)) {
            mMap.put("tid", SharedUtil.getInstance(mContext).getString("terminalNumber"));
        }
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("detilAddress"));
        mMap.put("contactPhone", SharedUtil.getInstance(mContext).getString("phone"));

        mMap.put("installedSIM", "2");
        mMap.put("bmaid", SharedUtil.getInstance(mContext).getString("unitType"));
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("user"));
        mMap.put("legalType", SharedUtil.getInstance(mContext).getString("cerName"));
        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("certificateNumber"));
        mMap.put("businessScope", SharedUtil.getInstance(mContext).getString("businessScope"));
        mMap.put("bno", SharedUtil.getInstance(mContext).getString("businessNumber"));
        // These come from the "MD_" keys and are added only when modifyPresenter has set isModify
        // before this method runs.
        if (isModify) {
            mMap.put("bmid", SharedUtil.getInstance(mContext).getString("MD_bmid"));
            mMap.put("approveStatus", SharedUtil.getInstance(mContext).getString("MD_approveStatus"));
        }

        //商家账户
        mMap.put("settleCycle", "1");//结算周期 1:T+1   2:T+0
        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("balanceNumber"));
        String bankName = SharedUtil.getInstance(mContext).getString("bankName");
        // bankSendCode falls back to "其他" when the cached bank name is empty or null.
        if (!"".equals(bankName) && bankName != null) {
            mMap.put("bankSendCode", bankName);
        } else {
            mMap.put("bankSendCode", "其他");
        }
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("openBankName"));
        mMap.put("bankFeeRate", SharedUtil.getInstance(mContext).getString("debitCard_jie"));
        mMap.put("creditBankRate", SharedUtil.getInstance(mContext).getString("debitCard_dai"));
        mMap.put("feeAmt", SharedUtil.getInstance(mContext).getString("moneyCount"));
        mMap.put("merchantType", "2");     //结算模式
        mMap.put("bankName", SharedUtil.getInstance(mContext).getString("bankNameDetil"));
        mMap.put("remarks", SharedUtil.getInstance(mContext).getString("remark"));

        // Each file field carries a fixed file name; getImageParams uses the same name plus "File"
        // as the key for the local path, e.g. photoUpLoad and photoUpLoadFile.
        mMap.put("photoUpLoad", "photoUpLoad.png");
        mMap.put("registryUpLoad", "registryUpLoad.png");
        mMap.put("materialUpLoad3", "materialUpLoad3.png");
        mMap.put("materialUpLoad4", "materialUpLoad4.png");
        mMap.put("materialUpLoad5", "materialUpLoad5.png");
        mMap.put("materialUpLoad2", "materialUpLoad2.png");
        mMap.put("bigdealUpLoad", "bigdealUpLoad.png");

        return mMap;
    }

    /**
     * Maps file part names to local paths cached under "pic1" to "pic7"; note that pic6 goes to
     * materialUpLoad2File while pic3 to pic5 go to materialUpLoad3File to materialUpLoad5File.
     */
    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<>();
        path.put("photoUpLoadFile", SharedUtil.getInstance(mContext).getString("pic1"));
        path.put("registryUpLoadFile", SharedUtil.getInstance(mContext).getString("pic2"));
        path.put("materialUpLoad3File", SharedUtil.getInstance(mContext).getString("pic3"));
        path.put("materialUpLoad4File", SharedUtil.getInstance(mContext).getString("pic4"));
        path.put("materialUpLoad5File", SharedUtil.getInstance(mContext).getString("pic5"));
        path.put("materialUpLoad2File", SharedUtil.getInstance(mContext).getString("pic6"));
        path.put("bigdealUpLoadFile", SharedUtil.getInstance(mContext).getString("pic7"));

        return path;
    }

    /**
     * These hold the card BIN and target views of the latest bankCardListConfirm call; the request
     * body and the callback read them later, so a second call replaces them for both.
     */
    private String cardBin;
    private TextView mBankName;
    private AutoLinearLayout mBankNameBg;
    public void bankCardListConfirm(String cardBin, TextView mBankName, AutoLinearLayout mBankNameBg){
        this.cardBin = cardBin;
        this.mBankName = mBankName;
        this.mBankNameBg = mBankNameBg;
        // No loading indicator is shown, and cardBinBankList() replaces the shared subscriber, so
        // the result is handled there rather than in success.
        useCase.setSubscriber(cardBinBankList()).setPackage(getBankCardListPackage()).execute(RequestIndex.GET_BANK_LIST);
    }

    private JSONObject getBankCardListPackage() {
        String agent_id = SharedUtil.getInstance(mContext).getString("agentId");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardBin", cardBin);
            jsonObject.put("agent_id", agent_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds a fresh subscriber for each lookup. onCompleted casts the result to BankCardListBean,
     * matching getType, and moves to the UI thread before touching views: a non-empty paymentBank
     * shows the container and sets the text, an empty or null one hides the container, and a null
     * bean leaves both views unchanged. onError and onProcess do nothing, so a failed lookup
     * leaves the views as they were.
     */
    private com.braridex.net.remote.Subscriber cardBinBankList(){
        com.braridex.net.remote.Subscriber mCadrBinSubscriber = new com.braridex.net.remote.Subscriber() {
            @Override
            public void onCompleted(final Object result) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BankCardListBean bankCardListBean = (BankCardListBean) result;
                        if (bankCardListBean != null) {
                            String bankName = bankCardListBean.getPaymentBank();
                            LogUtil.i("bankName：" + bankName + "==============" + bankCardListBean.getStatus());
                            if (bankName != null && !"".equals(bankName)) {
                                mBankNameBg.setVisibility(View.VISIBLE);
                                mBankName.setText(bankName);
                            } else {
                                mBankNameBg.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onProcess(LoadingBean process) {
            }

            @Override
            public Class<?> getType() {
                return BankCardListBean.class;
            }
        };
        return mCadrBinSubscriber;
    }

    /**
     * Set by modifyPresenter and read by getJsonParams; nothing in this class resets it to false.
     */
    private boolean isModify = false;

    /**
     * The flag is stored before getJsonParams runs, which is what makes the modify-only fields
     * appear; the parameters are otherwise the same as personalPresenter's, sent under
     * RequestIndex.PERSONAL_MERCHANT_MODIFY.
     */
    public void modifyPresenter(boolean isModify) {
        mContext.showLoading();
        this.isModify = isModify;
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(), getImageParams())
                .execute( RequestIndex.PERSONAL_MERCHANT_MODIFY);
    }

    /**
     * Hides the loading indicator after the base class has handled the failure message.
     */
    @Override
    protected void failed(String msg) {
        super.failed(msg);
        mContext.hideLoading();
    }

    /**
     * Writes "" to every form and picture key read by getJsonParams and getImageParams except
     * busid, userID, unNo and loginName, which stay. Resetting "isBack" to "" means the next
     * submission sends tid again.
     */
    private void clearUsedData(){
        SharedUtil.getInstance(mContext).putString("manageName","");
        SharedUtil.getInstance(mContext).putString("provinceName","");
        SharedUtil.getInstance(mContext).putString("cityText","");
        SharedUtil.getInstance(mContext).putString("code","");
        SharedUtil.getInstance(mContext).putString("isBack","");
        SharedUtil.getInstance(mContext).putString("terminalNumber","");
        SharedUtil.getInstance(mContext).putString("detilAddress","");
        SharedUtil.getInstance(mContext).putString("phone","");
        SharedUtil.getInstance(mContext).putString("unitType","");
        SharedUtil.getInstance(mContext).putString("user","");
        SharedUtil.getInstance(mContext).putString("cerName","");
        SharedUtil.getInstance(mContext).putString("certificateNumber","");
        SharedUtil.getInstance(mContext).putString("businessScope","");
        SharedUtil.getInstance(mContext).putString("businessNumber","");
        SharedUtil.getInstance(mContext).putString("MD_bmid","");
        SharedUtil.getInstance(mContext).putString("MD_approveStatus","");
        SharedUtil.getInstance(mContext).putString("balanceNumber","");
        SharedUtil.getInstance(mContext).putString("bankName","");
        SharedUtil.getInstance(mContext).putString("openBankName","");
        SharedUtil.getInstance(mContext).putString("debitCard_jie","");
        SharedUtil.getInstance(mContext).putString("debitCard_dai","");
        SharedUtil.getInstance(mContext).putString("moneyCount","");
        SharedUtil.getInstance(mContext).putString("bankNameDetil","");
        SharedUtil.getInstance(mContext).putString("remark","");
        SharedUtil.getInstance(mContext).putString("pic1","");
        SharedUtil.getInstance(mContext).putString("pic2","");
        SharedUtil.getInstance(mContext).putString("pic3","");
        SharedUtil.getInstance(mContext).putString("pic4","");
        SharedUtil.getInstance(mContext).putString("pic5","");
        SharedUtil.getInstance(mContext).putString("pic6","");
        SharedUtil.getInstance(mContext).putString("pic7","");
    }
}
