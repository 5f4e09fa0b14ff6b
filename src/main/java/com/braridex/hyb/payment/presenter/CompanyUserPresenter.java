/*
 * Submits the company store-opening application and handles the steps after it. personalPresenter
 * reads the form values and photo paths that earlier screens stored in SharedUtil and
 * SharedPreferencesUtil, and sends them as one multipart request. success then reports the result
 * to the view; on success it also resets the stored form data and saves the returned MID. repInfo
 * and bindReceiptCode each send their own request with a dedicated Subscriber, whose callbacks
 * report to the view or move between screens. The dialog helpers open the receipt-code binding
 * screen, the main screen or the QR scanner, and finish earlier store-opening activities.
 */
package com.braridex.hyb.payment.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.bean.CompanyUserBean;
import com.braridex.data.bean.GeneralRepInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.CompanyUserUseCase;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.CompanyUserAccountActivity;
import com.braridex.hyb.payment.activity.CompanyUserBaseActivity;
import com.braridex.hyb.payment.activity.CompanyUserContactActivity;
import com.braridex.hyb.payment.activity.CompanyUserPhotoActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.TwoButtonDialog;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业开店
 */
public class CompanyUserPresenter extends BasePresenter<CompanyUserUseCase, CompanyUserBean> {

    /**
     * Bound to the photo step's activity, which acts as mContext for loading indicators, toasts,
     * dialogs and navigation in every callback below.
     */
    public CompanyUserPresenter(CompanyUserPhotoActivity context) {
        super(context);
    }

    @Override
    protected CompanyUserUseCase getUseCase() {
        return new CompanyUserUseCase(mContext);
    }

