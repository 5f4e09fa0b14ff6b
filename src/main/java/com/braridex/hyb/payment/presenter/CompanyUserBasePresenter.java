/*
 * Registers a company account: it reads the values that earlier form screens saved locally, then
 * sends them with the saved image paths as one multipart request. It also runs three smaller
 * requests: a merchant-info query keyed by merId, a bank lookup by card bin, and a receipt-code
 * bind. Each public request method chains the shared use case as setSubscriber, then a params or
 * package call, then execute with a RequestIndex constant. Each result reaches the view as a map
 * passed with that same constant, so one showInfo(map, index) handler can tell the replies apart.
 * The state they share is the SharedUtil and SharedPreferencesUtil stores, and a successful bind
 * clears SharedUtil.
 */
package com.braridex.hyb.payment.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braridex.data.bean.BankInfoBean;
import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.bean.CompanyUserBaseBean;
import com.braridex.data.bean.GeneralRepInfoBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.CompanyUserBaseUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//企业户
public class CompanyUserBasePresenter extends BasePresenter<CompanyUserBaseUseCase,CompanyUserBaseBean> {
    public CompanyUserBasePresenter(BaseActivity context) {
        super(context);
    }


    @Override
    protected CompanyUserBaseUseCase getUseCase() {
        // A new use case is built on each call, bound to the presenter's activity; all request
        // methods below drive it through the field useCase.
        return new CompanyUserBaseUseCase(mContext);
    }

    @Override
    protected void success(CompanyUserBaseBean companyUserBaseBean) {
        // The bean is wrapped under the key "bean" so the view receives it through the same
        // map-plus-index form used by the other replies.
        Map map=new HashMap();
        map.put("bean",companyUserBaseBean);
        view.showInfo(map, RequestIndex.COMPANY_USER_PRESENTER);
    }

    @Override
    protected void onProcess(LoadingBean bean) {
        view.onProcess(bean);
    }

    @Override
    protected void failed(String errorMsg) {
        // The base handling runs first; then the view gets the no-argument showInfo(), the same
        // call that the custom subscribers below make in onError.
        super.failed(errorMsg);
        view.showInfo();
    }

