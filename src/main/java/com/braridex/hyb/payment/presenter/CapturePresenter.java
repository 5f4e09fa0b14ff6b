/*
 * Binds a scanned receipt code to a merchant and uploads the binding photos. bindReceiptCode posts
 * mid, code, contents and shopName as a form through the default subscriber, whose success hides
 * the indicator and hands the whole BindReceiptCodeBean to the view under BIND_RECEIPT_CODE.
 * personalPresenter swaps in getUploadInfo's subscriber and sends a multipart request with mid,
 * rname and up to three stored pictures. The resulting UplodeBandCordImageBean goes to the view
 * under UPLODEBANDCARDIMG. Both share one useCase, so each sets its subscriber in the same chain
 * as execute.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;
import android.view.View;

import com.braridex.data.bean.BindReceiptCodeBean;
import com.braridex.data.bean.UplodeBandCordImageBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.BindReceiptCodeUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.hyb.payment.view.TwoButtonDialog;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CapturePresenter extends BasePresenter<BindReceiptCodeUseCase,BindReceiptCodeBean> {

    public CapturePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BindReceiptCodeUseCase getUseCase() {
        return new BindReceiptCodeUseCase(mContext);
    }

    @Override
    protected void success(BindReceiptCodeBean baseBean) {
        // The bean is passed on unread, so the view decides between success and failure itself.
        mContext.hideLoading();
        Map map = new HashMap();
        map.put("bean",baseBean);
        view.showInfo(map,RequestIndex.BIND_RECEIPT_CODE);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    /**
     * 提示框
     */
    private void showSwipeCardDialog(String msg){
        // Single-button, non-cancelable tip with a custom message; confirming closes the current
        // activity.
        TwoButtonDialog tipDialog = new TwoButtonDialog(mContext).builder()
                .setTitle(mContext.getString(R.string.tips))
                .setMsg(msg)
                .setCancelable(false)
                .setLeftButton(("确定"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.finish();
                    }
                });
        tipDialog.show();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return BindReceiptCodeBean.class;
    }

    /**
     * Shows no loading indicator, although success hides one.
     */
    public void bindReceiptCode(String mid,String code,String contents,String shopName) {
        useCase.setSubscriber(subscriber)
                .setParams(getBankCardListPackage(mid,code,contents,shopName))
                .execute(RequestIndex.BIND_RECEIPT_CODE);
    }

    /**
     * Every field comes from the arguments: code is sent as qrtid, contents as qrPwd and shopName
     * as Shopname.
     */
    private RequestBody getBankCardListPackage(String mid,String code,String contents,String shopName){
        LogUtil.d("mid="+mid+",code="+code+",shopName="+shopName);

        RequestBody requestBody = new FormBody.Builder()
                .add("mid",mid)
                .add("qrtid", code)
                .add("qrPwd", contents)
                .add("Shopname", shopName)
                .build();
        return requestBody;
    }

    //===================提交图片=================
    private com.braridex.net.remote.Subscriber getUploadInfo() {
        // Subscriber for personalPresenter. Errors only hide the indicator and show a toast,
        // without calling the view.
        return new com.braridex.net.remote.Subscriber() {

            @Override
            public void onCompleted(Object result) {
                mContext.hideLoading();
                UplodeBandCordImageBean uplodeBandCordImageBean = (UplodeBandCordImageBean) result;
                Map map = new HashMap();
                map.put("bean",uplodeBandCordImageBean);
                view.showInfo(map,RequestIndex.UPLODEBANDCARDIMG);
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
                return  UplodeBandCordImageBean.class;
            }
        };
    }

    /**
     *  提交图片
     */
    public void personalPresenter(){
        // Shows the indicator, which getUploadInfo's subscriber hides on both completion and
        // error.
        mContext.showLoading();
        useCase.setSubscriber(getUploadInfo())
                .setParamsPartMM(getJsonParams(),getImageParams())
                .execute(RequestIndex.UPLODEBANDCARDIMG);
    }

    /**
     * mid comes from SavedInfoUtil and rname from SharedPreferencesUtil key business.
     */
    private Map<String, String> getJsonParams(){
        Map<String, String> mMap = new HashMap<>();
        mMap.put("mid",SavedInfoUtil.getMid(mContext));
        mMap.put("rname",SharedPreferencesUtil.getInstance(mContext).getKey("business"));
        return mMap;
    }

    /**
     * Reads keys pic0 to pic2, not the picture0 keys, and leaves out any empty path; with none
     * stored the map is empty.
     */
    private Map<String,String> getImageParams(){
        Map<String, String> path = new HashMap<>();

        String pic0 = SharedUtil.getInstance(mContext).getString("pic0");
        if (!TextUtils.isEmpty(pic0)) {
            path.put("registryUpLoadFile", pic0);
        }

        String pic1 = SharedUtil.getInstance(mContext).getString("pic1");
        if (!TextUtils.isEmpty(pic1)) {
            path.put("photoUpLoadFile", pic1);
        }

        String pic2 = SharedUtil.getInstance(mContext).getString("pic2");
        if (!TextUtils.isEmpty(pic2)) {
            path.put("materialUpLoad7File", pic2);
        }

        return path;
    }
}
