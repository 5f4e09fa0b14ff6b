/*
 * Submits a merchant registration or modification form whose values earlier screens left in
 * SharedUtil storage, and looks up a bank name from a card bin. personalPresenter and
 * modifyPresenter both show the loading indicator, then pass two maps to the use case with the
 * base subscriber. getJsonParams builds the text fields and getImageParams builds the file paths.
 * The reply arrives in success or failed, and both hide the loading indicator. Only a successful
 * reply wipes the stored form keys. bankCardListConfirm uses its own subscriber, which writes the
 * result into views saved in fields.
 */
package com.braridex.hyb.payment.presenter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.data.bean.BankCardListBean;
import com.braridex.data.bean.FavorableMerchantBalanceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.FavorableMerchantBalanceUseCase;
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
 * The use case and bean type parameters tell the base class which request runner to hold as
 * useCase and which class each reply is parsed into.
 */
public class FavorableMerchantBalancePresenter extends BasePresenter<FavorableMerchantBalanceUseCase, FavorableMerchantBalanceBean> {


    /**
     * Read by getJsonParams. Only modifyPresenter writes it and nothing resets it, so after
     * modifyPresenter(true) a later personalPresenter call also sends bmid and approveStatus.
     */
    private boolean isModify = false;
    /**
     * Set by bankCardListConfirm and read by getBankCardListPackage within the same call.
     */
    private String cardBin;
    /**
     * The card-bin subscriber reads these view fields when the reply arrives, not when the request
     * starts, so it updates the views from the most recent bankCardListConfirm call.
     */
    private TextView mBankName;
    private AutoLinearLayout mBankNameBg;

    public FavorableMerchantBalancePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected FavorableMerchantBalanceUseCase getUseCase() {
        // Supplies the use case tied to the activity, so that success and failed can reach
        // mContext for toasts and the loading state.
        return new FavorableMerchantBalanceUseCase(mContext);
    }

