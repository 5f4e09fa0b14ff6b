/*
 * Builds and sends a company merchant registration or modification request, and looks up a bank
 * name from a card BIN to show on screen. The form values and image paths are read from SharedUtil
 * keys written elsewhere, turned into a text field map and a file path map, and passed together as
 * a multipart request through the use case. Responses arrive through success or failed and are
 * handled on the UI thread. A successful submission blanks the form keys so the next form starts
 * empty. The isModify flag and the three bank-lookup fields carry state between a call and the
 * request it starts.
 */
package com.braridex.hyb.payment.presenter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.data.bean.BankCardListBean;
import com.braridex.data.bean.CompanyMerchantBalanceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.CompanyMerchantBalanceUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter whose base class is typed with the use case that sends the requests and the bean that
 * holds the submission result.
 */
public class CompanyMerchantBalancePresenter extends BasePresenter<CompanyMerchantBalanceUseCase, CompanyMerchantBalanceBean> {

    public CompanyMerchantBalancePresenter(BaseActivity mContext) {
        super(mContext);
    }

    /**
     * Called by BasePresenter to obtain the use case, which is built around the same activity used
     * for loading and Toasts.
     */
    @Override
    protected CompanyMerchantBalanceUseCase getUseCase() {
        return new CompanyMerchantBalanceUseCase(mContext);
    }

    /**
     * Supplies the result bean class to BasePresenter for the merchant submission responses.
     */
    @Override
    protected Class<?> getGenericsClass() {
        return CompanyMerchantBalanceBean.class;
    }

    @Override
    protected void success(final CompanyMerchantBalanceBean companyMerchantBalanceBean) {
        // Handling is posted to the UI thread because it shows Toasts and hides the loading view.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(companyMerchantBalanceBean != null){
                    String msg = companyMerchantBalanceBean.getMsg();
                    boolean sessionExpire = companyMerchantBalanceBean.getSessionExpire();
                    // An expired session shows the server message and stops here, so the saved
                    // form data is kept.
                    if (sessionExpire) {
                        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT)
                                .show();
                        mContext.hideLoading();
                        return;
                    }

                    // An empty message is replaced by a fixed text saying the parameters were
                    // passed incorrectly, so the user always sees a Toast.
                    if ("".equals(msg)) {
                        Toast.makeText(mContext.getApplicationContext(), "参数传递有误！", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT)
                                .show();
                    }

