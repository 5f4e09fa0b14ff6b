/*
 * Checks a verification code during registration. checkVerifyCode shows the loading indicator,
 * sends the code and phone number as JSON through the use case, and passes null as the request
 * index. success hides the indicator and passes the returned RegisterVerfiyBean to the view under
 * "dataBean". Unlike its sibling presenters, it calls the one-argument showInfo, so the view gets
 * no request index with it.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.RegisterVerfiyBean;
import com.braridex.domain.usecase.RegisterVerfiyUserCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的时候验证码进行验证的逻辑处理
 */
public class RegisterVerfiyPresenter extends BasePresenter<RegisterVerfiyUserCase,RegisterVerfiyBean> {
    public RegisterVerfiyPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected RegisterVerfiyUserCase getUseCase() {
        return new RegisterVerfiyUserCase(mContext);
    }

    @Override
    protected void success(RegisterVerfiyBean registerVerfiyBean) {
        mContext.hideLoading();
        Map map = new HashMap();
        map.put("dataBean",registerVerfiyBean);
        view.showInfo(map);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return RegisterVerfiyBean.class;
    }

    public void checkVerifyCode(String phoneNum, String verifyCode){
        mContext.showLoading();

        // Only the code and the login name are sent; no agent or device fields are added here.
        JSONObject jb=new JSONObject();

        try {
            jb.put("validateCode",verifyCode);
            jb.put("loginName",phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // execute receives null instead of a RequestIndex constant, matching success, which passes
        // no index to the view either.
        useCase.setSubscriber(subscriber).setPackage(jb).execute(null);
    }

}