    /**
     * Handles the parsed reply to personalPresenter and hides the loading indicator that
     * personalPresenter showed.
     */
    @Override
    protected void success(CompanyUserBean companyUserBean) {
        mContext.hideLoading();
        boolean success = companyUserBean.getSuccess();
        String msg = companyUserBean.getMsg();
        if (success) {
            // clearData runs before mid is written, so the mid stored next is not among the values
            // it resets.
            clearData();
            // Only the first element of obj is used. An empty list stores nothing, and the view
            // then gets an empty string as mid.
            if (companyUserBean.getObj().size() > 0) {
                // mid goes into both stores because readers differ; DataPresenter.getData, for
                // example, reads it from SharedPreferencesUtil.
                SharedUtil.getInstance(mContext).putString("mid", companyUserBean.getObj().get(0).getMID());
                SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                sharedPreferencesUtil.putKey("mid", companyUserBean.getObj().get(0).getMID());
            }
            Map map = new HashMap<>();
            map.put("success", success);
            map.put("msg", msg);
            map.put("mid", companyUserBean.getObj().size() > 0 ? companyUserBean.getObj().get(0).getMID() : "");
            // The view gets success, msg and mid under COMPANY_USER_PRESENTER, so it can tell this
            // reply apart from the other request indexes it receives.
            view.showInfo(map, RequestIndex.COMPANY_USER_PRESENTER);
        } else {
            // A rejected application leaves the stored form data in place, because clearData runs
            // only in the success branch.
            mContext.hideLoading();
            HRTToast.showToast(mContext.getApplicationContext(), "" + msg);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    /**
     * 清除sp里面的数据
     */
    private void clearData() {
        // After clearAll, photo slots 0 to 11 are each set to an empty string, which
        // getImageParams treats as no file for that slot.
        SharedUtil.clearAll();

        //清除图片数据
        SharedUtil.getInstance(mContext).putString("photo0", "");
        SharedUtil.getInstance(mContext).putString("photo1", "");
        SharedUtil.getInstance(mContext).putString("photo2", "");
        SharedUtil.getInstance(mContext).putString("photo3", "");
        SharedUtil.getInstance(mContext).putString("photo4", "");
        SharedUtil.getInstance(mContext).putString("photo5", "");
        SharedUtil.getInstance(mContext).putString("photo6", "");
        SharedUtil.getInstance(mContext).putString("photo7", "");
        SharedUtil.getInstance(mContext).putString("photo8", "");
        SharedUtil.getInstance(mContext).putString("photo9", "");
        SharedUtil.getInstance(mContext).putString("photo10", "");
        SharedUtil.getInstance(mContext).putString("photo11", "");
    }

    @Override
    protected void failed(String errorMsg) {
        // Base handling runs first; the loading indicator is then hidden so the screen does not
        // stay blocked after a failed reply.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        // Same order as failed: base error handling first, then the loading indicator is
        // dismissed.
        super.error();
        mContext.hideLoading();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return CompanyUserBean.class;
    }

    /**
     * Shows loading, then sends the text fields and the photo paths together as one multipart
     * request under COMPANY_USER_PRESENTER.
     */
    public void personalPresenter() {
        mContext.showLoading();
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.COMPANY_USER_PRESENTER);
    }

    /**
     * Builds the text part of the application from values that earlier steps saved under fixed
     * keys. A key never saved is passed on as whatever the store returns for it.
     */
    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap<>();

        mMap.put("agentId", GetApplicationInfoUtil.getAgentId());
        mMap.put("areaType", "4");
        mMap.put("settMethod", mContext.getString(R.string.settMethod));
        // The remarks field is the literal prefix 安卓 followed by the app version number.
        mMap.put("remarks", "安卓" + GetApplicationInfoUtil.getVersionNumber());
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("CompanyBusiness"));
        mMap.put("shortName", SharedUtil.getInstance(mContext).getString("CompanyBusinessLicense"));
        mMap.put("bno", SharedUtil.getInstance(mContext).getString("CompanyBusinessLicenseNo"));
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("CompanyBusinessAddress"));
        mMap.put("QX_name", SharedPreferencesUtil.getInstance(mContext).getKey("CompanyLocationName"));
        mMap.put("raddr", SharedUtil.getInstance(mContext).getString("CompanyAddressDetail"));
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonName"));
        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonIDNum"));
        mMap.put("businessScope", SharedUtil.getInstance(mContext).getString("CompanyBusinessScope"));
        // bankAccName is filled from CompanyBusinessLicense, the same stored value used for
        // shortName.
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("CompanyBusinessLicense"));
        String accountBranchBank = SharedUtil.getInstance(mContext).getString("ComAccountBranchBank");
        String paymentBank = SharedUtil.getInstance(mContext).getString("ComPaymentBank");
        // TextUtils.isEmpty treats null as empty, so a missing part becomes "" before the two are
        // joined. For example, a branch "A" with no payment bank gives bankBranch "A".
        accountBranchBank = TextUtils.isEmpty(accountBranchBank)?"":accountBranchBank;
        paymentBank = TextUtils.isEmpty(paymentBank)?"":paymentBank;
        mMap.put("bankBranch", accountBranchBank + paymentBank);
        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("comPaymentLine"));
        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("ComSettlementNumber"));
        mMap.put("accType", SharedUtil.getInstance(mContext).getString("ComAccType"));
        mMap.put("contactPerson", SharedUtil.getInstance(mContext).getString("ComContactPerson"));
        String phoneNumber = SharedUtil.getInstance(mContext).getString("ComPhoneNumber");
        String loginPhone = SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
        // hybPhone and contactPhone are sent only when a contact phone was entered; hybPhone is
        // the login number, not the entered one.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mMap.put("hybPhone", loginPhone);
            mMap.put("contactPhone", phoneNumber);
        }
        String seatNumber = SharedUtil.getInstance(mContext).getString("ComPseatNumber");
        if (!TextUtils.isEmpty(seatNumber)) {
            mMap.put("contactTel", seatNumber);
        }
        //是否是外卡开通注册
        String open_value_card = SharedUtil.getInstance(mContext).getString("open_value_card");
        // Only an exact empty string falls back to "1"; any other stored value, null included, is
        // sent as it is.
        if ("".equals(open_value_card)){
            open_value_card = "1";
        }
        mMap.put("isForeign",open_value_card);
        return mMap;
    }

    /**
     * Maps stored photo paths to the server's upload field names. Slots are not in name order:
     * photo9 goes to materialUpLoad2File, photo7 to 3 and photo8 to 4.
     */
    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<>();
        String pic0 = SharedUtil.getInstance(mContext).getString("photo0");
        if (!TextUtils.isEmpty(pic0)) {
            path.put("bupLoadFile", pic0);
        }

        String pic1 = SharedUtil.getInstance(mContext).getString("photo1");
        if (!TextUtils.isEmpty(pic1)) {
            path.put("legalUploadFile", pic1);
        }
        String pic2 = SharedUtil.getInstance(mContext).getString("photo2");
        if (!TextUtils.isEmpty(pic2)) {
            path.put("materialUpLoadFile", pic2);
        }
        String pic3 = SharedUtil.getInstance(mContext).getString("photo3");
        if (!TextUtils.isEmpty(pic3)) {
            path.put("photoUpLoadFile", pic3);
        }
        String pic4 = SharedUtil.getInstance(mContext).getString("photo4");
        if (!TextUtils.isEmpty(pic4)) {
            path.put("registryUpLoadFile", pic4);
        }
        String pic5 = SharedUtil.getInstance(mContext).getString("photo5");
        if (!TextUtils.isEmpty(pic5)) {
            path.put("rupLoadFile", pic5);
        }
        String pic6 = SharedUtil.getInstance(mContext).getString("photo6");
        if (!TextUtils.isEmpty(pic6)) {
            path.put("materialUpLoad1File", pic6);
        }
        String pic7 = SharedUtil.getInstance(mContext).getString("photo7");
        if (!TextUtils.isEmpty(pic7)) {
            path.put("materialUpLoad3File", pic7);
        }
        String pic8 = SharedUtil.getInstance(mContext).getString("photo8");
        if (!TextUtils.isEmpty(pic8)) {
            path.put("materialUpLoad4File", pic8);
        }
        String pic9 = SharedUtil.getInstance(mContext).getString("photo9");
        if (!TextUtils.isEmpty(pic9)) {
            path.put("materialUpLoad2File", pic9);
        }
        String pic10 = SharedUtil.getInstance(mContext).getString("photo10");
        // Unlike slots 0 to 9, which are left out when empty, materialUpLoad5File and
        // materialUpLoad6File are always present, with "" when no photo was chosen.
        if (!TextUtils.isEmpty(pic10)) {
            path.put("materialUpLoad5File", pic10);
        } else {
            path.put("materialUpLoad5File", "");
        }
        String pic11 = SharedUtil.getInstance(mContext).getString("photo11");
        if (!TextUtils.isEmpty(pic11)) {
            path.put("materialUpLoad6File", pic11);
        } else {
            path.put("materialUpLoad6File", "");
        }
        return path;
    }

    /**
     * Subscriber for repInfo. A completed reply is cast to GeneralRepInfoBean, and its status, msg
     * and jhMid go to the view under GENERALREPINFOBEAN.
     */
    private Subscriber getGeneralRepInfo() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object result) {
                mContext.hideLoading();
                GeneralRepInfoBean baseBean = (GeneralRepInfoBean) result;
                Map map = new HashMap<>();
                map.put("success", baseBean.getStatus());
                map.put("msg", baseBean.getMsg());
                map.put("jhMid", baseBean.getJhMid());
                view.showInfo(map, RequestIndex.GENERALREPINFOBEAN);
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                // A network error shows a toast only; the view receives nothing.
                ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return GeneralRepInfoBean.class;
            }
        };
    }

    public void repInfo() {
        // Uses its own Subscriber instead of the shared one, so the reply bypasses success and is
        // read as GeneralRepInfoBean.
        useCase.setSubscriber(getGeneralRepInfo()).setPackage(packgeParams()).execute(RequestIndex.GENERALREPINFOBEAN);
    }

    /**
     * The body carries only merId, read from the merchantID preference. If put throws, the
     * exception is printed and an empty object is returned.
     */
    private JSONObject packgeParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Subscriber for bindReceiptCode. It uses the isJhMidBindTid preference to record whether
     * binding succeeded, as "0" on success and "1" on failure.
     */
    private Subscriber getBindReceiptCode() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object result) {
                mContext.hideLoading();
                BindReceiptCodeBean baseBean = (BindReceiptCodeBean) result;
                // On success the main screen opens before the current activity finishes, so the
                // user lands there.
                if (baseBean.isSuccess()) {
                    mContext.startActivity(new Intent(mContext, LMFMainActivity.class));
                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", "0");
                    HRTToast.showToast(baseBean.getMsg(), mContext);
                    mContext.finish();
                } else {
                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", "1");
                    SharedPreferencesUtil.getInstance(mContext).putKey("JhMidBindTid", "1");
                    // On failure the contact and account steps are closed, and the server message
                    // is shown in a dialog that offers a new scan.
                    HRTApplication.finishActivity(CompanyUserContactActivity.class);
                    HRTApplication.finishActivity(CompanyUserAccountActivity.class);
                    scanningCodeDialog(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                ToastUtil.showToast("网络连接不佳", mContext);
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
     * Sends the binding form as a plain form body under BIND_RECEIPT_CODE with the Subscriber
     * above.
     */
    public void bindReceiptCode(String mid, String signContents, String code) {
        useCase.setSubscriber(getBindReceiptCode()).setParams(getBankCardListPackage(mid, signContents, code)).execute(RequestIndex.BIND_RECEIPT_CODE);
    }

    private RequestBody getBankCardListPackage(String mid, String signContents, String code) {
        LogUtil.d("mid=" + mid + ",code=" + code + ",signContents");
        // Apart from mid, every form field comes from SharedPreferencesUtil: qrtid from
        // resultData, qrPwd from signContents and Shopname from business.
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", mid)
                .add("qrtid", SharedPreferencesUtil.getInstance(mContext).getKey("resultData"))
                .add("qrPwd", SharedPreferencesUtil.getInstance(mContext).getKey("signContents"))
                .add("Shopname", SharedPreferencesUtil.getInstance(mContext).getKey("business"))
                .build();
        return requestBody;
    }

    /**
     * Non-cancelable prompt after opening the store. "好的" opens BindReceiptCodeActivity and
     * finishes the base, account, contact and current activities. "取消" opens the main screen and
     * finishes none of them.
     */
    private void showDialog() {
        TwoButtonDialog tipDialog = new TwoButtonDialog(mContext).builder().setTitle("开店成功，请绑定收款码").setCancelable(false).setRightButton("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, BindReceiptCodeActivity.class));
                HRTApplication.finishActivity(CompanyUserBaseActivity.class);
                HRTApplication.finishActivity(CompanyUserAccountActivity.class);
                HRTApplication.finishActivity(CompanyUserContactActivity.class);
                mContext.finish();
            }
        }).setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, LMFMainActivity.class));
            }
        });
        tipDialog.show();
        // The view is told to reset its photos right after the dialog is shown, without waiting
        // for a button press.
        view.showInfo(RequestIndex.RESET_PHOTO);
    }

    /**
     * Shows msg in a custom dialog. Confirm opens CaptureActivity to scan again, and cancel only
     * closes the dialog.
     */
    public void scanningCodeDialog(String msg){
        View view = mContext.getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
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
                // The flage extra "1" is passed to CaptureActivity, which reads it.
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