                    boolean success = companyMerchantBalanceBean.getSuccess();
                    // Only a successful result clears the saved form; a rejected one keeps the
                    // values so the user can correct and resend them.
                    if (success) {//成功后清除已提交的数据
                        clearUsedData();
                    }
                }

                // Also runs when the bean is null, so the loading view is hidden on every path
                // except the early return, which hides it itself.
                mContext.hideLoading();
            }
        });
    }

    @Override
    protected void onProcess(LoadingBean loadingSchedule) {

    }

    /**
     * Submits a new merchant. isModify is not reset here, so after modifyPresenter(true) this
     * request also carries bmid and approveStatus.
     */
    public void personalPresenter(){
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.COMPANY_MERCHANT);
    }

    /**
     * Reads every value fresh from SharedUtil at call time. The map is a HashMap, so a repeated
     * key keeps the last value put: payBankId starts empty and is later set from paymentNumber.
     */
    private Map<String, String> getJsonParams() {
        Map<String,String> mMap = new HashMap<>();
        // Missing ids default to 0 and are sent as the string "0".
        int busid = SharedUtil.getInstance(mContext).getInt("busid",0);
        int userID = SharedUtil.getInstance(mContext).getInt("userID",0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo","");
        String loginName = SharedUtil.getInstance(mContext).getString("loginName","");

        mMap.put("busid",busid+"");
        mMap.put("userID",userID+"");
        mMap.put("unNo",unNo);
        mMap.put("loginName",loginName);

        mMap.put("isM35","3");
        mMap.put("accType", SharedUtil.getInstance(mContext).getString("merchantNature"));
        mMap.put("payBankId","");
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("manageName"));
        mMap.put("province",SharedUtil.getInstance(mContext).getString("provinceName"));
        mMap.put("city",SharedUtil.getInstance(mContext).getString("cityText"));
        mMap.put("mccid",SharedUtil.getInstance(mContext).getString("code"));

        // When isBack equals the literal 退回 ("returned"), the tid entry is left out of the map
        // entirely rather than sent empty.
        String isBack = SharedUtil.getInstance(mContext).getString("isBack","");
        if(!"退回".equals(isBack)){
            mMap.put("tid", SharedUtil.getInstance(mContext).getString("terminalNumber"));
        }
        mMap.put("baddr",SharedUtil.getInstance(mContext).getString("detilAddress"));
        mMap.put("contactPhone",SharedUtil.getInstance(mContext).getString("phone"));

        mMap.put("installedSIM","2");

        mMap.put("bmaid", SharedUtil.getInstance(mContext).getString("unitType"));
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("user"));
        mMap.put("legalType",SharedUtil.getInstance(mContext).getString("cerName"));
        mMap.put("legalNum",SharedUtil.getInstance(mContext).getString("certificateNumber"));
        mMap.put("bno",SharedUtil.getInstance(mContext).getString("businessNumber"));
        // These two entries send fixed literal text, not user input.
        mMap.put("businessScope","经营范围");
        mMap.put("Baddr","经营详细地址");
        mMap.put("contactPhone",SharedUtil.getInstance(mContext).getString("phone"));

        // Modification requests also send the record id and approval status saved under the MD_
        // keys; isModify must be set before this method runs.
        if(isModify){
            //修改就要传bmid,approveStatus
            mMap.put("bmid",SharedUtil.getInstance(mContext).getString("MD_bmid"));
            mMap.put("approveStatus",SharedUtil.getInstance(mContext).getString("MD_approveStatus"));
        }

        mMap.put("settleCycle","1");
        mMap.put("bankAccNo",SharedUtil.getInstance(mContext).getString("balanceNumber"));

        String bankName = SharedUtil.getInstance(mContext).getString("bankName");
        // "".equals(null) is false, so a null bankName still reaches the second test. An empty or
        // null name sends 其他 ("other") in place of a bank code.
        if("".equals(bankName) || bankName == null ){
            mMap.put("bankSendCode","其他");
        }else{
            mMap.put("bankSendCode",bankName);
        }

        mMap.put("bankFeeRate",SharedUtil.getInstance(mContext).getString("debitCard_jie"));
        mMap.put("creditBankRate",SharedUtil.getInstance(mContext).getString("debitCard_dai"));
        mMap.put("feeAmt",SharedUtil.getInstance(mContext).getString("moneyCount"));
        mMap.put("merchantType","2");

        mMap.put("bankName",SharedUtil.getInstance(mContext).getString("bankNameDetil"));
        mMap.put("payBankId",SharedUtil.getInstance(mContext).getString("paymentNumber"));
        mMap.put("bankAccName",SharedUtil.getInstance(mContext).getString("openBankName"));

        mMap.put("remarks", SharedUtil.getInstance(mContext).getString("remark"));

        // File name entries are paired with path entries in getImageParams, e.g. photoUpLoad here
        // with photoUpLoadFile there.
        mMap.put("photoUpLoad","photoUpLoad.png");//营业执照正面图片
        mMap.put("registryUpLoad","registryUpLoad.png");//身份证正面照
        mMap.put("bupLoad","bupLoad.png");//身份证反面照
        mMap.put("legalUploadFileName","legalUploadFileName.png");//登记证
        mMap.put("materialUpLoad","materialUpLoad.png");//银行账户信息图片
        mMap.put("rupLoad","rupLoad.png");
        mMap.put("bigdealUpLoad","bigdealUpLoad.png");

        // Files 8 to 12 are optional: their name entry is sent only when the matching pic key
        // holds a non-empty path. After clearUsedData blanks pic8, for example, materialUpLoad3 is
        // left out.
        if(!"".equals(SharedUtil.getInstance(mContext).getString("pic8"))) {
            mMap.put("materialUpLoad3", "materialUpLoad3.png");// 负责人身份证正反面复印件
        }
        if(!"".equals(SharedUtil.getInstance(mContext).getString("pic9"))){
            mMap.put("materialUpLoad4","materialUpLoad4.png");//法人身份证正面
        }
        if(!"".equals(SharedUtil.getInstance(mContext).getString("pic10"))){
            mMap.put("materialUpLoad5","materialUpLoad5.png");//法人身份证反面
        }
        if(!"".equals(SharedUtil.getInstance(mContext).getString("pic11"))){
            mMap.put("materialUpLoad2","materialUpLoad2.png");//结算卡正面
        }
        if(!"".equals(SharedUtil.getInstance(mContext).getString("pic12"))){
            mMap.put("materialUpLoad1","materialUpLoad1.png");//结算卡反面
        }
        return mMap;
    }

    /**
     * Unlike the name entries, all twelve paths are always put, including empty strings for
     * pictures that were never chosen.
     */
    private Map<String,String> getImageParams(){
        Map<String,String> path = new HashMap<>();

        //营业执照
        path.put("photoUpLoadFile", SharedUtil.getInstance(mContext).getString("pic1"));
        //身份证正面
        path.put("registryUpLoadFile", SharedUtil.getInstance(mContext).getString("pic2"));
        //身份证反面
        path.put("bupLoadFile", SharedUtil.getInstance(mContext).getString("pic3"));
        //登记证
        path.put("legalUploadFile", SharedUtil.getInstance(mContext).getString("pic4"));
        //银行账户信息
        path.put("materialUpLoadFile", SharedUtil.getInstance(mContext).getString("pic5"));
        path.put("rupLoadFile", SharedUtil.getInstance(mContext).getString("pic6"));
        path.put("bigdealUpLoadFile", SharedUtil.getInstance(mContext).getString("pic7"));

        //负责人身份证正反面复印件
        path.put("materialUpLoad3File", SharedUtil.getInstance(mContext).getString("pic8"));
        //法人身份证正面
        path.put("materialUpLoad4File", SharedUtil.getInstance(mContext).getString("pic9"));
        //法人身份证反面
        path.put("materialUpLoad5File", SharedUtil.getInstance(mContext).getString("pic10"));
        //结算卡正面
        path.put("materialUpLoad2File", SharedUtil.getInstance(mContext).getString("pic11"));
        //结算卡反面
        path.put("materialUpLoad1File", SharedUtil.getInstance(mContext).getString("pic12"));

        return path;
    }

    /**
     * Views and the BIN are kept in fields so the lookup callback can reach them. A second lookup
     * before the first completes replaces them, and the earlier reply then writes to the newer
     * views.
     */
    private TextView mBankName;
    private AutoLinearLayout mBankNameBg;
    private String cardBin;
    /**
     * The fields must be assigned before getBankCardListPackage runs, because that method reads
     * cardBin.
     */
    public void bankCardListConfirm(String mCardBin,TextView bankName,AutoLinearLayout bankNameBg){
        cardBin = mCardBin;
        mBankName = bankName;
        mBankNameBg = bankNameBg;
        useCase.setSubscriber(cardBinBankList())
                .setPackage(getBankCardListPackage())
                .execute(RequestIndex.GET_BANK_LIST);
    }

    /**
     * JSONObject.put throws JSONException only for invalid keys or numbers, so with two string
     * values the catch is not expected to run and the object is returned as built.
     */
    private JSONObject getBankCardListPackage(){
        String agent_id = SharedUtil.getInstance(mContext).getString("agentId");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardBin",cardBin);
            jsonObject.put("agent_id",agent_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A separate Subscriber is used so the lookup reply goes to this handler instead of success,
     * which handles only submission results.
     */
    private Subscriber cardBinBankList(){
        Subscriber mCadrBinSubscriber = new Subscriber() {
            @Override
            public void onProcess(LoadingBean loadingBean) {

            }

            @Override
            public void onCompleted(final Object o) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast relies on getType returning BankCardListBean so that the reply
                        // is parsed into that class.
                        BankCardListBean bankCardListBean = (BankCardListBean) o;
                        if (bankCardListBean != null) {
                            String bankName = bankCardListBean.getPaymentBank();//银行名称
                            LogUtil.i("bankName：" + bankName + "==============" + bankCardListBean.getStatus());

                            // A blank or null bank name hides the whole row; otherwise the row is
                            // shown and filled, e.g. a reply with a bank name makes the row
                            // visible with that text.
                            if ("".equals(bankName) ||  bankName == null) {
                                mBankNameBg.setVisibility(View.GONE);
                            }else{
                                mBankNameBg.setVisibility(View.VISIBLE);
                                mBankName.setText(bankName);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public Class<?> getType() {
                return BankCardListBean.class;
            }
        };
        return mCadrBinSubscriber;
    }

    /**
     * Defaults to false, so a fresh presenter sends a plain registration until modifyPresenter is
     * called.
     */
    private boolean isModify = false;
    /**
     * The flag is assigned before getJsonParams is called, which is the order that puts the bmid
     * and approveStatus entries into this request.
     */
    public void modifyPresenter(boolean modify){
        mContext.showLoading();
        isModify = modify;
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.COMPANY_MERCHANT_MODIFY);
    }

    /**
     * Hides the loading view after the base class handles the error message, so a failed request
     * does not leave the screen blocked.
     */
    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    /**
     * Blanks the form keys read when building requests. The session keys busid, userID, unNo,
     * loginName and agentId are not touched, so the next submission keeps the same account.
     */
    private void  clearUsedData(){
        SharedUtil.getInstance(mContext).putString("merchantNature", "");
        SharedUtil.getInstance(mContext).putString("manageName", "");
        SharedUtil.getInstance(mContext).putString("provinceName","");
        SharedUtil.getInstance(mContext).putString("cityText","");
        SharedUtil.getInstance(mContext).putString("code","");
        SharedUtil.getInstance(mContext).putString("isBack","");
        SharedUtil.getInstance(mContext).putString("terminalNumber", "");
        SharedUtil.getInstance(mContext).putString("detilAddress","");
        SharedUtil.getInstance(mContext).putString("phone","");
        SharedUtil.getInstance(mContext).putString("unitType","");
        SharedUtil.getInstance(mContext).putString("user", "");
        SharedUtil.getInstance(mContext).putString("cerName","");
        SharedUtil.getInstance(mContext).putString("certificateNumber","");
        SharedUtil.getInstance(mContext).putString("MD_bmid","");
        SharedUtil.getInstance(mContext).putString("MD_approveStatus","");
        SharedUtil.getInstance(mContext).putString("balanceNumber", ""); //结算账号
        SharedUtil.getInstance(mContext).putString("bankName","");
        SharedUtil.getInstance(mContext).putString("debitCard_jie","");
        SharedUtil.getInstance(mContext).putString("debitCard_dai","");
        SharedUtil.getInstance(mContext).putString("moneyCount","");
        SharedUtil.getInstance(mContext).putString("bankNameDetil","");
        SharedUtil.getInstance(mContext).putString("paymentNumber","");
        SharedUtil.getInstance(mContext).putString("openBankName", "");
        SharedUtil.getInstance(mContext).putString("remark", "");

        // Blanking pic8 to pic12 also drops their optional name entries from the next request,
        // since getJsonParams checks those keys for emptiness.
        SharedUtil.getInstance(mContext).putString("pic1", "");
        SharedUtil.getInstance(mContext).putString("pic2", "");
        SharedUtil.getInstance(mContext).putString("pic3", "");
        SharedUtil.getInstance(mContext).putString("pic4", "");
        SharedUtil.getInstance(mContext).putString("pic5", "");
        SharedUtil.getInstance(mContext).putString("pic6", "");
        SharedUtil.getInstance(mContext).putString("pic7", "");
        SharedUtil.getInstance(mContext).putString("pic8", "");
        SharedUtil.getInstance(mContext).putString("pic9", "");
        SharedUtil.getInstance(mContext).putString("pic10", "");
        SharedUtil.getInstance(mContext).putString("pic11", "");
        SharedUtil.getInstance(mContext).putString("pic12", "");
    }
}
