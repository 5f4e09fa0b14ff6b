/*
 * Builds and submits a merchant onboarding or modification request, and looks up a card's issuing
 * bank from its card BIN. Every form value is read from SharedUtil storage: getJsonParams turns it
 * into text fields and getImageParams turns it into local image paths, and both maps go in one
 * multipart call. personalPresenter sends a new application and modifyPresenter resends it with
 * the extra identifiers that the isModify flag adds. On a successful reply, success clears the
 * stored form keys so the next application starts empty. bankCardListConfirm uses its own
 * subscriber and writes the bank name into the views passed to it.
 */
package com.braridex.hyb.payment.presenter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.data.bean.BankCardListBean;
import com.braridex.data.bean.DerateMerchantBalanceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.DerateMerchantBalanceUseCase;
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
 * Presenter bound to DerateMerchantBalanceBean replies; the shared subscriber from the base class
 * routes submit results to success or failed.
 */
public class DerateMerchantBalancePresenter extends BasePresenter<DerateMerchantBalanceUseCase,DerateMerchantBalanceBean> {
    /**
     * Card BIN from the latest bankCardListConfirm call; getBankCardListPackage reads it, so it
     * must be set before the package is built.
     */
    private String cardBin;
    /**
     * Views from the most recent lookup call; the bank-list callback writes to these fields, so an
     * older reply updates whichever views were passed last.
     */
    private TextView mBankName;
    private AutoLinearLayout mBankNameBg;

    public DerateMerchantBalancePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected DerateMerchantBalanceUseCase getUseCase() {
        // A new use case instance is returned on every call rather than a cached one.
        return new DerateMerchantBalanceUseCase(mContext);
    }

