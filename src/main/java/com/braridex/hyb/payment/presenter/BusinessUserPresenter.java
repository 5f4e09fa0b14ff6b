/*
 * Registers a merchant and follows up on the result. getJsonParams collects the form's text fields
 * from SharedUtil and SharedPreferencesUtil, and getImageParams collects stored picture paths.
 * businessPresenter sends both as one multipart request; its success callback wipes the cached
 * form, keeps the returned MID and reports to the view under BUSINESS_UER_PRESENTER.
 * realNameAuthentication sends the same two maps with its own subscriber, repInfo posts a merId
 * JSON package, and bindReceiptCode posts a form body whose failure opens a rescan dialog. All of
 * these share one useCase, so each call sets its subscriber and parameters in the same chain, just
 * before execute.
 */
package com.braridex.hyb.payment.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.bean.BusinessUserBean;
import com.braridex.data.bean.CompanyUserBean;
import com.braridex.data.bean.GeneralRepInfoBean;
import com.braridex.data.bean.TransHistoryLoginBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.BusinessUserUseCase;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.BusinessUserAccountActivity;
import com.braridex.hyb.payment.activity.BusinessUserBaseActivity;
import com.braridex.hyb.payment.activity.BusinessUserContactActivity;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.TwoButtonDialog;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on BusinessUserBean, so the default subscriber's success, failed and error callbacks here
 * serve businessPresenter; the other request methods pass their own anonymous subscribers instead.
 */
public class BusinessUserPresenter extends BasePresenter<BusinessUserUseCase ,BusinessUserBean>{
    public BusinessUserPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BusinessUserUseCase getUseCase() {
        return new BusinessUserUseCase(mContext);
    }

    /**
     * Handles a parsed registration reply; only a true success flag is acted on here.
     */
    @Override
    protected void success(BusinessUserBean businessUserBean) {
        boolean success = businessUserBean.getSuccess();
        String msg = businessUserBean.getMsg();
        if (success) {
            // The cache is wiped first because clearData calls SharedUtil.clearAll; writing mid
            // before that call would erase the MID just received.
            clearData();
            // Obj may be empty, so the first element's MID is read only when at least one entry
            // exists; with an empty list no mid is stored and the map sent to the view has no
            // "mid" key.
            if (businessUserBean.getObj().size() > 0) {
                // The same MID is written under "mid" in both SharedUtil and
                // SharedPreferencesUtil, so readers of either store find it.
                SharedUtil.getInstance(mContext).putString("mid", businessUserBean.getObj().get(0).getMID());
                SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                sharedPreferencesUtil.putKey("mid", businessUserBean.getObj().get(0).getMID());
            }
            // The view receives success, msg and, when present, mid, keyed by
            // BUSINESS_UER_PRESENTER so it can tell this reply from the others it is given.
            Map map = new HashMap();
            map.put("success",success);
            map.put("msg",msg);
            if (businessUserBean.getObj().size() > 0) {
                map.put("mid",businessUserBean.getObj().get(0).getMID());
            }
            view.showInfo(map,RequestIndex.BUSINESS_UER_PRESENTER);
            // Hides the indicator shown by businessPresenter before the server message is toasted.
            mContext.hideLoading();
            ToastUtil.shortShow(mContext, msg);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return BusinessUserBean.class;
    }

    /**
     * After the base handling, the indicator is hidden so a failed request does not leave it on
     * screen; error does the same.
     */
    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }

