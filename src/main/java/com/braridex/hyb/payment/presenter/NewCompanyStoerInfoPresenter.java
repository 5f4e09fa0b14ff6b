/*
 * Submits a company merchant registration as a multipart request (accType "1"). The text fields
 * are read from values stored earlier in SharedUtil and SharedPreferencesUtil, and the files come
 * from stored picture paths. The same presenter also looks up general agent info and binds a
 * receipt code; each of these calls uses its own anonymous Subscriber and reports to the view
 * under its own RequestIndex. getValifyDay must be called before personalPresenter, because the
 * registration request reads the four values it stores. A successful registration wipes all
 * SharedUtil data and sends success, msg and the first returned MID to the view.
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
import com.braridex.data.bean.CompanyUserBean;
import com.braridex.data.bean.GeneralRepInfoBean;
import com.braridex.data.bean.NewCompanyStoerInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.NewCompanyStoerInfoUserCase;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.zxing.activity.CaptureActivity;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCompanyStoerInfoPresenter extends BasePresenter<NewCompanyStoerInfoUserCase, NewCompanyStoerInfoBean> {
  /**
   * These fields are null until getValifyDay sets them, and getJsonParams puts them into the
   * request exactly as stored.
   */
  private String id_num_exp,license_no,fromRemarks,areaCode;
  public NewCompanyStoerInfoPresenter(BaseActivity activity) {
    super(activity);
  }


  @Override
  protected NewCompanyStoerInfoUserCase getUseCase() {
    return new NewCompanyStoerInfoUserCase(mContext);
  }

  @Override
  protected void success(NewCompanyStoerInfoBean bean) {
    // Every result hides the loading indicator first, whatever the outcome.
    mContext.hideLoading();
    boolean isSuccess = bean.getSuccess();
    String msg = bean.getMsg();
    if (isSuccess){
      // Stored form data is cleared only after a successful submission, so a rejected submission
      // keeps every entered value and picture path for another attempt.
      clearData();
      Map<String,Object> map=new HashMap<>();
      map.put("success",isSuccess);
      map.put("msg",msg);
      // A successful response must carry at least one entry in obj, because the MID is read from
      // index 0.
      map.put("mid",bean.getObj().get(0).getMID());
      view.showInfo(map, RequestIndex.COMPANY_USER_PRESENTER);
    } else {
      mContext.hideLoading();
      // Prefixing "" turns a null msg into the text "null" instead of passing null to the toast.
      HRTToast.showToast(mContext.getApplicationContext(), "" + msg);
    }

  }

  @Override
  protected void onProcess(LoadingBean loadingBean) {

  }

  @Override
  protected void failed(String errorMsg) {
    // The base class's failure handling runs before the loading indicator is hidden; error below
    // follows the same order.
    super.failed(errorMsg);
    mContext.hideLoading();
  }

  @Override
  protected void error() {
    super.error();
    mContext.hideLoading();
  }

  /**
   * Only stores the four values; nothing is sent until personalPresenter runs. If this is skipped,
   * those request keys go out as null.
   */
  public void getValifyDay(String id_num_exp,String license_no,String fromRemarks,String areaCode){
    this.id_num_exp = id_num_exp;
    this.license_no = license_no;
    this.fromRemarks = fromRemarks;
    this.areaCode = areaCode;
  }

  @Override
  protected Class<?> getGenericsClass() {
    return NewCompanyStoerInfoBean.class;
  }


  /**
   * 清除相关sharedpreference数据
   */
  private void clearData() {
    // Clears every SharedUtil entry, which includes the picture paths that getImageParams reads.
    SharedUtil.clearAll();

  }

  public void personalPresenter() {
    mContext.showLoading();
    // The text map and the file map are sent together as one multipart request, and the reply
    // reaches success through the base subscriber.
    useCase.setSubscriber(subscriber)
            .setParamsPartMM(getJsonParams(), getImageParams())
            .execute(RequestIndex.COMPANY_USER_PRESENTER);
  }


  /**
   * 配置JSON 格式参数
   *
   * @return 返回 Map 集合
   */
  private Map<String, String> getJsonParams() {
    Map<String, String> mMap = new HashMap<String, String>();
    mMap.put("agentId", SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));
    Log.i("xjz--companyAgentId",SharedPreferencesUtil.getInstance(mContext).getKey("agentId"));
    mMap.put("areaType", "4");
    mMap.put("rname", SharedUtil.getInstance(mContext).getString("CompanyStoreName"));//经营名称
    mMap.put("baddr", SharedUtil.getInstance(mContext).getString("CompanyBusinessAddress"));//营业地址
    mMap.put("legalPerson", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonName"));//法人姓名
    mMap.put("bankAccName", SharedUtil.getInstance(mContext).getString("CompanyBusinessLicense"));//营业执照名字
    mMap.put("contactPerson", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonName"));//联系人
    mMap.put("legalNum", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonIDNum"));//法人身份证号码
    mMap.put("accNum", SharedUtil.getInstance(mContext).getString("CompanyLegalPersonIDNum"));//结算人身份证号码
    mMap.put("bankAccNo", SharedUtil.getInstance(mContext).getString("CompanysettlementNumber"));//对公账号
    mMap.put("bankBranch", SharedUtil.getInstance(mContext).getString("CompanyPaymentBank"));//开户银行
    mMap.put("accType", "1");// 0-对私,1-对公
    mMap.put("areaCode", areaCode);
    // The one stored login number is used for both hybPhone and contactPhone.
    String loginPhone = SharedPreferencesUtil.getInstance(mContext).getKey("loginNumber");
    mMap.put("hybPhone", loginPhone);
    mMap.put("contactPhone", loginPhone);
    mMap.put("settMethod", mContext.getString(R.string.settMethod));
    mMap.put("remarks", "安卓" + GetApplicationInfoUtil.getVersionNumber());
    mMap.put("id_num_exp",id_num_exp);
    mMap.put("license_no",license_no);
    mMap.put("fromRemarks",fromRemarks);
    mMap.put("shortName", SharedUtil.getInstance(mContext).getString("merchanrtName"));//商户简称*
    mMap.put("bno", SharedUtil.getInstance(mContext).getString("busLicenseName"));//营业执照注册号*
    mMap.put("QX_name", SharedPreferencesUtil.getInstance(mContext).getKey("CompanyLocationName"));//区编码的名称*
    // The payBankId value is read from the PersonalAccountBranchBank key, even though this is the
    // company flow.
    String payBankId = SharedUtil.getInstance(mContext).getString("PersonalAccountBranchBank");
    Log.i("xjz---payBnakId",""+payBankId);
    mMap.put("payBankId", SharedUtil.getInstance(mContext).getString("PersonalAccountBranchBank"));//开户支行所属联行号*
    mMap.put("businessScope", SharedUtil.getInstance(mContext).getString("CompanyHangyeName"));//经营范围*
    mMap.put("raddr", SharedUtil.getInstance(mContext).getString("CompanyOperatingAddress"));//经营地址*
    // Joins the stored top agent id and name with a hyphen; for example, id "12" and name "Main"
    // give "12-Main".
    mMap.put("parentMID", SharedPreferencesUtil.getInstance(mContext).getKey("topAgentId") + "-" + SharedPreferencesUtil.getInstance(mContext).getKey("topAgentName"));// 上级ID*
    return mMap;
  }

  /**
   * The first four files (legal, material, business licence and operating-place pictures) are
   * added only when a path is stored, so their keys are missing otherwise. The last five keys are
   * always present, with "" when no photo is stored.
   */
  private Map<String, String> getImageParams() {
    Map<String, String> path = new HashMap<>();
    String pic0 = SharedUtil.getInstance(mContext).getString("picture2");
    if (!TextUtils.isEmpty(pic0)) {
      path.put("legalUploadFile", pic0);
    }
    String pic1 = SharedUtil.getInstance(mContext).getString("picture1");
    if (!TextUtils.isEmpty(pic1)) {
      path.put("materialUpLoadFile", pic1);
    }
    String pic2 = SharedUtil.getInstance(mContext).getString("picture3");
    if (!TextUtils.isEmpty(pic2)) {
      path.put("bupLoadFile", pic2);
    }

    String pic3 = SharedUtil.getInstance(mContext).getString("picture8");
    if (!TextUtils.isEmpty(pic3)) {
      path.put("rupLoadFile", pic3);
    }
    String pic4 = SharedUtil.getInstance(mContext).getString("photo0");
    if (!TextUtils.isEmpty(pic4)) {
      // A stored photo0 or photo1 path also writes "1" under the key "Uploaded " exactly as
      // spelled here, trailing space included.
      SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
      path.put("registryUpLoadFile", pic4);
    } else {
      path.put("registryUpLoadFile", "");
    }
    String pic5 = SharedUtil.getInstance(mContext).getString("photo1");
    if (!TextUtils.isEmpty(pic5)) {
      SharedUtil.getInstance(mContext).putString("Uploaded ", "1");
      path.put("photoUpLoadFile", pic5);
    } else {
      path.put("photoUpLoadFile", "");
    }
    String pic6 = SharedUtil.getInstance(mContext).getString("photo2");
    if (!TextUtils.isEmpty(pic6)) {
      path.put("materialUpLoad7File", pic6);
    } else {
      path.put("materialUpLoad7File", "");
    }
    //营业流水凭证
    String pic7 = SharedUtil.getInstance(mContext).getString("photo4");
    if (!TextUtils.isEmpty(pic7)) {
      path.put("extraMaterial1", pic7);
    } else {
      path.put("extraMaterial1", "");
    }
    //其他--附件，证明材料
    String pic8 = SharedUtil.getInstance(mContext).getString("photo5");
    if (!TextUtils.isEmpty(pic8)) {
      path.put("extraMaterial2", pic8);
    } else {
      path.put("extraMaterial2", "");
    }
    return path;
  }


  //总代理信息
  private Subscriber getGeneralRepInfo(){
    return new Subscriber() {
      @Override
      public void onCompleted(Object o) {
        mContext.hideLoading();
        GeneralRepInfoBean baseBean = (GeneralRepInfoBean) o;
        Map<String, Object> map = new HashMap<String, Object>();
        // The map passes on the response status as "success" and JhMid as "mid", using the same
        // keys as the registration result.
        map.put("success", baseBean.getStatus());
        map.put("msg", baseBean.getMsg());
        map.put("mid",baseBean.getJhMid());
        view.showInfo(map, RequestIndex.GENERALREPINFOBEAN);
      }

      @Override
      public void onProcess(LoadingBean loadingBean) {

      }

      @Override
      public Class<?> getType() {
        return GeneralRepInfoBean.class;
      }

      @Override
      public void onError(Throwable throwable) {
        // On a failed request the loading indicator is hidden and a fixed network-trouble toast is
        // shown; no result reaches the view.
        mContext.hideLoading();
        ToastUtil.showToast("网络连接不佳",mContext);
      }
    };
  }

  //查询总代理信息 merchantID
  public void repInfo(){
    // The request body holds only the stored merchantID, sent as merId.
    useCase.setSubscriber(getGeneralRepInfo()).setPackage(packgeParams()).execute(RequestIndex.GENERALREPINFOBEAN);
  }

  /**
   * A JSONException from put is only printed, and the object is returned anyway.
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

  //绑定收款码
  private Subscriber getBindReceiptCode(){
    return new Subscriber() {
      @Override
      public void onCompleted(Object o) {
        mContext.hideLoading();
        BindReceiptCodeBean baseBean = (BindReceiptCodeBean) o;
        if (baseBean.isSuccess())
        {
          Map<String, Object> map = new HashMap<String, Object>();
          map.put("msg", baseBean.getMsg());
          view.showInfo(map,RequestIndex.BIND_RECEIPT_CODE);
        } else {
          SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid","1");
          SharedPreferencesUtil.getInstance(mContext).putKey("JhMidBindTid","1");
          scanningCodeDialog(baseBean.getMsg());
        }
      }

      @Override
      public void onProcess(LoadingBean loadingBean) {

      }

      @Override
      public Class<?> getType() {
        return BindReceiptCodeBean.class;
      }

      @Override
      public void onError(Throwable throwable) {
        mContext.hideLoading();
        ToastUtil.showToast("网络连接不佳",mContext);
      }
    };
  }

  public void bindReceiptCode(String jhMid,String key,String jhMcode){
    // Unlike repInfo, this sends a form-encoded body through setParams rather than a JSON package.
    useCase.setSubscriber(getBindReceiptCode())
            .setParams(getBankCardListPackage(jhMid,key,jhMcode))
            .execute(RequestIndex.BIND_RECEIPT_CODE);
  }

  /**
   * Only mid comes from the arguments. qrtid, qrPwd and Shopname are read from the stored
   * resultData, signContents and business keys when the body is built.
   */
  private RequestBody getBankCardListPackage(String mid,String key,String jhMcode) {
    LogUtil.d("mid=" + mid + ",code=" + jhMcode + ",signContents");
    RequestBody requestBody = new FormBody.Builder()
        .add("mid", mid)
        .add("qrtid", SharedPreferencesUtil.getInstance(mContext).getKey("resultData"))
        .add("qrPwd", SharedPreferencesUtil.getInstance(mContext).getKey("signContents"))
        .add("Shopname", SharedPreferencesUtil.getInstance(mContext).getKey("business"))
        .build();
    return requestBody;
  }


    /**
     * Builds a dialog on the hosting activity from R.layout.re_scanning_code_dialog and shows msg
     * in its text view. Confirm opens the QR scanner, and cancel only closes the dialog.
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
            public void onClick(View view) {
                //扫描收款二维码
                Intent collectIntent = new Intent(mContext, CaptureActivity.class);
                // The scanner is started with flage "1" and scanType "1".
                collectIntent.putExtra("flage","1");
                collectIntent.putExtra("scanType","1");
                mContext.startActivity(collectIntent);
                // The dialog is closed after the scanner activity has been started.
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
