/*
 * Collects a personal store's registration data from two preference stores and sends it through
 * the use case. The same use case also serves a representative-info lookup and a receipt-code
 * binding, and the class shows a dialog that opens the scanner. personalPresenter merges
 * getJsonParams and getImageParams into a multipart request, and its result returns through
 * success, failed or error. repInfo and bindReceiptCode each attach their own Subscriber instead.
 * Results reach the view as a map plus a RequestIndex value, and failures call showInfo with no
 * arguments. getInfoDay and getAreaCode must run before personalPresenter, because the expiry
 * dates and area code are read from fields when the request is built.
 */
package com.braridex.hyb.payment.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.bean.GeneralRepInfoBean;
import com.braridex.data.bean.NewPersonalStoerInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.NewPersonalStoerInfoUserCase;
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

public class NewPersonalStoerInfoPresenter extends BasePresenter<NewPersonalStoerInfoUserCase, NewPersonalStoerInfoBean> {

    /**
     * The expiry dates start empty and areaCode starts null, so a request built before getInfoDay
     * or getAreaCode puts "" for the dates and null for areaCode into the form map.
     */
    private String id_num_exp = "";
    private String license_no = "";
    private String areaCode;

    public NewPersonalStoerInfoPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NewPersonalStoerInfoUserCase getUseCase() {
        return new NewPersonalStoerInfoUserCase(mContext);
    }

    @Override
    protected void success(NewPersonalStoerInfoBean newPersonalStoerInfoBean) {
        // The view receives the bean under key "bean", tagged with the same index that
        // personalPresenter executes with.
        Map map = new HashMap<>();
        map.put("bean", newPersonalStoerInfoBean);
        view.showInfo(map, RequestIndex.PERSONAL_UER_PRESENTER);
    }

    @Override
    protected void onProcess(LoadingBean parsent) {
        view.onProcess(parsent);
    }

    @Override
    protected void failed(String errorMsg) {
        // After the base handling, the view's no-argument showInfo runs, which is the same call
        // both custom subscribers make in onError.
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
        return NewPersonalStoerInfoBean.class;
    }

    /**
     * Called only from the bind-receipt subscriber, and on every completed response.
     */
    private void clearData() {
        SharedUtil.clearAll();
    }