    /**
     * Shows a loading indicator, then sends the text map and the image-path map as a multipart
     * request through the default subscriber; the reply arrives in success, failed or error.
     */
    public void businessPresenter(){
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.BUSINESS_UER_PRESENTER);
    }

    /**
     * Builds the text part of the registration request under server field names, filled from
     * values earlier screens stored under other names. For example, "businessLicenseNo" is sent as
     * "bno" and "settlementNumber" as "bankAccNo".
     */
    private Map <String, String> getJsonParams(){
        Map<String, String> mMap = new HashMap<>();
        mMap.put("agentId", GetApplicationInfoUtil.getAgentId());
        mMap.put("areaType", "5");
        mMap.put("settMethod", mContext.getString(R.string.settMethod));
        // remarks is the text 安卓 followed by the app version number from GetApplicationInfoUtil.
        mMap.put("remarks", "安卓"+GetApplicationInfoUtil.getVersionNumber());
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("business"));
        mMap.put("shortName", SharedUtil.getInstance(mContext).getString("businessLicense"));
        mMap.put("bno", SharedUtil.getInstance(mContext).getString("businessLicenseNo"));
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("businessAddress"));
        // The district name comes from SharedPreferencesUtil key BusinessLocationName, not from
        // SharedUtil like the neighbouring fields.
        mMap.put("QX_name", SharedPreferencesUtil.getInstance(mContext).getKey("BusinessLocationName"));
        mMap.put("raddr", SharedUtil.getInstance(mContext).getString("addressDetail"));
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("legalPersonName"));
        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("legalPersonIDNum"));
        mMap.put("businessScope", SharedUtil.getInstance(mContext).getString("businessScope"));
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("businessLicenseAcc"));
        mMap.put("bankBranch", SharedUtil.getInstance(mContext).getString("paymentBank"));
        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("busPaymentLine"));
        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("settlementNumber"));
        mMap.put("accType", SharedUtil.getInstance(mContext).getString("accType"));
        mMap.put("contactPerson", SharedUtil.getInstance(mContext).getString("contactPerson"));
        String phoneNumber = SharedUtil.getInstance(mContext).getString("phoneNumber");
        String loginPhone = SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
        // The login number and the contact mobile are sent together, and only when a contact phone
        // was stored. If phoneNumber is empty, neither hybPhone nor contactPhone is present, even
        // when a login number exists.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mMap.put("hybPhone", loginPhone);
            mMap.put("contactPhone", phoneNumber);
        }
        // contactTel is optional and left out when no seat number was stored.
        String seatNumber = SharedUtil.getInstance(mContext).getString("seatNumber");
        if (!TextUtils.isEmpty(seatNumber)) {
            mMap.put("contactTel", seatNumber);
        }
        // An empty stored value defaults isForeign to "1"; any non-empty value, for example "0",
        // is sent unchanged.
        String open_value_card = SharedUtil.getInstance(mContext).getString("open_value_card");
        if("".equals(open_value_card)){
            open_value_card = "1";
        }
        mMap.put("isForeign", open_value_card);
        return mMap;
    }

    /**
     * Maps upload field names to local file paths stored under picture0 through picture7.
     */
    private Map<String ,String> getImageParams(){
        Map<String, String> path = new HashMap<>();

        // picture0 to picture5 are optional: an empty path leaves its field out of the map
        // entirely.
        String pic0 = SharedUtil.getInstance(mContext).getString("picture0");
        if (!TextUtils.isEmpty(pic0)) {
            path.put("bupLoadFile", pic0);
        }
        String pic1 = SharedUtil.getInstance(mContext).getString("picture1");
        if (!TextUtils.isEmpty(pic1)) {
            path.put("legalUploadFile", pic1);
        }
        String pic2 = SharedUtil.getInstance(mContext).getString("picture2");
        if (!TextUtils.isEmpty(pic2)) {
            path.put("materialUpLoadFile", pic2);
        }
        String pic3 = SharedUtil.getInstance(mContext).getString("picture3");
        if (!TextUtils.isEmpty(pic3)) {
            path.put("photoUpLoadFile", pic3);
        }
        String pic4 = SharedUtil.getInstance(mContext).getString("picture4");
        if (!TextUtils.isEmpty(pic4)) {
            path.put("registryUpLoadFile", pic4);
        }
        String pic5 = SharedUtil.getInstance(mContext).getString("picture5");
        if (!TextUtils.isEmpty(pic5)) {
            path.put("materialUpLoad2File", pic5);
        }
        // picture6 and picture7 differ: the map always holds materialUpLoad5File and
        // materialUpLoad6File, carrying "" when no path is stored.
        String pic6 = SharedUtil.getInstance(mContext).getString("picture6");
        if (!TextUtils.isEmpty(pic6)) {
            path.put("materialUpLoad5File", pic6);
        }else {
            path.put("materialUpLoad5File","");
        }
        String pic7 = SharedUtil.getInstance(mContext).getString("picture7");
        if (!TextUtils.isEmpty(pic7)) {
            path.put("materialUpLoad6File", pic7);
        }else {
            path.put("materialUpLoad6File","");
        }
        return path;
    }

    /**
     * 清除缓存
     */
    private void clearData(){
        // Runs after a successful registration. clearAll wipes SharedUtil, then each picture key
        // is set to "". A later getImageParams call therefore skips picture0 to picture5 and sends
        // empty values for picture6 and picture7 instead of reusing old paths.
        SharedUtil.clearAll();
        SharedUtil.getInstance(mContext).putString("picture0", "");
        SharedUtil.getInstance(mContext).putString("picture1", "");
        SharedUtil.getInstance(mContext).putString("picture2", "");
        SharedUtil.getInstance(mContext).putString("picture3", "");
        SharedUtil.getInstance(mContext).putString("picture4", "");
        SharedUtil.getInstance(mContext).putString("picture5", "");
        SharedUtil.getInstance(mContext).putString("picture6", "");
        SharedUtil.getInstance(mContext).putString("picture7", "");
    }

    //==================实名认证=======================
    /**
     * 实名认证
     */
    private com.braridex.net.remote.Subscriber getRealName() {
        // Subscriber for realNameAuthentication. It casts the result to TransHistoryLoginBean,
        // matching getType, and reports success and message to the view under BAODAN_LOGIN.
        return new com.braridex.net.remote.Subscriber() {

            @Override
            public void onCompleted(Object result) {
                // Hidden first, so the indicator goes away whatever the view does with the result.
                mContext.hideLoading();
                TransHistoryLoginBean transHistoryLoginBean = (TransHistoryLoginBean) result;
                boolean success = transHistoryLoginBean.isSuccess();
                String message = transHistoryLoginBean.getMessage();
                Map map = new HashMap();
                map.put("success",success);
                map.put("message",message);
                view.showInfo(map,RequestIndex.BAODAN_LOGIN);
            }

            @Override
            public void onError(Throwable e) {
                // A network error only hides the indicator and shows a toast; the view gets no
                // BAODAN_LOGIN call.
                mContext.hideLoading();
                com.braridex.data.utils.ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return  TransHistoryLoginBean.class;
            }
        };
    }

    /**
     * Sends the same form and picture maps as businessPresenter, but through getRealName's
     * subscriber and the REALNAMEAUTHENTICATION index, so a success here does not clear the cached
     * form or store a MID.
     */
    public void realNameAuthentication(){
        mContext.showLoading();
        useCase.setSubscriber(getRealName())
                .setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.REALNAMEAUTHENTICATION);
    }

    /**
     * Builds a form with loginName set to the value from SavedInfoUtil.getMid.
     */
    private RequestBody realName(){
        SharedUtil.getInstance(mContext).getString("mid");
        RequestBody bodyParams = new FormBody.Builder()
                .add("loginName", SavedInfoUtil.getMid(mContext))
                .build();
        return bodyParams;
    }

    //本次报单信息
    private com.braridex.net.remote.Subscriber getGeneralRepInfo() {
        // Subscriber for repInfo. It passes status (as success), msg and jhMid from
        // GeneralRepInfoBean to the view under GENERALREPINFOBEAN.
        return new com.braridex.net.remote.Subscriber() {

            @Override
            public void onCompleted(Object result) {
                // No hideLoading on completion, matching repInfo, which never shows the indicator;
                // onError still hides it.
                GeneralRepInfoBean baseBean = (GeneralRepInfoBean) result;
                Map map = new HashMap();
                map.put("success", baseBean.getStatus());
                map.put("msg", baseBean.getMsg());
                map.put("jhMid", baseBean.getJhMid());
                view.showInfo(map, RequestIndex.GENERALREPINFOBEAN);
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                com.braridex.data.utils.ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return  GeneralRepInfoBean.class;
            }
        };
    }

    //===================精汇码=================
    public void repInfo(){
        // Sends a JSON package holding only merId through getGeneralRepInfo's subscriber, without
        // a loading indicator.
        useCase.setSubscriber(getGeneralRepInfo())
                .setPackage(packgeParams())
                .execute(RequestIndex.GENERALREPINFOBEAN);
    }

    /**
     * merId is read from SharedPreferencesUtil key merchantID. If put throws, the exception is
     * printed and an object without merId is returned.
     */
    private JSONObject packgeParams(){
        JSONObject object = new JSONObject();
        try {
            object.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    //绑定收款码
    private com.braridex.net.remote.Subscriber getBindReceiptCode() {
        // Subscriber for bindReceiptCode. A successful bind records isJhMidBindTid as "0", opens
        // LMFMainActivity, toasts the message and finishes the current activity. A refused bind
        // sets both isJhMidBindTid and JhMidBindTid to "1", closes the account and contact
        // screens, and offers a rescan showing the server message.
        return new com.braridex.net.remote.Subscriber() {

            @Override
            public void onCompleted(Object result) {
                mContext.hideLoading();
                BindReceiptCodeBean baseBean = (BindReceiptCodeBean) result;
                if (baseBean.isSuccess()) {
                    mContext.startActivity(new Intent(mContext, LMFMainActivity.class));
                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", "0");
                    HRTToast.showToast(baseBean.getMsg(), mContext);
                    mContext.finish();
                } else {
                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", "1");
                    SharedPreferencesUtil.getInstance(mContext).putKey("JhMidBindTid", "1");
                    HRTApplication.finishActivity(BusinessUserAccountActivity.class);
                    HRTApplication.finishActivity(BusinessUserContactActivity.class);
                    scanningCodeDialog(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                com.braridex.data.utils.ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return BindReceiptCodeBean.class;
            }
        };
    }

    /**
     * The form built for this call takes only mid from the arguments; the QR id, password and shop
     * name come from stored preferences, as getBankCardListPackage shows.
     */
    public void bindReceiptCode(String mid, String signContents, String code) {
        useCase.setSubscriber(getBindReceiptCode())
                .setParams(getBankCardListPackage(mid,code,signContents))
                .execute(RequestIndex.BIND_RECEIPT_CODE);
    }

    /**
     * Builds the bind form: mid from the argument, and qrtid, qrPwd and Shopname from
     * SharedPreferencesUtil keys resultData, signContents and business. The other two arguments
     * are not put in the body.
     */
    private RequestBody getBankCardListPackage(String mid,String signContents,String code){
        LogUtil.d("mid="+mid+",code="+code+"name"+SharedUtil.getInstance(mContext).getString("business"));
        RequestBody requestBody = new FormBody.Builder()
                .add("mid",mid)
                .add("qrtid", SharedPreferencesUtil.getInstance(mContext).getKey("resultData"))
                .add("qrPwd", SharedPreferencesUtil.getInstance(mContext).getKey("signContents"))
                .add("Shopname", SharedPreferencesUtil.getInstance(mContext).getKey("business"))
                .build();
        return requestBody;
    }

    /**
     * Non-cancelable prompt shown after a store is opened. "好的" opens BindReceiptCodeActivity and
     * closes the three registration screens and the current one; "取消" opens LMFMainActivity and
     * leaves this screen open. The view is told RESET_PHOTO as soon as the dialog appears, without
     * waiting for a choice.
     */
    private void showDialog(){
        TwoButtonDialog tipDialog = new TwoButtonDialog(mContext).builder()
                .setTitle("开店成功，请绑定收款码")
                .setCancelable(false)
                .setRightButton(("好的"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BindReceiptCodeActivity.class));
                        HRTApplication.finishActivity(BusinessUserBaseActivity.class);
                        HRTApplication.finishActivity(BusinessUserAccountActivity.class);
                        HRTApplication.finishActivity(BusinessUserContactActivity.class);
                        mContext.finish();
                    }
                }).setLeftButton(("取消"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, LMFMainActivity.class));
                    }
                });
        tipDialog.show();
        view.showInfo(RequestIndex.RESET_PHOTO);
    }

    /**
     * 自定义提示框
     */
    public void scanningCodeDialog(String msg) {
        // Builds a custom dialog from re_scanning_code_dialog that shows msg. Confirm opens
        // CaptureActivity with extra flage="1" and dismisses; cancel only dismisses. The local
        // view here hides the presenter's view field.
        View view = mContext.getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        // Declared final so both click listeners can dismiss it.
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_delete_address = (TextView) view.findViewById(R.id.tv_delete_address);
        tv_delete_address.setText(msg);
        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("flage","1");
                mContext.startActivity(intent);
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
