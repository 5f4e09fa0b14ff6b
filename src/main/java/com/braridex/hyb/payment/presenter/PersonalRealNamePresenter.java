/*
 * Submits the real-name verification for a personal merchant opening a wallet, and looks up the
 * issuing bank for a card BIN. getRealNameAuth sends a multipart request whose text fields and
 * photo paths are read from two shared-preference helpers, so those values must already have been
 * stored. Both replies reach the view through showInfo as a map under the key "bean", tagged with
 * PERSONALREALNAMEAUTH or GETBANK so the view can tell them apart. The BIN lookup sets its own
 * subscriber on the shared use case, so its reply never reaches success.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;

import com.braridex.data.bean.BankInfoBean;
import com.braridex.data.bean.PersonalRealNameBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.PersonalRealNameUserCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人入驻钱包开通实名认证
 */
public class PersonalRealNamePresenter extends BasePresenter<PersonalRealNameUserCase, PersonalRealNameBean> {


    public PersonalRealNamePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected PersonalRealNameUserCase getUseCase() {
        return new PersonalRealNameUserCase(mContext);
    }

    @Override
    protected void success(PersonalRealNameBean personalRealNameBean) {
        // The bean is wrapped under "bean", the same key getBank's reply uses, so the request
        // index is what tells the two results apart.
        Map objectMap = new HashMap();
        objectMap.put("bean", personalRealNameBean);
        view.showInfo(objectMap, RequestIndex.PERSONALREALNAMEAUTH);
    }

    @Override
    protected void netError() {
        // The base handling runs first, then the no-argument showInfo tells the view the request
        // failed on the network.
        super.netError();
        view.showInfo();
    }

    @Override
    protected void onProcess(LoadingBean bean) {
        // Progress is passed straight to the view.
        view.onProcess(bean);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return PersonalRealNameBean.class;
    }

    /**
     * The given value is sent as id_num_exp next to the stored identity and settlement fields.
     */
    public void getRealNameAuth(String days) {
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(days),getImageParams())
                .execute(RequestIndex.PERSONALREALNAMEAUTH);
    }

    /**
     * Identity and bank fields come from SharedUtil, while merId comes from SharedPreferencesUtil
     * under "merchantID"; a value never stored is sent as whatever the helper returns for a
     * missing key.
     */
    private Map<String, String> getJsonParams(String days) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("idNum", SharedUtil.getInstance(mContext).getString("PersonalIDNum"));
        mMap.put("realName", SharedUtil.getInstance(mContext).getString("PersonalRealName"));
        mMap.put("accountNo", SharedUtil.getInstance(mContext).getString("PersonalSettlementNumber"));
        mMap.put("bankName", SharedUtil.getInstance(mContext).getString("PersonalPaymentBank"));
        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("PersonalAccountBranchBank"));
        mMap.put("id_num_exp", days);
        mMap.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        return mMap;
    }
    /**
     * Each photo is added only when its stored path is non-empty, so a missing photo leaves its
     * part out; the stored keys map crosswise: pic1 goes to ID_NUM_POSITIVE, pic0 to
     * ID_NUM_NEGATIVE, pic3 to BANK_CARD_POSITIVE and pic2 to HAND_ID_NUM_POSITIVE.
     */
    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<String, String>();
        String pic0 = SharedUtil.getInstance(mContext).getString("pic1"); //第一位
        if (!TextUtils.isEmpty(pic0)){
            // 个人身份证正面
            path.put("ID_NUM_POSITIVE",pic0 );
        }

        String pic1 = SharedUtil.getInstance(mContext).getString("pic0");//第二位
        if (!TextUtils.isEmpty(pic1)){
            // 个人身份证反面
            path.put("ID_NUM_NEGATIVE", pic1);

        }
        String pic2 = SharedUtil.getInstance(mContext).getString("pic3");//第三位
        if (!TextUtils.isEmpty(pic2)){
            //个人银行卡正面图片
            path.put("BANK_CARD_POSITIVE", pic2);
        }
        String pic3 = SharedUtil.getInstance(mContext).getString("pic2");//第四位手持身份证
        if (!TextUtils.isEmpty(pic3)){
            //个人手持身份证
            path.put("HAND_ID_NUM_POSITIVE", pic3);
        }
        return path;
    }

    //卡bin接口成功回调
    private Subscriber bankSubscriber() {

        Subscriber subscriber = new Subscriber() {

            @Override
            public void onCompleted(Object o) {
                // The reply is cast to the class returned by getType and forwarded to the view
                // under GETBANK.
                BankInfoBean bean = (BankInfoBean) o;
                Map objectMap = new HashMap();
                objectMap.put("bean", bean);
                view.showInfo(objectMap, RequestIndex.GETBANK);
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            // Lookup errors are ignored, so the view gets no callback.
            @Override
            public void onError(Throwable e) {

            }


            @Override
            public Class<?> getType() {
                return BankInfoBean.class;
            }
        };
        return subscriber;
    }

    //卡Bin
    public void getBank(String cardbin) {
        // The BIN is passed straight into the package builder rather than kept in a field.
        useCase.setSubscriber(bankSubscriber())
                .setPackage(getBankParams(cardbin))
                .execute(RequestIndex.GETBANK);

    }

    //卡bin接口参数
    public JSONObject getBankParams(String cardbin) {

        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("cardBin", cardbin);
            // The agent id is read through SharedPreferencesUtil under "agentId".
            bodyObject.put("agent_id", SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyObject;

    }
}
