/*
 * Resets a merchant's password. rePasswordConfirm stores the new password, merchant ID and phone
 * number, builds the JSON body from the first two, and runs the use case under RESET_PWD. success
 * hides the loading indicator and checks the returned status. Status "1" opens the success screen
 * carrying the stored phone number and closes the current one. Any other value shows a retry toast
 * and also closes it. Both the request body and modifySuccess read the fields, so
 * rePasswordConfirm must set them first.
 */
package com.braridex.hyb.payment.presenter;

import android.content.Intent;

import com.braridex.data.bean.ReSetBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.ReSetUseCase;
import com.braridex.hyb.payment.activity.ShowResultSuccessActivity;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.net.remote.LoadingBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSetPresenter extends BasePresenter<ReSetUseCase,ReSetBean>  {

    /**
     * Set only by rePasswordConfirm. phoneNumber is never sent; it is kept to pass on to the
     * success screen.
     */
    private String phoneNumber, password, merchantID;

    public ReSetPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected ReSetUseCase getUseCase() {
        return new ReSetUseCase(mContext);
    }

    @Override
    protected void success(ReSetBean rePasswordBean) {
        mContext.hideLoading();
        String status = rePasswordBean.getStatus();
        // "1".equals also copes with a null status, which falls into the failure branch.
        if ("1".equals(status)) {
            modifySuccess();
        } else {
            modifyfail();
        }
    }

    /**
     * Reads the fields rather than taking arguments, so it reflects whatever rePasswordConfirm
     * stored last.
     */
    public JSONObject rePasswordGetPackage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            jsonObject.put("merchantID", merchantID);
            LogUtil.i("merchantID====" + merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return ReSetBean.class;
    }

    @Override
    protected String getSuccessCode() {
        return "1";
    }

    //重置密码
    public void rePasswordConfirm(String pwd, String merchantID, String phoneNumber) {
        this.password = pwd;
        this.merchantID = merchantID;
        this.phoneNumber = phoneNumber;
        LogUtil.i("进行了提交了.....");
        // The fields are assigned before this line because rePasswordGetPackage reads them while
        // building the body.
        useCase.setSubscriber(subscriber).setPackage(rePasswordGetPackage()).execute(RequestIndex.RESET_PWD);
    }


    /**
     * 修改成功
     */
    public void modifySuccess() {
        Intent intent = new Intent(mContext, ShowResultSuccessActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        mContext.startActivity(intent);
        // Finishing after startActivity removes the reset screen from the back stack.
        mContext.finish();
    }


    /**
     * 修改失败
     */
    public void modifyfail() {
        HRTToast.showToast("重置密码失败，请重试",mContext);
        // The screen closes even on failure, so the user returns to the previous screen to retry.
        mContext.finish();
    }
}