    /**
     * Progress updates for the submit requests are ignored.
     */
    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return FavorableMerchantBalanceBean.class;
    }

    @Override
    protected void success(final FavorableMerchantBalanceBean favorableMerchantBalanceBean) {

        // The toasts and hideLoading touch the UI, so the whole reply is handled on the main
        // thread. A null bean skips straight to hiding the loading indicator.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (favorableMerchantBalanceBean != null) {
                    String msg = favorableMerchantBalanceBean.getMsg();
                    boolean sessionExpire = favorableMerchantBalanceBean.getSessionExpire();
                    // On session expiry this hides the loading indicator and returns, so the
                    // stored form data is kept.
                    if (sessionExpire) {
                        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        mContext.hideLoading();
                        return;
                    } else {
                        // An empty server message is replaced by a fixed text meaning the
                        // parameters were passed incorrectly. A toast is shown whether or not the
                        // request succeeded.
                        if ("".equals(msg)) {
                            Toast.makeText(mContext.getApplicationContext(), "参数传递有误！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        // Only a successful reply clears the stored form. On failure the values
                        // stay, so the user can resubmit without re-entering them.
                        boolean success = favorableMerchantBalanceBean.getSuccess();
                        if (success) {
                            clearUsedData();
                        }
                    }
                }
                // Reached by both the null-bean path and the non-expired path. The expired path
                // hides the loading indicator itself before returning.
                mContext.hideLoading();
            }
        });

    }

    /**
     * Creates a new merchant from the stored form. Whether the modify-only fields are sent depends
     * on isModify as left by any earlier modifyPresenter call.
     */
    public void personalPresenter() {
        mContext.showLoading();
        // The text map and the file map are built fresh from storage on every call, so edits saved
        // between calls are picked up.
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.FAVORABLE_MERCHANT);
    }

    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap<>();
        // The ids are stored as ints and sent as decimal strings, so a missing busid goes out as
        // "0".
        int busid = SharedUtil.getInstance(mContext).getInt("busid", 0);
        int userID = SharedUtil.getInstance(mContext).getInt("userID", 0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        String loginName = SharedUtil.getInstance(mContext).getString("loginName", "");
        mMap.put("busid", busid + "");
        mMap.put("userID", userID + "");
        mMap.put("unNo", unNo);
        mMap.put("loginName", loginName);
        // Fixed protocol values sent unchanged on every request. Their meaning isn't shown here.
        mMap.put("isM35", "3");
        mMap.put("accType", SharedUtil.getInstance(mContext).getString("merchantNature"));
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("manageName"));
        mMap.put("province", SharedUtil.getInstance(mContext).getString("provinceName"));
        mMap.put("city", SharedUtil.getInstance(mContext).getString("cityText"));
        mMap.put("mccid", SharedUtil.getInstance(mContext).getString("code"));
        // The terminal number is left out when the stored isBack value is "退回" (returned). Any
        // other value, including empty, includes tid.
        String isBack = SharedUtil.getInstance(mContext).getString("isBack", "");
        if (!"退回".equals(isBack)) {
            mMap.put("tid", SharedUtil.getInstance(mContext).getString("terminalNumber"));
        }
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("detilAddress"));

        mMap.put("contactPhone", SharedUtil.getInstance(mContext).getString("phone"));
        mMap.put("installedSIM", "2");
        mMap.put("bmaid", SharedUtil.getInstance(mContext).getString("unitType"));
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("user"));
        mMap.put("legalType", SharedUtil.getInstance(mContext).getString("cerName"));

        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("certificateNumber"));

        mMap.put("bno", SharedUtil.getInstance(mContext).getString("businessNumber"));
        // These two fields carry fixed Chinese labels, "business scope" and "detailed business
        // address", instead of stored values. "Baddr" is a separate key from "baddr" because map
        // keys are case-sensitive.
        mMap.put("businessScope", "经营范围");
        mMap.put("Baddr", "经营详细地址");
        mMap.put("contactPhone", SharedUtil.getInstance(mContext).getString("phone"));
        // The existing merchant id and approval status are only sent when modifying. Both are read
        // from the MD_ prefixed keys.
        if (isModify) {
            mMap.put("bmid", SharedUtil.getInstance(mContext).getString("MD_bmid"));
            mMap.put("approveStatus", SharedUtil.getInstance(mContext).getString("MD_approveStatus"));
        }
        mMap.put("settleCycle", "1");

        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("balanceNumber"));
        String bankName = SharedUtil.getInstance(mContext).getString("bankName");

        // An empty or null stored bank name falls back to "其他" ("other").
        if (!"".equals(bankName) && bankName != null) {
            mMap.put("bankSendCode", bankName);
        } else {
            mMap.put("bankSendCode", "其他");
        }
        mMap.put("bankFeeRate", SharedUtil.getInstance(mContext).getString("debitCard_jie"));
        mMap.put("creditBankRate", SharedUtil.getInstance(mContext).getString("debitCard_dai"));
        mMap.put("feeAmt", SharedUtil.getInstance(mContext).getString("moneyCount"));
        mMap.put("merchantType", "2");

        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("paymentNumber"));
        mMap.put("bankName", SharedUtil.getInstance(mContext).getString("bankNameDetil"));
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("openBankName"));
        mMap.put("remarks", SharedUtil.getInstance(mContext).getString("remark"));

        // Each name field pairs with the file field of the same prefix plus "File" in
        // getImageParams. For example, photoUpLoad pairs with photoUpLoadFile, which holds the
        // path from pic1. The first eight names are always sent.
        mMap.put("photoUpLoad", "photoUpLoad.png");
        mMap.put("registryUpLoad", "registryUpLoad.png");
        mMap.put("bupLoad", "bupLoad.png");
        mMap.put("legalUploadFileName", "legalUploadFileName.png");
        mMap.put("materialUpLoad", "materialUpLoad.png");
        mMap.put("rupLoad", "rupLoad.png");
        mMap.put("bigdealUpLoad", "bigdealUpLoad.png");
        mMap.put("materialUpLoad6", "materialUpLoad6.png");

        // The five optional names are sent only when their stored path is non-empty. The pairing
        // is not in numeric order: pic9 maps to materialUpLoad3, pic10 to 4, pic11 to 5, pic12 to
        // 2 and pic13 to 1.
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic9"))) {
            mMap.put("materialUpLoad3", "materialUpLoad3.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic10"))) {
            mMap.put("materialUpLoad4", "materialUpLoad4.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic11"))) {
            mMap.put("materialUpLoad5", "materialUpLoad5.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic12"))) {
            mMap.put("materialUpLoad2", "materialUpLoad2.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic13"))) {
            mMap.put("materialUpLoad1", "materialUpLoad1.png");
        }


        return mMap;
    }

    /**
     * Maps each multipart file field to a stored image path, with pic1 through pic13 in the order
     * listed. All thirteen keys are always present, even when a path is empty, so an empty pic10
     * gives no materialUpLoad4 name but still a materialUpLoad4File entry.
     */
    private Map<String, String> getImageParams() {
        String photoUpLoadFile = "photoUpLoadFile";
        String registryUpLoadFile = "registryUpLoadFile";
        String bupLoadFile = "bupLoadFile";
        String legalUploadFile = "legalUploadFile";
        String materialUpLoadFile = "materialUpLoadFile";
        String rupLoadFile = "rupLoadFile";
        String bigdealUpLoadFile = "bigdealUpLoadFile";
        String materialUpLoad6File = "materialUpLoad6File";
        String materialUpLoad3File = "materialUpLoad3File";
        String materialUpLoad4File = "materialUpLoad4File";
        String materialUpLoad5File = "materialUpLoad5File";
        String materialUpLoad2File = "materialUpLoad2File";
        String materialUpLoad1File = "materialUpLoad1File";
        Map<String, String> path = new HashMap<>();
        path.put(photoUpLoadFile, SharedUtil.getInstance(mContext).getString("pic1"));
        path.put(registryUpLoadFile, SharedUtil.getInstance(mContext).getString("pic2"));
        path.put(bupLoadFile, SharedUtil.getInstance(mContext).getString("pic3"));
        path.put(legalUploadFile, SharedUtil.getInstance(mContext).getString("pic4"));
        path.put(materialUpLoadFile, SharedUtil.getInstance(mContext).getString("pic5"));
        path.put(rupLoadFile, SharedUtil.getInstance(mContext).getString("pic6"));
        path.put(bigdealUpLoadFile, SharedUtil.getInstance(mContext).getString("pic7"));
        path.put(materialUpLoad6File, SharedUtil.getInstance(mContext).getString("pic8"));
        path.put(materialUpLoad3File, SharedUtil.getInstance(mContext).getString("pic9"));
        path.put(materialUpLoad4File, SharedUtil.getInstance(mContext).getString("pic10"));
        path.put(materialUpLoad5File, SharedUtil.getInstance(mContext).getString("pic11"));
        path.put(materialUpLoad2File, SharedUtil.getInstance(mContext).getString("pic12"));
        path.put(materialUpLoad1File, SharedUtil.getInstance(mContext).getString("pic13"));
        return path;
    }

    /**
     *  根据用户填写的银行卡号，获取银行名称
     * @param cardBin 卡号
     * @param mBankName 银行名称TextView
     * @param mBankNameBg 银行名称背景
     */
    public void bankCardListConfirm(String cardBin, TextView mBankName, AutoLinearLayout mBankNameBg) {
        this.cardBin = cardBin;
        this.mBankName = mBankName;
        this.mBankNameBg = mBankNameBg;
        // Uses a dedicated subscriber rather than the base one. This lookup therefore never calls
        // success or failed and never shows or hides the loading indicator.
        useCase.setSubscriber(cardBinBankList()).setPackage(getBankCardListPackage()).execute(RequestIndex.GET_BANK_LIST);
    }

    /**
     * Builds the lookup body from the card bin and the stored agent id.
     */
    private JSONObject getBankCardListPackage() {
        String agent_id = SharedUtil.getInstance(mContext).getString("agentId");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardBin", cardBin);
            jsonObject.put("agent_id", agent_id);
        } catch (JSONException e) {
            // On a JSONException the exception is only printed, and the object is returned with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private Subscriber cardBinBankList() {
        // A new subscriber is created per lookup. getType tells the caller to parse the reply as
        // BankCardListBean, which is why the result is cast below.
        Subscriber mCadrBinSubscriber = new Subscriber() {

            @Override
            public void onCompleted(final Object result) {
                // The reply may arrive off the main thread, and it changes view visibility and
                // text, so it is posted to the UI thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BankCardListBean bankCardListBean = (BankCardListBean) result;
                        if (bankCardListBean != null) {
                            String bankName = bankCardListBean.getPaymentBank();
                            LogUtil.i("bankName：" + bankName + "==============" + bankCardListBean.getStatus());
                            // The name row is shown only for a non-null, non-empty bank name and
                            // is hidden otherwise. A null bean leaves both views as they were.
                            if (!"".equals(bankName) && bankName != null) {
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
            public void onError(Throwable e) {

            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return BankCardListBean.class;
            }
        };
        return mCadrBinSubscriber;
    }

    public void modifyPresenter(boolean isModify) {
        mContext.showLoading();
        // isModify must be set before getJsonParams runs, because that call decides whether bmid
        // and approveStatus are included.
        this.isModify = isModify;
        // Same parameter building as personalPresenter, sent under the modify request index
        // instead.
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.FAVORABLE_MERCHANT_MODIFY);
    }

    @Override
    protected void failed(String errorMsg) {
        // The base class handles the error message first. hideLoading then runs directly on the
        // calling thread, without being posted through runOnUiThread as success does.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    /**
     * Called only after a successful submit. It writes empty strings over every form key that
     * getJsonParams and getImageParams read, except the session values busid, userID, unNo,
     * loginName and agentId, which stay for the next form.
     */
    private void clearUsedData() {

        SharedUtil.getInstance(mContext).putString("merchantNature", "");

        SharedUtil.getInstance(mContext).putString("manageName", "");

        SharedUtil.getInstance(mContext).putString("provinceName", "");

        SharedUtil.getInstance(mContext).putString("cityText", "");

        SharedUtil.getInstance(mContext).putString("code", "");

        // Resetting isBack means the next submission includes tid again unless isBack is set back
        // to the returned value.
        SharedUtil.getInstance(mContext).putString("isBack", "");

        SharedUtil.getInstance(mContext).putString("terminalNumber", "");

        SharedUtil.getInstance(mContext).putString("detilAddress", "");

        SharedUtil.getInstance(mContext).putString("phone", "");

        SharedUtil.getInstance(mContext).putString("unitType", "");

        SharedUtil.getInstance(mContext).putString("user", "");

        SharedUtil.getInstance(mContext).putString("cerName", "");

        SharedUtil.getInstance(mContext).putString("certificateNumber", "");

        SharedUtil.getInstance(mContext).putString("businessNumber", "");

        SharedUtil.getInstance(mContext).putString("MD_bmid", "");

        SharedUtil.getInstance(mContext).putString("MD_approveStatus", "");

        SharedUtil.getInstance(mContext).putString("balanceNumber", "");

        SharedUtil.getInstance(mContext).putString("bankName", "");

        SharedUtil.getInstance(mContext).putString("debitCard_jie", "");

        SharedUtil.getInstance(mContext).putString("debitCard_dai", "");

        SharedUtil.getInstance(mContext).putString("moneyCount", "");

        SharedUtil.getInstance(mContext).putString("paymentNumber", "");

        SharedUtil.getInstance(mContext).putString("bankNameDetil", "");

        SharedUtil.getInstance(mContext).putString("openBankName", "");

        SharedUtil.getInstance(mContext).putString("remark", "");

        // Emptying pic9 to pic13 also stops the next request from sending their optional name
        // fields until new paths are stored.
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

        SharedUtil.getInstance(mContext).putString("pic13", "");
    }
}
