/*
 * Logs a user in with a phone number and verification code. verfiyCodeLogin shows the loading
 * indicator, packs the credentials with device and app details into a JSON object, and runs the
 * use case under the VERFIYTIONCODE request index with the inherited subscriber. The reply arrives
 * in success as a QuickLoginBean, the class also named by getGenericsClass. It is wrapped in a map
 * under "quickLoginBean" and handed to the view with the same request index, so the view can tell
 * this reply apart from others.
 */
package com.braridex.hyb.payment.presenter;

import android.os.Build;

import com.braridex.data.bean.QuickLoginBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.QuickLoginUserCase;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证码登录的逻辑处理
 */
public class QuickLoginPresenter extends BasePresenter<QuickLoginUserCase,QuickLoginBean> {
    public QuickLoginPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected QuickLoginUserCase getUseCase() {
        return new QuickLoginUserCase(mContext);
    }

    @Override
    protected void success(QuickLoginBean quickLoginBean) {
        Map map = new HashMap();
        // The key "quickLoginBean" is what the view must read to find the reply.
        map.put("quickLoginBean",quickLoginBean);
        view.showInfo(map,RequestIndex.VERFIYTIONCODE);
    }

    @Override
    protected void onProcess(LoadingBean bean) {
    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
    }

    /**
     * 验证码登录
     */
    public void verfiyCodeLogin(String telephoneNumber, String validateCode, String deviceId) {
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setPackage(packageParams(telephoneNumber,validateCode,deviceId)).execute(RequestIndex.VERFIYTIONCODE);
    }

    //打包，验证码登录需要的字段
    private JSONObject packageParams(String telephoneNumber, String validateCode, String deviceId) {
        // On Android's org.json, put with a null value removes the key instead of failing, so a
        // null deviceId simply leaves that field out of the body.
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("loginName", telephoneNumber);
            jsonRequest.put("validateCode", validateCode);
            // Appending "" turns the numeric constant into its string form before it is stored.
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            jsonRequest.put("versionNo", HRTApplication.versionName);
            // The channel has no separator, so release "11" gives "android11". The model joins
            // device model, release and SDK level with commas, for example "Pixel 5,11,30".
            jsonRequest.put("channel", "android" +  Build.VERSION.RELEASE);
            jsonRequest.put("deviceId", deviceId);
            jsonRequest.put("model", Build.MODEL + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    @Override
    protected Class<?> getGenericsClass() {
        return QuickLoginBean.class;
    }
}