    @Override
    protected void success(final DerateMerchantBalanceBean derateMerchantBalanceBean) {
        // The result may arrive off the main thread, so the toast and view work are posted to the
        // UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (derateMerchantBalanceBean !=null){
                    String msg=derateMerchantBalanceBean.getMsg();
                    boolean sessionExpire=derateMerchantBalanceBean.getSessionExpire();
                    // An expired session shows the server message and exits early, so success is
                    // never checked and no stored data is cleared.
                    if (sessionExpire){
                        Toast.makeText(mContext.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                        mContext.hideLoading();
                        return;
                    }else if ("".equals(msg)){
                        Toast.makeText(mContext.getApplicationContext(),"参数传递有误！",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }

                    boolean success=derateMerchantBalanceBean.getSuccess();
                    // Stored form data is cleared only on success, so a failed submit keeps every
                    // field for a retry.
                    if (success){
                        clearUsedData();
                    }
                }
                // Reached for a null bean as well, so the loading indicator is hidden for any
                // reply except the early session-expired return, which hides it itself.
                mContext.hideLoading();
            }
        });
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        // Supplies the runtime class for the generic response type.
        return DerateMerchantBalanceBean.class;
    }

    public void personalPresenter() {
        mContext.showLoading();
        // Text fields and file paths are built at call time from current storage, so any field
        // saved after this call is not sent.
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.DERATE_MERCHANT);
    }

    /*
    * 获取Json参数
    * */
    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap<>();
        // Missing integer ids default to 0 and are sent as the string "0".
        int busid=SharedUtil.getInstance(mContext).getInt("busid", 0);
        int userID = SharedUtil.getInstance(mContext).getInt("userID", 0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        String loginName = SharedUtil.getInstance(mContext).getString("loginName", "");
        mMap.put("busid",""+busid);
        mMap.put("userID", "" + userID);
        mMap.put("unNo", unNo);
        mMap.put("loginName", loginName);
        mMap.put("isM35", "5");
        mMap.put("accType", SharedUtil.getInstance(mContext).getString("merchantNature"));
        // Placeholder only: the same key is written again further down with the stored payment
        // number, and the HashMap keeps the last value.
        mMap.put("payBankId", "");
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("manageName"));
        mMap.put("province", SharedUtil.getInstance(mContext).getString("provinceName"));
        mMap.put("city", SharedUtil.getInstance(mContext).getString("cityText"));
        mMap.put("mccid", SharedUtil.getInstance(mContext).getString("code"));

        String isBack = SharedUtil.getInstance(mContext).getString("isBack","");
        // The terminal number is sent unless the stored isBack flag equals this exact string; an
        // empty or missing flag still sends it.
        if (!"退回".equals(isBack)){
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

        /*商户参数*/
        mMap.put("businessScope", "经营范围");
        // Map keys are case-sensitive, so "Baddr" is a separate field from "baddr" above, and both
        // are sent.
        mMap.put("Baddr", "经营详细地址");
        // Repeats the earlier contactPhone entry with the same stored value, so the map is
        // unchanged.
        mMap.put("contactPhone", SharedUtil.getInstance(mContext).getString("phone"));


        // isModify defaults to false and is set only by modifyPresenter, so these two keys are
        // added only after a modify call has set it to true.
        if (isModify){//修改进件用到
            mMap.put("bmid",SharedUtil.getInstance(mContext).getString("MD_bmid"));
            mMap.put("approveStatus",SharedUtil.getInstance(mContext).getString("MD_approveStatus"));
        }

        /*结算参数*/
        mMap.put("settleCycle", "1");
        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("balanceNumber"));

        String bankName = SharedUtil.getInstance(mContext).getString("bankName");
        // The null check runs second, but "".equals(null) is false, so both empty and null names
        // fall back to the fixed code.
        if ("".equals(bankName) || bankName == null) {
            mMap.put("bankSendCode", "其他");
        } else {
            mMap.put("bankSendCode", bankName);
        }

        mMap.put("bankFeeRate", SharedUtil.getInstance(mContext).getString("debitCard_jie"));
        mMap.put("creditBankRate", SharedUtil.getInstance(mContext).getString("debitCard_dai"));
        mMap.put("feeAmt", SharedUtil.getInstance(mContext).getString("moneyCount"));
        mMap.put("merchantType", "2");
        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("paymentNumber"));
        mMap.put("bankName", SharedUtil.getInstance(mContext).getString("bankNameDetil"));
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("openBankName"));
        mMap.put("remarks", SharedUtil.getInstance(mContext).getString("remark"));

        // Fixed upload names for the nine images that are always sent; each name pairs with a
        // "...File" key in getImageParams.
        mMap.put("photoUpLoad", "photoUpLoad.png");
        mMap.put("registryUpLoad", "registryUpLoad.png");
        mMap.put("bupLoad", "bupLoad.png");
        mMap.put("legalUploadFileName", "legalUploadFileName.png");
        mMap.put("materialUpLoad", "materialUpLoad.png");
        mMap.put("rupLoad", "rupLoad.png");
        mMap.put("bigdealUpLoad", "bigdealUpLoad.png");


        mMap.put("materialUpLoad6", "materialUpLoad6.png");
        mMap.put("materialUpLoad7", "materialUpLoad7.png");

        // The five optional images get a name field only when their stored path is non-empty. The
        // mapping is not in order: pic10 to materialUpLoad3, pic11 to 4, pic12 to 5, pic13 to 2,
        // pic14 to 1, matching the file keys in getImageParams.
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic10"))){
            mMap.put("materialUpLoad3", "materialUpLoad3.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic11"))){
            mMap.put("materialUpLoad4", "materialUpLoad4.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic12"))){
            mMap.put("materialUpLoad5", "materialUpLoad5.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic13"))){
            mMap.put("materialUpLoad2", "materialUpLoad2.png");
        }
        if (!"".equals(SharedUtil.getInstance(mContext).getString("pic14"))){
            mMap.put("materialUpLoad1", "materialUpLoad1.png");
        }
        return mMap;
    }

    /*获取图片参数*/
    private Map<String, String> getImageParams() {
        // All fourteen path keys are always added, including empty ones for optional images, while
        // getJsonParams omits names for those that are empty.
        Map<String, String> path = new HashMap<>();
        path.put("photoUpLoadFile", SharedUtil.getInstance(mContext).getString("pic1"));
        path.put("registryUpLoadFile", SharedUtil.getInstance(mContext).getString("pic2"));
        path.put("bupLoadFile", SharedUtil.getInstance(mContext).getString("pic3"));
        path.put("legalUploadFile", SharedUtil.getInstance(mContext).getString("pic4"));
        path.put("materialUpLoadFile", SharedUtil.getInstance(mContext).getString("pic5"));
        path.put("rupLoadFile", SharedUtil.getInstance(mContext).getString("pic6"));
        path.put("bigdealUpLoadFile", SharedUtil.getInstance(mContext).getString("pic7"));

        path.put("materialUpLoad6File", SharedUtil.getInstance(mContext).getString("pic8"));
        path.put("materialUpLoad7File", SharedUtil.getInstance(mContext).getString("pic9"));
        path.put("materialUpLoad3File", SharedUtil.getInstance(mContext).getString("pic10"));
        path.put("materialUpLoad4File", SharedUtil.getInstance(mContext).getString("pic11"));
        path.put("materialUpLoad5File", SharedUtil.getInstance(mContext).getString("pic12"));
        path.put("materialUpLoad2File", SharedUtil.getInstance(mContext).getString("pic13"));
        path.put("materialUpLoad1File", SharedUtil.getInstance(mContext).getString("pic14"));
        return path;
    }

    /*
    * 查询银行列表
    * */
    public void bankCardListConfirm(String cardBin, TextView bankName, AutoLinearLayout bankNameBg){
        // The fields are stored before the package is built, because getBankCardListPackage reads
        // cardBin and the callback reads the views.
        this.cardBin=cardBin;
        mBankName=bankName;
        mBankNameBg=bankNameBg;
        // A separate subscriber handles this request, so lookup replies never reach success or
        // failed.
        useCase.setSubscriber(cardBinBankList()).setPackage(getBankCardListPackage()).execute(RequestIndex.GET_BANK_LIST);
    }
    private JSONObject getBankCardListPackage() {
        String agent_id = SharedUtil.getInstance(mContext).getString("agentId");

        JSONObject jsonObject = new JSONObject();
        // If the put fails, the exception is only printed and a partial object is still returned
        // and sent.
        try {
            jsonObject.put("cardBin", cardBin);
            jsonObject.put("agent_id", agent_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    private Subscriber cardBinBankList() {
        Subscriber mCadrBinSubscriber = new Subscriber() {
            @Override
            public void onCompleted(final Object result) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is cast to the type returned by getType below.
                        BankCardListBean bankCardListBean = (BankCardListBean) result;
                        if (bankCardListBean!=null){
                            String bankName=bankCardListBean.getPaymentBank();
                            LogUtil.i("bankName："+bankName+"=============="+bankCardListBean.getStatus());
                            // No bank name hides the whole bank row; a name shows the row and sets
                            // its text.
                            if (bankName == null || "".equals(bankName)){
                                mBankNameBg.setVisibility(View.GONE);
                            }else {
                                mBankNameBg.setVisibility(View.VISIBLE);
                                mBankName.setText(bankName);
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

    /**
     * Persists after modifyPresenter returns, so later calls to getJsonParams keep adding the
     * modify fields until it is set back to false.
     */
    private boolean isModify=false;
    /*
    * 修改资料
    * */
    public void modifyPresenter(boolean isModify){
        mContext.showLoading();
        // Set before getJsonParams runs, because that method reads the flag while building the
        // map.
        this.isModify=isModify;
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.DERATE_MERCHANT_MODIFY);
    }

    @Override
    protected void failed(String errorMsg) {
        // The base class handles the message first, then the loading indicator started by the
        // submit methods is hidden.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    private void clearUsedData(){
        // Keys are reset to "" rather than removed, which getJsonParams treats as absent: optional
        // pictures lose their name fields, and bankName falls back to the default code. busid,
        // userID, unNo, loginName and agentId are not reset.
        SharedUtil.getInstance(mContext).putString("merchantNature","");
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
        SharedUtil.getInstance(mContext).putString("businessNumber","");
        SharedUtil.getInstance(mContext).putString("MD_bmid","");
        SharedUtil.getInstance(mContext).putString("MD_approveStatus","");

        // Settlement keys are read back by getJsonParams for the bank and fee fields.
        SharedUtil.getInstance(mContext).putString("balanceNumber","");
        SharedUtil.getInstance(mContext).putString("bankName","");
        SharedUtil.getInstance(mContext).putString("debitCard_jie","");
        SharedUtil.getInstance(mContext).putString("debitCard_dai","");
        SharedUtil.getInstance(mContext).putString("moneyCount","");
        SharedUtil.getInstance(mContext).putString("paymentNumber","");
        SharedUtil.getInstance(mContext).putString("bankNameDetil","");
        SharedUtil.getInstance(mContext).putString("openBankName","");
        SharedUtil.getInstance(mContext).putString("remark","");

        // Resets all fourteen image paths, so the next submit sends only empty paths until new
        // pictures are stored.
        SharedUtil.getInstance(mContext).putString("pic1","");
        SharedUtil.getInstance(mContext).putString("pic2","");
        SharedUtil.getInstance(mContext).putString("pic3","");
        SharedUtil.getInstance(mContext).putString("pic4","");
        SharedUtil.getInstance(mContext).putString("pic5","");
        SharedUtil.getInstance(mContext).putString("pic6","");
        SharedUtil.getInstance(mContext).putString("pic7","");
        SharedUtil.getInstance(mContext).putString("pic8","");
        SharedUtil.getInstance(mContext).putString("pic9","");
        SharedUtil.getInstance(mContext).putString("pic10","");
        SharedUtil.getInstance(mContext).putString("pic11","");
        SharedUtil.getInstance(mContext).putString("pic12","");
        SharedUtil.getInstance(mContext).putString("pic13","");
        SharedUtil.getInstance(mContext).putString("pic14","");
    }
}
