/*
 * Drives two password requests through one use case. registerSuccess packs a phone number, a
 * password and the agent ID and runs under REGISTER_SUCCESS with the inherited subscriber. That
 * reply comes to success and goes to the view under "registerVerfiyBean". changePwd instead
 * attaches a subscriber built by getSub. Its callbacks hide the loading indicator, toast any
 * server message, and on status "1" hand the merchant ID and name to the view under
 * FORGET_CHANGE_PWD. Both entry points show the loading indicator before sending.
 */
package com.braridex.hyb.payment.presenter;

import android.text.TextUtils;

import com.braridex.data.bean.SetPasswordBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.SetPasswordUserCase;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口封装-------只做数据交换
 */
public class SetPasswordPresenter extends BasePresenter<SetPasswordUserCase, SetPasswordBean> {

    public SetPasswordPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected SetPasswordUserCase getUseCase() {
        return new SetPasswordUserCase(mContext);

    }

    @Override
    protected void success(SetPasswordBean setPasswordBean) {

        Map map = new HashMap();
        map.put("registerVerfiyBean", setPasswordBean);
        // The view tells this reply apart from the password-change one by the REGISTER_SUCCESS
        // index.
        view.showInfo(map, RequestIndex.REGISTER_SUCCESS);

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return SetPasswordBean.class;
    }

    //注册成功，完善商户信息
    public void registerSuccess(String telephoneNumber, String validateCode) {
        // The request index passed to execute matches the one success sends to the view.
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setPackage(packageParams(telephoneNumber, validateCode)).execute(RequestIndex.REGISTER_SUCCESS);
    }

    //打包，注册需要的字段
    private JSONObject packageParams(String telephoneNumber, String validateCode) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("loginName", telephoneNumber);
            // The second parameter, though named validateCode, is sent as "userPassword".
            jsonRequest.put("userPassword", validateCode);
            jsonRequest.put("agentId", Constant.AGENT_ID + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    //修改密码的时候，修改密码的接口
    public void changePwd(String merchantId, String pwd) {
        mContext.showLoading();
        JSONObject jb = new JSONObject();

        try {
            jb.put("password", pwd);
            jb.put("merchantID", merchantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getSub() replaces the inherited subscriber for this call, so the reply is handled by the
        // callbacks built there. A new subscriber object is created on each call.
        useCase.setSubscriber(getSub()).setPackage(jb).execute(RequestIndex.FORGET_CHANGE_PWD);

    }

    /**
     * 修改密码-----返回商户信息的订阅者
     *
     * @return
     */
    private com.braridex.net.remote.Subscriber getSub() {
        // getType below returns SetPasswordBean.class, the same class as getGenericsClass, which
        // matches the generic type given here.
        return new com.braridex.net.remote.Subscriber<SetPasswordBean>() {
            @Override
            public void onCompleted(SetPasswordBean result) {
                mContext.hideLoading();
                // A null result gets the fixed retry toast. A non-null result toasts any non-empty
                // server message whatever its status, so a failing status still informs the user;
                // only status "1" reaches the view.
                if (result != null) {
                    String status = result.getStatus();
                    String message = result.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(message);
                    }
                    if ("1".equals(status)) {
                        String merchantID = result.getMerchantID();
                        String merchantName = result.getMerchantName();
                        Map map = new HashMap<>();
                        map.put("merchantId", merchantID);
                        map.put("merchantName", merchantName);
                        // The qualified SetPasswordPresenter.this reaches the enclosing
                        // presenter's inherited view from inside the anonymous class.
                        SetPasswordPresenter.this.view.showInfo(map, RequestIndex.FORGET_CHANGE_PWD);
                    }
                } else {
                    ToastUtil.show("修改密码失败，请重试");

                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error hides the indicator and shows the same retry toast as a null result;
                // the view is not notified.
                mContext.hideLoading();
                ToastUtil.show("修改密码失败，请重试");
            }

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public Class<?> getType() {
                return SetPasswordBean.class;
            }
        };
    }
}
