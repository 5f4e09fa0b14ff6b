/*
 * Submits a personal merchant registration built from values saved earlier in SharedUtil and
 * SharedPreferencesUtil, and also runs two follow-up requests: fetching a merchant's rep info and
 * binding a receipt code. All three go through the same PersonalUserUseCase, each with its own
 * subscriber and RequestIndex. Registration uses the inherited subscriber field and is handled by
 * this class's success, failed and error overrides. The other two use anonymous subscribers built
 * on each call. Replies reach the view through showInfo, tagged with the RequestIndex so the view
 * can tell which reply arrived.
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
import com.braridex.data.bean.PersonalUserBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.PersonalUserUseCase;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.activity.BindReceiptCodeActivity;
import com.braridex.hyb.payment.activity.PersonalUserAccountActivity;
import com.braridex.hyb.payment.activity.PersonalUserBaseActivity;
import com.braridex.hyb.payment.activity.PersonalUserContactActivity;
import com.braridex.hyb.payment.base.BaseActivity;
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

public class PersonalUserPresenter extends BasePresenter<PersonalUserUseCase, PersonalUserBean> {
    public PersonalUserPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Called with a registration reply. When the reply succeeds, clearData runs first, so the MID
     * written afterwards to SharedUtil is not wiped by it.
     */
    protected void success(PersonalUserBean objectBean) {
        boolean success = objectBean.getSuccess();
        String msg = objectBean.getMsg();
        if (success) {
            clearData();
            // Only the first entry of obj supplies the MID. An empty list skips storing it, and
            // obj must be non-null because size() is called on it.
            if (objectBean.getObj().size() > 0) {
                // The same MID is written under the key "mid" to both preference stores, so
                // readers of either store find it.
                SharedUtil.getInstance(mContext).putString("mid", objectBean.getObj().get(0).getMID());
                SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                sharedPreferencesUtil.putKey("mid", objectBean.getObj().get(0).getMID());
            }
            // The map sent to the view holds success (always true in this branch) and msg, plus
            // mid only when obj has at least one entry.
            Map map = new HashMap<>();
            map.put("success", success);
            map.put("msg", msg);
            if (objectBean.getObj().size() > 0) {
                map.put("mid", objectBean.getObj().get(0).getMID());
            }
            view.showInfo(map, RequestIndex.PERSONAL_UER_PRESENTER);
        } else {
            // On a failed reply the server message is toasted and loading is hidden, and the view
            // receives no showInfo call.
            ToastUtil.shortShow(mContext, msg);
            mContext.hideLoading();
        }


    }


    /**
     * 加载中。。。
     *
     * @param bean
     */
    @Override
    protected void onProcess(LoadingBean bean) {
    }


    @Override
    protected PersonalUserUseCase getUseCase() {
        return new PersonalUserUseCase(mContext);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return PersonalUserBean.class;
    }


    @Override
    protected void failed(String errorMsg) {
        // Base failure handling runs first, then the loading indicator is hidden.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        // Base error handling runs first, then the loading indicator is hidden.
        super.error();
        mContext.hideLoading();
    }

    /**
     * Sends the registration as one request that carries both the text fields from getJsonParams
     * and the image paths from getImageParams, tagged PERSONAL_UER_PRESENTER.
     */
    public void personalPresenter() {
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.PERSONAL_UER_PRESENTER);
    }

    /**
     * Almost every field is read from a SharedUtil key at call time, so the form screens must have
     * saved them before personalPresenter runs. QX_name and loginNumber come from
     * SharedPreferencesUtil instead, and areaType, settMethod and the remarks prefix are fixed.
     */
    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("agentId", GetApplicationInfoUtil.getAgentId());
        mMap.put("areaType", "6");
        mMap.put("settMethod", mContext.getString(R.string.settMethod));
        mMap.put("remarks", "安卓" + GetApplicationInfoUtil.getVersionNumber());
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("personalBusiness"));//商户名称，店铺名称
        mMap.put("shortName", SharedUtil.getInstance(mContext).getString("businessLicense"));//营业执照简称
        mMap.put("bno", SharedUtil.getInstance(mContext).getString("businessLicenseNo"));//营业执照编号
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("personalBusinessAddress"));//经营地址，营业执照地址
        mMap.put("QX_name", SharedPreferencesUtil.getInstance(mContext).getKey("PersonalLocationName"));//经营地址所在地省市区信息
        mMap.put("raddr", SharedUtil.getInstance(mContext).getString("personalAddressDetail"));//商户注册地址，营业执照地址
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("personalLgalPersonName"));//法定代表人，法人名称（身份证姓名）
        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("personalLegalPersonIDNum"));//法人身份证号码
        mMap.put("businessScope", SharedUtil.getInstance(mContext).getString("personalBusinessScope"));//经营范围
        // bankAccName reads the same key as legalPerson, so the settlement account holder sent is
        // always the legal person's name.
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("personalLgalPersonName"));//结算卡户名，结算卡开户人姓名
        mMap.put("bankBranch", SharedUtil.getInstance(mContext).getString("PersonalpaymentBank"));//开户银行支行
        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("perPaymentLine"));
        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("PersonalsettlementNumber"));//结算卡号
        mMap.put("accType", SharedUtil.getInstance(mContext).getString("accType"));//结算卡类型
        mMap.put("contactPerson", SharedUtil.getInstance(mContext).getString("PersonalcontactPerson"));//联系人姓名
        String existLoginNumber = SharedUtil.getInstance(mContext).getString("phoneNumber");
        String loginNumber = SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
        // Both phone fields are sent only when the saved "phoneNumber" is non-empty. In that case
        // hybPhone carries the login number and contactPhone carries the saved phone, and both are
        // left out otherwise.
        if (!TextUtils.isEmpty(existLoginNumber)) {

            mMap.put("hybPhone", loginNumber);
            mMap.put("contactPhone", existLoginNumber);
        }
        String seatPhone = SharedUtil.getInstance(mContext).getString("PersonalseatNumber");
        // contactTel is sent only when a seat number was saved.
        if (!TextUtils.isEmpty(seatPhone)) {
            mMap.put("contactTel", seatPhone);
        }
        String open_value_card = SharedUtil.getInstance(mContext).getString("open_value_card");
        // An empty saved value is sent as "1". Any other value, for example "0", is sent
        // unchanged.
        if ("".equals(open_value_card)) {
            open_value_card = "1";
        }
        mMap.put("isForeign", open_value_card);//是否开通储值卡
        return mMap;
    }

    /**
     * Maps upload field names to the image paths saved under pic0 to pic6. Fields for pic0 to pic4
     * appear only when their path is non-empty, but the fields for pic5 and pic6 are always
     * present. For example, with only pic0 and pic5 saved, the map holds legalUploadFile,
     * materialUpLoad5File and materialUpLoad6File set to "".
     */
    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<>();
        String personalUserPicPath1 = SharedUtil.getInstance(mContext).getString("pic0");
        if (!TextUtils.isEmpty(personalUserPicPath1)) {
            path.put("legalUploadFile", personalUserPicPath1);
        }
        String personalUserPicPath2 = SharedUtil.getInstance(mContext).getString("pic1");
        if (!TextUtils.isEmpty(personalUserPicPath2)) {
            path.put("materialUpLoadFile", personalUserPicPath2);
        }
        String personalUserPicPath3 = SharedUtil.getInstance(mContext).getString("pic2");
        if (!TextUtils.isEmpty(personalUserPicPath3)) {
            path.put("photoUpLoadFile", personalUserPicPath3);
        }
        String personalUserPicPath4 = SharedUtil.getInstance(mContext).getString("pic3");
        if (!TextUtils.isEmpty(personalUserPicPath4)) {
            path.put("registryUpLoadFile", personalUserPicPath4);

        }
        String personalUserPicPath5 = SharedUtil.getInstance(mContext).getString("pic4");
        if (!TextUtils.isEmpty(personalUserPicPath5)) {
            path.put("materialUpLoad2File", personalUserPicPath5);

        }
        String personalUserPicPath6 = SharedUtil.getInstance(mContext).getString("pic5");
        if (!TextUtils.isEmpty(personalUserPicPath6)) {
            path.put("materialUpLoad5File", personalUserPicPath6);

        } else {
            // Unlike the earlier pictures, this field is kept with an empty string when no path is
            // saved.
            path.put("materialUpLoad5File", "");
        }
        String personalUserPicPath7 = SharedUtil.getInstance(mContext).getString("pic6");
        if (!TextUtils.isEmpty(personalUserPicPath7)) {
            path.put("materialUpLoad6File", personalUserPicPath7);

        } else {
            path.put("materialUpLoad6File", "");
        }


        return path;
    }

    /**
     * Wipes every SharedUtil value, including the form values read by getJsonParams and
     * getImageParams, so they no longer hold the entered data after a successful registration.
     */
    private void clearData() {
        SharedUtil.clearAll();
    }

    /**
     * Subscriber for repInfo. On completion it forwards status, msg and jhMid to the view under
     * GENERALREPINFOBEAN. On a network error it hides loading and toasts a connection message.
     */
    private Subscriber getGeneralRepInfo() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object objectBean) {
                // The cast holds because getType below tells the use case to parse the reply as
                // GeneralRepInfoBean.
                GeneralRepInfoBean baseBean = (GeneralRepInfoBean) objectBean;
                Map map = new HashMap<>();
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
                return GeneralRepInfoBean.class;
            }
        };
    }

    public void repInfo() {

        // Sends a JSON package, built by packgeParams, with its own subscriber, so registration
        // replies on the shared subscriber are not affected.
        useCase.setSubscriber(getGeneralRepInfo()).setPackage(packgeParams()).execute(RequestIndex.GENERALREPINFOBEAN);
    }

    /**
     * 请求参数
     */
    private JSONObject packgeParams() {
        // Holds the single merId field taken from the saved "merchantID".
        JSONObject object = new JSONObject();
        try {
            object.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        } catch (JSONException e) {
            // If put throws, the stack trace is printed and the object is returned without merId.
            e.printStackTrace();
        }
        return object;

    }

    /**
     * Subscriber for bindReceiptCode. On success it sets isJhMidBindTid to "0", opens the main
     * screen, toasts the message and finishes the current activity. On failure it sets both
     * isJhMidBindTid and JhMidBindTid to "1", closes the account and contact screens, and offers a
     * rescan through scanningCodeDialog.
     */
    private Subscriber getBindReceiptCode() {
        return new Subscriber() {

            @Override
            public void onCompleted(Object result) {
                BindReceiptCodeBean baseBean = (BindReceiptCodeBean) result;
                if (baseBean.isSuccess()) {
                    mContext.startActivity(new Intent(mContext, LMFMainActivity.class));
                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", "0");
                    HRTToast.showToast(baseBean.getMsg(), mContext);
                    mContext.hideLoading();
                    // The main activity is started before finish, so the user lands there instead
                    // of on the screen below this one.
                    mContext.finish();

                } else {
                    mContext.hideLoading();
                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", "1");
                    SharedPreferencesUtil.getInstance(mContext).putKey("JhMidBindTid", "1");
                    HRTApplication.finishActivity(PersonalUserAccountActivity.class);
                    HRTApplication.finishActivity(PersonalUserContactActivity.class);
                    // The server's message becomes the dialog text, and the dialog is shown on the
                    // current activity, which is not finished in this branch.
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

    public void bindReceiptCode(String mid, String signContents, String hybPhone) {
        // The form body is built by getBankCardListPackage and tagged BIND_RECEIPT_CODE.
        useCase.setSubscriber(getBindReceiptCode()).setParams(getBankCardListPackage(mid, signContents, hybPhone)).execute(RequestIndex.BIND_RECEIPT_CODE);
    }

    /**
     * 请求参数
     *
     * @return 请求参数
     */
    private RequestBody getBankCardListPackage(String mid, String signContents, String hybPhone) {
        LogUtil.d("mid=" + mid + ",code=" + hybPhone + "name" + SharedPreferencesUtil.getInstance(mContext).getKey("personalBusiness"));

        // Only mid comes from the argument. qrtid, qrPwd and Shopname are read from the
        // SharedPreferencesUtil keys "resultData", "signContents" and "business".
        RequestBody formBody = new FormBody.Builder()
                .add("mid", mid)//商户号
                .add("qrtid", SharedPreferencesUtil.getInstance(mContext).getKey("resultData"))//终端号
                .add("qrPwd", SharedPreferencesUtil.getInstance(mContext).getKey("signContents"))
                .add("Shopname", SharedPreferencesUtil.getInstance(mContext).getKey("business"))
                .build();
        return formBody;

    }

    /**
     * Shows the given message in the MyDialogs-styled layout. Confirm opens CaptureActivity with
     * extra "flage" set to "1" and closes the dialog, and cancel only closes it.
     */
    public void scanningCodeDialog(String string) {
        final View view = mContext.getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_delete_address = (TextView) view.findViewById(R.id.tv_delete_address);

        tv_delete_address.setText(string);
        Button zengjiashou = (Button) view.findViewById(R.id.bt_confirm);
        Button lijiwanlian = (Button) view.findViewById(R.id.bt_cancel);
        zengjiashou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("flage", "1");
                mContext.startActivity(intent);
                dialog.dismiss();

            }
        });
        lijiwanlian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * 弹出对话框
     */
    private void showDialog() {
        // A non-cancelable prompt. The right button opens BindReceiptCodeActivity and finishes the
        // base, account and contact screens plus the current one. The left button opens the main
        // screen without finishing anything.
        TwoButtonDialog tipDialog = new TwoButtonDialog(mContext).builder()
                .setTitle("开店成功，请绑定收款码")
                .setCancelable(false)
                .setRightButton("好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BindReceiptCodeActivity.class));
                        HRTApplication.finishActivity(PersonalUserBaseActivity.class);
                        HRTApplication.finishActivity(PersonalUserAccountActivity.class);
                        HRTApplication.finishActivity(PersonalUserContactActivity.class);
                        mContext.finish();

                    }
                })
                .setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, LMFMainActivity.class));
                    }
                });

        tipDialog.show();
        // RESET_PHOTO is sent to the view as soon as the dialog appears, without waiting for a
        // button press.
        view.showInfo(RequestIndex.RESET_PHOTO);

    }


}
