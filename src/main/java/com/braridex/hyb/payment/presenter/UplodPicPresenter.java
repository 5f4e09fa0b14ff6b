/*
 * Resubmits a merchant application that was rejected, with its pictures. personalPresenter shows
 * the loading indicator and sends a multipart request under THE_DECLARATION_WAS_REJECTED. The text
 * part carries the saved mid, and the file parts come from eight picture paths held in SharedUtil.
 * success hides the indicator, logs and toasts the server message, and closes the screen whatever
 * the result. failed and error call the base handlers and hide the indicator, leaving the screen
 * open.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;

import com.braridex.data.bean.UplodePicBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.UplodePicCase;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 申领拒绝的提交
 */
public class UplodPicPresenter extends BasePresenter<UplodePicCase, UplodePicBean> {

    public UplodPicPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected void success(UplodePicBean uplodePicBean) {
        mContext.hideLoading();
        boolean success = uplodePicBean.isSuccess();
        String msg = uplodePicBean.getMsg();
        LogUtil.d(success + msg + "===返回信息");
        // Both branches show the server message as a long toast and finish the screen; only the
        // order of the two calls differs.
        if (success) {
            mContext.finish();
            ToastUtil.longShow(msg);
        } else {
            ToastUtil.longShow(msg);
            mContext.finish();
        }
    }


    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected UplodePicCase getUseCase() {
        return new UplodePicCase(mContext);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return UplodePicBean.class;
    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        // Unlike success, this leaves the screen open so the user can resubmit.
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }


    //商户申领拒绝
    public void personalPresenter() {
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.THE_DECLARATION_WAS_REJECTED);
    }


    //重新上传图片json
    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap();
        // The mid comes from SavedInfoUtil for this context and is the only text part sent.
        mMap.put("mid", SavedInfoUtil.getMid(mContext));
        return mMap;
    }

    //图片路径
    private Map<String, String> getImageParams() {
        // Each stored key pictureNum1 to pictureNum8 feeds one fixed part name. The material
        // numbers do not follow the picture numbers: pictureNum6 feeds materialUpLoad7File and
        // pictureNum7 feeds materialUpLoad5File.
        Map<String, String> path = new HashMap();
        String pic0 = SharedUtil.getInstance(mContext).getString("pictureNum1");
        // TextUtils.isEmpty treats null and "" alike, so a missing picture still puts its key with
        // an empty path. Every returned map therefore holds all eight keys.
        if (!TextUtils.isEmpty(pic0)) {
            path.put("bupLoadFile", pic0);
        } else {
            path.put("bupLoadFile", "");
        }

        String pic1 = SharedUtil.getInstance(mContext).getString("pictureNum2");
        if (!TextUtils.isEmpty(pic1)) {
            path.put("legalUploadFile", pic1);
        } else {
            path.put("legalUploadFile", "");
        }

        String pic2 = SharedUtil.getInstance(mContext).getString("pictureNum3");
        if (!TextUtils.isEmpty(pic2)) {
            path.put("registryUpLoadFile", pic2);
        } else {
            path.put("registryUpLoadFile", "");
        }

        String pic3 = SharedUtil.getInstance(mContext).getString("pictureNum4");
        if (!TextUtils.isEmpty(pic3)) {
            path.put("photoUpLoadFile", pic3);
        } else {
            path.put("photoUpLoadFile", "");
        }

        String pic4 = SharedUtil.getInstance(mContext).getString("pictureNum5");
        if (!TextUtils.isEmpty(pic4)) {
            path.put("materialUpLoad1File", pic4);
        } else {
            path.put("materialUpLoad1File", "");
        }

        String pic5 = SharedUtil.getInstance(mContext).getString("pictureNum6");
        if (!TextUtils.isEmpty(pic5)) {
            path.put("materialUpLoad7File", pic5);
        } else {
            path.put("materialUpLoad7File", "");
        }

        String pic6 = SharedUtil.getInstance(mContext).getString("pictureNum7");
        if (!TextUtils.isEmpty(pic6)) {
            path.put("materialUpLoad5File", pic6);
        } else {
            path.put("materialUpLoad5File", "");
        }

        String pic7 = SharedUtil.getInstance(mContext).getString("pictureNum8");
        if (!TextUtils.isEmpty(pic7)) {
            path.put("materialUpLoad3File", pic7);
        } else {
            path.put("materialUpLoad3File", "");
        }
        // The returned map is built fresh on each call, so it reflects the paths stored at the
        // moment personalPresenter runs.
        return path;
    }
}