    /**
     * remark is sent as fromRemarks. Both the form fields and the file paths are read from storage
     * at the moment of this call, so values saved afterwards are not included.
     */
    public void personalPresenter(String remark) {
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(remark), getImageParams()).
                execute(RequestIndex.PERSONAL_UER_PRESENTER);
    }

    /**
     * Most values come from SharedUtil entries saved earlier, while the agent, login and parent
     * fields come from SharedPreferencesUtil. One stored value can fill several fields: the real
     * name feeds bankAccName, contactPerson and legalPerson, and the ID number feeds legalNum and
     * accNum.
     */
    private Map<String, String> getJsonParams(String remark) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("agentId", SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));
        Log.i("xjz--personAgentId",SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));
        mMap.put("settMethod",  mContext.getString(R.string.settMethod));//结算周期
        // remarks is a fixed prefix followed by the app's version number.
        mMap.put("remarks", "安卓" + GetApplicationInfoUtil.getVersionNumber());
        mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("PersonalRealName"));
        mMap.put("contactPerson", SharedUtil.getInstance(mContext).getString("PersonalRealName"));
        mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("PersonalRealName"));
        mMap.put("rname", SharedUtil.getInstance(mContext).getString("PersonalStoreName"));
        mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("PersonalIDNum"));
        mMap.put("accNum", SharedUtil.getInstance(mContext).getString("PersonalIDNum"));
        mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("PersonalSettlementNumber"));
        mMap.put("businessScope", SharedUtil.getInstance(mContext).getString("PersonalHangyeName"));
        mMap.put("baddr", SharedUtil.getInstance(mContext).getString("PersonalBusinessAddress"));
        mMap.put("raddr", SharedUtil.getInstance(mContext).getString("PersonalOperatingAddress"));
        mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("PersonalAccountBranchBank"));
        mMap.put("bankBranch", SharedUtil.getInstance(mContext).getString("PersonalPaymentBank"));
        mMap.put("QX_name", SharedUtil.getInstance(mContext).getString("PersonalLocationName"));
        // The login phone is used for both hybPhone and contactPhone.
        String loginPhone = SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
        mMap.put("hybPhone", loginPhone);
        mMap.put("contactPhone", loginPhone);
        // Joins two stored values with a hyphen, so topAgentId "A1" and topAgentName "North" give
        // "A1-North".
        mMap.put("parentMID", SharedPreferencesUtil.getInstance(mContext).getKey("topAgentId") + "-" + SharedPreferencesUtil.getInstance(mContext).getKey("topAgentName"));

        // accType is fixed at "2" for every request built here.
        mMap.put("accType", "2");
        mMap.put("fromRemarks", remark); //来源
        mMap.put("id_num_exp", id_num_exp);//身份证到期日
        mMap.put("license_no ", license_no);//营业执照到期日 企业
        mMap.put("areaCode", areaCode); //区域编码
        // type picks the extra fields. "1" adds areaType "4" with shortName and bno, and "2" adds
        // the same two with areaType "5". "3" adds only areaType "6". Any other value, including
        // the empty default, adds none of them.
        String type = SharedUtil.getInstance(mContext).getString("type", "");
        if ("1".equals(type)) {
            mMap.put("areaType", "4");
            mMap.put("shortName", SharedUtil.getInstance(mContext).getString("registerName"));
            mMap.put("bno", SharedUtil.getInstance(mContext).getString("registerNum"));
        } else if ("2".equals(type)) {
            mMap.put("shortName", SharedUtil.getInstance(mContext).getString("registerName"));
            mMap.put("bno", SharedUtil.getInstance(mContext).getString("registerNum"));
            mMap.put("areaType", "5");
        } else if ("3".equals(type)) {
            mMap.put("areaType", "6");
        }
        return mMap;
    }

    /**
     * Maps stored image paths to upload part names, first by type and then for parts common to
     * every type. Some parts are left out when their path is empty, while others are always
     * present and carry "" as the value. For example, type "3" with only pic8 and pic0 stored
     * yields materialUpLoad8File and materialUpLoad3File with paths, plus photoUpLoadFile,
     * extraMaterial1, extraMaterial2, registryUpLoadFile and materialUpLoad7File set to "".
     */
    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<>();
        String type = SharedUtil.getInstance(mContext).getString("type", "");
        // Type "1" is the only branch that sends legalUploadFile, materialUpLoadFile and
        // materialUpLoad1File.
        if ("1".equals(type)) {
            String pic1 = SharedUtil.getInstance(mContext).getString("pic10");
            if (!TextUtils.isEmpty(pic1)) {
                path.put("legalUploadFile", pic1);
            }
            String pic0 = SharedUtil.getInstance(mContext).getString("pic11");
            if (!TextUtils.isEmpty(pic0)) {
                path.put("materialUpLoadFile", pic0);
            }
            String pic9 = SharedUtil.getInstance(mContext).getString("pic9");
            if (!TextUtils.isEmpty(pic9)) {
                // The uploaded flag is written while the map is being built, before execute runs,
                // so it stays "1" even if the request later fails.
                SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
                path.put("bupLoadFile ", pic9);
            } else {
                path.put("bupLoadFile ", "");
            }
            String pic5 = SharedUtil.getInstance(mContext).getString("pic5");
            if (!TextUtils.isEmpty(pic5)) {
                SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
                path.put("photoUpLoadFile", pic5);
            } else {
                path.put("photoUpLoadFile", "");
            }
            String pic7 = SharedUtil.getInstance(mContext).getString("pic7");
            if (!TextUtils.isEmpty(pic7)) {
                SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
                path.put("materialUpLoad1File ", pic7);
            } else {
                path.put("materialUpLoad1File ", "");
            }
            // The two extra materials come from SharedPreferencesUtil, not SharedUtil. This branch
            // uses pic16 then pic15, whereas types "2" and "3" use pic13 then pic14.
            String pic15 = SharedPreferencesUtil.getInstance(mContext).getKey("pic15");
            String pic16 = SharedPreferencesUtil.getInstance(mContext).getKey("pic16");

            if (!TextUtils.isEmpty(pic16)) {
                path.put("extraMaterial1 ", pic16);
            } else {
                path.put("extraMaterial1 ", "");
            }
            if (!TextUtils.isEmpty(pic15)) {
                path.put("extraMaterial2 ", pic15);
            } else {
                path.put("extraMaterial2 ", "");
            }
        } else if ("2".equals(type)) {
            String pic9 = SharedUtil.getInstance(mContext).getString("pic9");
            if (!TextUtils.isEmpty(pic9)) {
                SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
                path.put("bupLoadFile ", pic9);
            } else {
                path.put("bupLoadFile ", "");
            }
            String pic5 = SharedUtil.getInstance(mContext).getString("pic5");
            if (!TextUtils.isEmpty(pic5)) {
                SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
                path.put("photoUpLoadFile", pic5);
            } else {
                path.put("photoUpLoadFile", "");
            }
            String pic13 = SharedPreferencesUtil.getInstance(mContext).getKey("pic13");
            String pic14 = SharedPreferencesUtil.getInstance(mContext).getKey("pic14");

            if (!TextUtils.isEmpty(pic13)) {
                path.put("extraMaterial1 ", pic13);
            } else {
                path.put("extraMaterial1 ", "");
            }
            if (!TextUtils.isEmpty(pic14)) {
                path.put("extraMaterial2 ", pic14);
            } else {
                path.put("extraMaterial2 ", "");
            }
        } else if ("3".equals(type)) {
            // Type "3" sends no bupLoadFile part. Its photo comes from pic12 instead of pic5 and
            // does not set the uploaded flag.
            String pic8 = SharedUtil.getInstance(mContext).getString("pic8");
            if (!TextUtils.isEmpty(pic8)) {
                SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
                path.put("materialUpLoad8File ", pic8);
            } else {
                path.put("materialUpLoad8File ", "");
            }

            String pic12 = SharedUtil.getInstance(mContext).getString("pic12");
            if (!TextUtils.isEmpty(pic12)) {
                path.put("photoUpLoadFile", pic12);
            } else {
                path.put("photoUpLoadFile", "");
            }

            String pic13 = SharedPreferencesUtil.getInstance(mContext).getKey("pic13");
            String pic14 = SharedPreferencesUtil.getInstance(mContext).getKey("pic14");

            if (!TextUtils.isEmpty(pic13)) {
                path.put("extraMaterial1 ", pic13);
            } else {
                path.put("extraMaterial1 ", "");
            }
            if (!TextUtils.isEmpty(pic14)) {
                path.put("extraMaterial2 ", pic14);
            } else {
                path.put("extraMaterial2 ", "");
            }

        }
        // This common block runs for every type, including unrecognised ones, which therefore send
        // at most these six entries.
        String pic10 = SharedUtil.getInstance(mContext).getString("pic0");
        if (!TextUtils.isEmpty(pic10)) {
            path.put("materialUpLoad3File", pic10);
        }
        String pic11 = SharedUtil.getInstance(mContext).getString("pic1");
        if (!TextUtils.isEmpty(pic11)) {
            path.put("materialUpLoad4File", pic11);
        }
        String pic3 = SharedUtil.getInstance(mContext).getString("pic3");
        if (!TextUtils.isEmpty(pic3)) {
            path.put("materialUpLoad2File", pic3);
        }
        String pic2 = SharedUtil.getInstance(mContext).getString("pic2");
        if (!TextUtils.isEmpty(pic2)) {
            path.put("materialUpLoad5File", pic2);
        }
        // Unlike the four parts above, the registry and materialUpLoad7File parts are always
        // present and are sent as "" when nothing is stored.
        String pic4 = SharedUtil.getInstance(mContext).getString("pic4");
        if (!TextUtils.isEmpty(pic4)) {
            SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
            path.put("registryUpLoadFile", pic4);
        } else {
            path.put("registryUpLoadFile", "");
        }
        String pic6 = SharedUtil.getInstance(mContext).getString("pic6");
        if (!TextUtils.isEmpty(pic6)) {
            SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
            path.put("materialUpLoad7File", pic6);
        } else {
            path.put("materialUpLoad7File", "");
        }
        return path;
    }

    //获取代表人信息
    private Subscriber getGeneralRepInfo() {
        // onError only calls the view's no-argument showInfo, without the super.failed or
        // super.error steps that the shared path takes.
        return new Subscriber() {
            @Override
            public void onCompleted(Object object) {
                // The cast relies on the response having the class that getType returns.
                GeneralRepInfoBean baseBean = (GeneralRepInfoBean) object;
                Map map = new HashMap<>();
                map.put("success", baseBean.getStatus());
                map.put("msg", baseBean.getMsg());
                // jhMid reaches the view under the shorter key mid, and getStatus under success.
                map.put("mid", baseBean.getJhMid());
                view.showInfo(map, RequestIndex.GENERALREPINFOBEAN);
            }

            @Override
            public void onError(Throwable e) {
                view.showInfo();
            }

            @Override
            public Class<?> getType() {
                return GeneralRepInfoBean.class;
            }

            @Override
            public void onProcess(LoadingBean loadingBean) {
                view.onProcess(loadingBean);
            }
        };
    }

    /**
     * Only stores the two dates. Nothing is sent until personalPresenter reads them.
     */
    public void getInfoDay(String identifyDay, String licenseDay) {
        id_num_exp = identifyDay;
        license_no = licenseDay;
    }

    public void getAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Sends a JSON body holding only merId, read from the stored merchantID, and answers through
     * the representative-info subscriber.
     */
    public void repInfo() {
        useCase.setSubscriber(getGeneralRepInfo()).setPackage(packgeParams()).
                execute(RequestIndex.GENERALREPINFOBEAN);
    }

    private JSONObject packgeParams() {
        JSONObject body = new JSONObject();
        try {
            body.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private Subscriber getBindReceiptCode() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object object) {
                // Stored data is cleared before the response is read, on every completed call,
                // whether isSuccess is true or false.
                clearData();
                BindReceiptCodeBean countMoneyBean = (BindReceiptCodeBean) object;
                Map map = new HashMap<>();
                // success carries isSuccess here, whereas the representative-info map carries
                // getStatus.
                map.put("success", countMoneyBean.isSuccess());
                map.put("msg", countMoneyBean.getMsg());
                view.showInfo(map, RequestIndex.BIND_RECEIPT_CODE);
            }

            @Override
            public void onError(Throwable e) {
                view.showInfo();
            }

            @Override
            public Class<?> getType() {
                return BindReceiptCodeBean.class;
            }

            @Override
            public void onProcess(LoadingBean loadingBean) {
                view.onProcess(loadingBean);
            }
        };
    }

    public void bindReceiptCode(String mid, String signContents, String code) {
        useCase.setSubscriber(getBindReceiptCode()).setParams(getBankCardListPackage(mid, signContents, code)).execute(RequestIndex.BIND_RECEIPT_CODE);
    }

    /**
     * qrtid, qrPwd and Shopname are read from SharedPreferencesUtil under resultData, signContents
     * and business when the body is built.
     */
    private RequestBody getBankCardListPackage(String mid, String signContents, String code) {
        LogUtil.d("mid=" + mid + ",code=" + code + "name" + SharedPreferencesUtil.getInstance(mContext).getKey("personalBusiness"));
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", mid)
                .add("qrtid", SharedPreferencesUtil.getInstance(mContext).getKey("resultData"))
                .add("qrPwd", SharedPreferencesUtil.getInstance(mContext).getKey("signContents"))
                .add("Shopname", SharedPreferencesUtil.getInstance(mContext).getKey("business"))
                .build();
        return requestBody;
    }

    /**
     * The local variable view shadows the presenter's view field, so inside this method it refers
     * to the inflated layout.
     */
    public void scanningCodeDialog(String msg) {
        View view = mContext.getLayoutInflater().inflate(R.layout.re_scanning_code_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogs);
        dialog.setContentView(view);
        TextView tv_delete_address = (TextView) view.findViewById(R.id.tv_delete_address);
        tv_delete_address.setText(msg);
        Button btn_ok = (Button) view.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens CaptureActivity with the extras flage and scanType both set to "1" and
                // then dismisses the dialog. Cancel only dismisses.
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("flage", "1");
                intent.putExtra("scanType", "1");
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