    @Override
    protected void error() {
        super.error();
        view.showInfo();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return CompanyUserBaseBean.class;
    }
    /**
     * Clears the whole SharedUtil store, which includes every form value and image path that
     * getJsonParams and getImageParams read.
     */
    private void clearData(){
        SharedUtil.clearAll();
    }



/*
企业户
 */
    public void personalPresenter() {
        // Sends the text fields and the file paths together as one multipart request, and takes
        // its callbacks from the inherited subscriber rather than a custom one.
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.COMPANY_USER_PRESENTER);
    }

    private Map<String, String> getJsonParams() {

        Map<String, String> mMap = new HashMap<>();
        mMap.put("agentId", SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));//代理商agentId
        // areaType and accType are fixed strings; only settMethod comes from a string resource,
        // and remarks adds the app version after a fixed prefix.
        mMap.put("areaType","4");
        mMap.put("accType","2");//账户类型
        mMap.put("settMethod", mContext.getString(R.string.settMethod));
        mMap.put("remarks", "安卓" + GetApplicationInfoUtil.getVersionNumber());
        mMap.put("shortName", SharedUtil.getInstance(mContext).getString("CompanyBusinessLicense")); //营业执照名称
        mMap.put("bno", SharedUtil.getInstance(mContext).getString("CompanyBusinessCode"));//营业执照号码
        mMap.put("legalPerson",SharedUtil.getInstance(mContext).getString("CompanyLegalPersonName"));//法人姓名
        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonIDNum")); //法人身份证号码
        // contactPerson and bankAccName both take the stored PersonalRealName, so the bank account
        // name is always the contact's real name.
        mMap.put("contactPerson", SharedUtil.getInstance(mContext).getString("PersonalRealName"));//联系人真实姓名
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("PersonalRealName"));//银行开户名
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("PersonalStoreName"));//联系门店名称
        mMap.put("accNum", SharedUtil.getInstance(mContext).getString("PersonalIDNum"));//联系人身份证号
        mMap.put("bankAccNo",SharedUtil.getInstance(mContext).getString("PersonalSettlementNumber") ); //联系银行账号（对私账户必填）
        mMap.put("businessScope",SharedUtil.getInstance(mContext).getString("PersonalHangyeName"));//联系经营项目(对私账户必填)
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("PersonalBusinessAddress"));//联系商家地址
        mMap.put("raddr", SharedUtil.getInstance(mContext).getString("PersonalOperatingAddress"));//联系经营地址
        mMap.put("payBankId",SharedUtil.getInstance(mContext).getString("PersonalAccountBranchBank"));//开户支行（对私账户必填）
        mMap.put("bankBranch",SharedUtil.getInstance(mContext).getString("PersonalPaymentBank"));//支行联行号（对私账户）
        mMap.put("QX_name", SharedUtil.getInstance(mContext).getString("PersonalLocationName"));//县（区域）
        // The login number is read once and sent as both hybPhone and contactPhone.
        String loginPhone = SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
        mMap.put("hybPhone", loginPhone); //hyb手机号
        mMap.put("contactPhone", loginPhone);  //联系手机号
        // Joins the two stored values with a dash, so topAgentId "A1" and topAgentName "North"
        // give "A1-North".
        mMap.put("parentMID",SharedPreferencesUtil.getInstance(mContext).getKey("topAgentId")+"-"+SharedPreferencesUtil.getInstance(mContext).getKey("topAgentName"));
        return mMap;


    }

    private Map<String, String> getImageParams() {

        // Maps each upload field name to a stored local path; the keys stored in SharedUtil do not
        // follow the form field names, so each pairing is spelled out below.
        Map<String, String> path = new HashMap<>();

        //法人证件正反面
        String picture1 = SharedUtil.getInstance(mContext).getString("picture1");
        // An empty or missing path leaves the field out of the request, so the request sends only
        // the images the user supplied.
        if (!TextUtils.isEmpty(picture1)) {
            path.put("legalUploadFile", picture1);
        }

        //三证合一
        String picture2 = SharedUtil.getInstance(mContext).getString("picture2");
        if (!TextUtils.isEmpty(picture2)) {
            path.put("materialUpLoadFile", picture2);
        }

        //最高借款人
        String picture3 = SharedUtil.getInstance(mContext).getString("picture3");
        if (!TextUtils.isEmpty(picture3)) {
            path.put("bupLoadFile", picture3);
        }

       //开户许可证（纸质）
        String pic4 = SharedUtil.getInstance(mContext).getString("pic4");
        if (!TextUtils.isEmpty(pic4)) {
            path.put("registryUpLoadFile", pic4);
        }

        //支付宝
        String pic5 = SharedUtil.getInstance(mContext).getString("pic5");
        if (!TextUtils.isEmpty(pic5)) {
            path.put("photoUpLoadFile", pic5);
        }


        //支付宝-其他证明材料
        String pic6 = SharedUtil.getInstance(mContext).getString("pic6");
        if (!TextUtils.isEmpty(pic6)) {
            path.put("materialUpLoad7File", pic6);
        }

         //微信 法人证件正反面
      String picture7 = SharedUtil.getInstance(mContext).getString("picture7");
        // Unlike every other image, materialUpLoad1File is always present: with no stored picture7
        // it is sent as an empty string.
        if (!TextUtils.isEmpty(picture7)) {
           path.put("materialUpLoad1File", picture7);
        } else {
            path.put("materialUpLoad1File", "");
        }



        //微信收银条（必填-除了农业银行、招商银行）
        String pic0 = SharedUtil.getInstance(mContext).getString("pic0");
        if (!TextUtils.isEmpty(pic0)) {
            path.put("materialUpLoad3File", pic0);
        }

        //经营场所(内景3)
        String pic1 = SharedUtil.getInstance(mContext).getString("pic1");
        // The store keys and the field numbers do not line up here: pic1 fills
        // materialUpLoad4File, pic2 fills materialUpLoad2File and pic3 fills materialUpLoad5File.
        if (!TextUtils.isEmpty(pic1)) {
            path.put("materialUpLoad4File", pic1);
        }


        //经营场所(内景2)
        String pic2 = SharedUtil.getInstance(mContext).getString("pic2");
        if (!TextUtils.isEmpty(pic2)) {
            path.put("materialUpLoad2File", pic2);
        }


        //经营场所(内景1)
        String pic3 = SharedUtil.getInstance(mContext).getString("pic3");
        if (!TextUtils.isEmpty(pic3)) {
            path.put("materialUpLoad5File", pic3);
        }



        // Example: if only picture1 and pic0 are stored, the map holds three entries:
        // legalUploadFile, materialUpLoad3File and an empty materialUpLoad1File.
        return path;
    }

    private Subscriber getGeneralRepInfo(){
        return new Subscriber() {
            @Override
            public void onCompleted(Object object) {
                // The cast depends on getType below naming GeneralRepInfoBean as the reply type;
                // status, msg and jhMid reach the view under the keys success, msg and mid.
                GeneralRepInfoBean baseBean= (GeneralRepInfoBean) object;
                Map map=new HashMap();
                map.put("success",baseBean.getStatus());
                map.put("msg",baseBean.getMsg());
                map.put("mid",baseBean.getJhMid());
                view.showInfo(map, RequestIndex.GENERALREPINFOBEAN);
            }

            @Override
            public void onError(Throwable e) {
                view.showInfo();
            }

            @Override
            public void onProcess(LoadingBean bean) {
                view.onProcess(bean);
            }

            @Override
            public Class<?> getType() {
                return GeneralRepInfoBean.class;
            }
        };
    }



    public void repInfo(){
        // Sends a JSON package instead of form or multipart params, with a subscriber built fresh
        // for this call.
        useCase.setSubscriber(getGeneralRepInfo()).setPackage(packgeParams()).execute(RequestIndex.GENERALREPINFOBEAN);
    }

    private JSONObject packgeParams() {
        JSONObject object = new JSONObject();
        try {
            // Only one field, merId, is sent; it comes from the stored merchantID key.
            object.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 获取银行卡名称
     */
    private Subscriber bankSubscriber() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object object) {
                // The view gets the reply under "bean" with the GETBANK index and nothing else.
                BankInfoBean bean = (BankInfoBean) object;
                Map map=new HashMap();
                map.put("bean",bean);
                view.showInfo(map,RequestIndex.GETBANK);
            }

            // Errors and loading updates are dropped here, so for a failed bank lookup the view
            // receives no call at all.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onProcess(LoadingBean bean) {
            }

            @Override
            public Class<?> getType() {
                return BankInfoBean.class;
            }
        };
    }

    /**
     * 获取银行卡
     *
     * cardbin 银行卡卡号
     */
    public void getBank(String cardbin) {
        useCase.setSubscriber(bankSubscriber()).setPackage(getBankParams(cardbin))
                .execute(RequestIndex.GETBANK);
    }

    /**
     * The body pairs the given card bin with the stored agentId under the key agent_id.
     */
    public JSONObject getBankParams(String cardbin) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("cardBin", cardbin);
            bodyObject.put("agent_id", SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bodyObject;
    }

    private Subscriber getBindReceiptCode() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object object) {
                BindReceiptCodeBean baseBean = (BindReceiptCodeBean) object;
                Map map = new HashMap();
                // Wipes everything stored through SharedUtil before the view is told the result,
                // but only when isSuccess() is true. getJsonParams and getImageParams
                // read all their values from that store, so a later personalPresenter call would
                // send blank fields.
                if (baseBean.isSuccess()) {
                    // Clearing happens before showInfo, so the view's handler already sees an
                    // empty SharedUtil store.
                    clearData();//清除所有的本地保存的数据
                }
                // "success" holds the boolean from isSuccess(), whereas the merchant-info reply
                // puts the bean's status value under the same key.
                map.put("success", baseBean.isSuccess());
                map.put("msg", baseBean.getMsg());
                view.showInfo(map, RequestIndex.BIND_RECEIPT_CODE);
            }

            @Override
            public void onError(Throwable e) {
                view.showInfo();
            }

            @Override
            public void onProcess(LoadingBean bean) {
                view.onProcess(bean);
            }

            @Override
            public Class<?> getType() {
                return BindReceiptCodeBean.class;
            }
        };
    }

    public void bindReceiptCode(String mid, String signContents, String code){
        // The form body is built by getBankCardListPackage; despite its name, it is this bind
        // request's form body.
        useCase.setSubscriber(getBindReceiptCode()).setParams(getBankCardListPackage(mid,signContents,code))
                .execute(RequestIndex.BIND_RECEIPT_CODE);
    }


    private RequestBody getBankCardListPackage(String mid, String signContents, String code) {

        // Only mid comes from the arguments; qrtid, qrPwd and Shopname are read from the stored
        // resultData, signContents and business keys.
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", mid)
                .add("qrtid", SharedPreferencesUtil.getInstance(mContext).getKey("resultData"))
                .add("qrPwd", SharedPreferencesUtil.getInstance(mContext).getKey("signContents"))
                .add("Shopname", SharedPreferencesUtil.getInstance(mContext).getKey("business")).build();


        return requestBody;
    }


    /*
     * 提示 扫码字样
     * */
    public void scanningCodeDialog(String msg) {
            // The local name view hides the presenter's view field inside this method, so here it
            // means the inflated layout.
            View view = mContext.getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);

            // The dialog is final so that both click listeners can dismiss it.
            final Dialog dialog = new Dialog(mContext, R.style.MyDialogs);
            dialog.setContentView(view);

            TextView tv_delete_address = (TextView) view.findViewById(R.id.tv_delete_address);
            tv_delete_address.setText(msg);
            Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
            Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转扫码页面
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    // Both extras are the string "1", not an int, so CaptureActivity has to read
                    // them as strings.
                    intent.putExtra("flage", "1");
                    intent.putExtra("scanType","1");
                    mContext.startActivity(intent);

                    // The scanner activity is started before the dialog is dismissed; cancel only
                    // dismisses it.
                    dialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

    }
}
