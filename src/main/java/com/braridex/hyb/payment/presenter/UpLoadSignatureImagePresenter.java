/*
 * Uploads an image for a refund. getRefund shows the loading indicator and sends a multipart
 * request under GETREFUND. Its text parts are the stored merchant ID and the original order
 * number, and its file part maps "refundImg" to the given path. That call swaps in the subscriber
 * from getReFund. On completion it casts the result to VcBillingDetailsBean and passes status and
 * message to the view; on error it hides the indicator and shows a network toast. success handles
 * UpLoadSignatureBean replies that come through the inherited subscriber, sending a Boolean status
 * and the message under UPLOAD_SIGNATURE.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.UpLoadSignatureBean;
import com.braridex.data.bean.VcBillingDetailsBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.UpLoadSignatureUseCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.utils.LogUtil;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

public class UpLoadSignatureImagePresenter extends BasePresenter<UpLoadSignatureUseCase, UpLoadSignatureBean> {

    public UpLoadSignatureImagePresenter(BaseActivity context) {
        super(context);
    }


    @Override
    protected UpLoadSignatureUseCase getUseCase() {
        return new UpLoadSignatureUseCase(mContext);
    }

    @Override
    protected void success(UpLoadSignatureBean signBean) {
        mContext.hideLoading();
        LogUtil.d("dev----电子签名上传成功");
        String msg = signBean.getMsg();
        Boolean success = signBean.isSuccess();
        Map map = new HashMap();
        // Here "status" holds the Boolean from isSuccess, while the refund path stores the status
        // string. The type under that key therefore depends on the request index.
        map.put("status", success);
        map.put("msg", msg);
        view.showInfo(map, RequestIndex.UPLOAD_SIGNATURE);
    }

    @Override
    protected void onProcess(LoadingBean bean) {


    }

    @Override
    protected Class<?> getGenericsClass() {
        return UpLoadSignatureBean.class;
    }

    private com.braridex.net.remote.Subscriber getReFund() {
        // Raw Subscriber: the result arrives as Object and is cast below. getType returns
        // VcBillingDetailsBean.class, the class the cast expects.
        return new com.braridex.net.remote.Subscriber() {
            @Override
            public void onCompleted(Object result) {
                mContext.hideLoading();
                // If the result were any other type, this cast would throw ClassCastException.
                VcBillingDetailsBean vcBillingDetailsBean = (VcBillingDetailsBean) result;
                String msg = vcBillingDetailsBean.getMsg();
                String status = vcBillingDetailsBean.getStatus();
                Map map = new HashMap();
                map.put("status", status);
                map.put("msg", msg);
                UpLoadSignatureImagePresenter.this.view.showInfo(map, RequestIndex.GETREFUND);

            }

            @Override
            public void onError(Throwable e) {
                mContext.hideLoading();
                // The view is not notified on error; the user only sees the toast.
                ToastUtil.showToast("网络连接不佳", mContext);
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return VcBillingDetailsBean.class;
            }
        };

    }

    public void getRefund(String orderNo,String paramsName) {
        mContext.showLoading();
        // getReFund() replaces the inherited subscriber for this request, and a new one is built
        // on each call.
        useCase.setSubscriber(getReFund()).setParamsPartMM(getJsonParams(orderNo), getImageParams(paramsName)).execute(RequestIndex.GETREFUND);
    }

    private Map<String, String> getImageParams(String path) {

        // Maps the part name "refundImg" to the caller's image path.
        Map<String, String> imgPath = new HashMap<String, String>();
        imgPath.put("refundImg", path);

        return imgPath;
    }

    private Map<String, String> getJsonParams(String orderNo) {
        Map<String, String> mMap = new HashMap<String, String>();
        // The merchant ID is read from shared preferences under "merchantID" but sent as "merid".
        mMap.put("merid", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
        mMap.put("oriOrderId", orderNo);
        return mMap;
    }


}
