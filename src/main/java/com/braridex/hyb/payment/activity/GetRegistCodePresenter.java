/*
 * Requests a registration verification code and then submits the registration form together with a
 * signature image, reporting each outcome to the hosting activity. getRegistCode sends its three
 * arguments as JSON through the inherited subscriber, so the reply reaches success, failed or
 * error, and each of those passes a "getCodeSuccess" status to the activity's showInfo. register
 * keeps the form map in mMap, shows loading, and sends text fields and an image path with its own
 * subscriber. That subscriber reads phoneNum, which getJsonParams stores, and on success opens
 * RegisterSuccessActivity and closes this screen.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.braridex.data.bean.RegisterBean;
import com.braridex.data.utils.CommentMethod;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.RegisterUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetRegistCodePresenter extends BasePresenter<RegisterUseCase, RegisterBean> {

    /**
     * Status values sent to the activity under "getCodeSuccess": "0" for success, "1" for a failed
     * reply, "2" for the error path.
     */
    private static final String GET_CODE_FAILED = "1";
    private static final String GET_CODE_ERROR = "2";
    private static final String GET_CODE_SUCCESS = "0";
    /**
     * Set by register, then read by getJsonParams and getImageParams, so neither builder is valid
     * before register has run.
     */
    private Map<String, String> mMap;
    /**
     * Filled while building the request, then read in the register subscriber's onCompleted to
     * pass to the success screen.
     */
    private String phoneNum;

    public GetRegistCodePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected RegisterUseCase getUseCase() {
        return new RegisterUseCase(mContext);
    }

    @Override
    protected String getSuccessCode() {
        // The success marker handed to the base presenter; it is separate from GET_CODE_SUCCESS,
        // which is only the value reported to the activity.
        return "1";
    }

    @Override
    protected void success(RegisterBean bean) {

        Map<String, String> maps = new HashMap<>();
        // Reports "0" to the activity, then the toast shows the server's own message.
        maps.put("getCodeSuccess", GET_CODE_SUCCESS);
        ((BasicActivity) mContext).showInfo(maps);
        HRTToast.showToast(bean.getMessage(), mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        // Base handling runs before the activity is told "1".
        super.failed(errorMsg);
        Map<String, String> maps = new HashMap<>();
        maps.put("getCodeSuccess", GET_CODE_FAILED);
        ((BasicActivity) mContext).showInfo(maps);
    }

    @Override
    protected void error() {
        Map<String, String> maps = new HashMap<>();
        maps.put("getCodeSuccess", GET_CODE_ERROR);
        ((BasicActivity) mContext).showInfo(maps);
        HRTToast.showToast(mContext.getString(R.string.net_error), mContext);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return RegisterBean.class;
    }

    public void getRegistCode(String sendType, String loginName, String agentId) {
        // Uses the inherited subscriber, so the reply is routed to success, failed or error above.
        useCase.setSubscriber(subscriber)
                .setPackage(packageParams(sendType, loginName, agentId))
                .execute(RequestIndex.REGISTER_GET_CODE);
    }

    private JSONObject packageParams(String sendType, String loginName, String agentId) {

        JSONObject params = new JSONObject();
        try {
            params.put("sendType", sendType);
            params.put("loginName", loginName);
            params.put("agentId", agentId);

        } catch (Exception e) {

            // If any put throws, null is what setPackage receives.
            params = null;
        }
        return params;
    }


    public void register(Map<String, String> mMap) {

        this.mMap = mMap;
        // Loading is hidden again in both onCompleted and onError of registerSubscriber.
        mContext.showLoading();
        // Arguments are evaluated left to right, so getJsonParams fills phoneNum before
        // getImageParams runs, and both read the mMap just stored.
        useCase.setSubscriber(registerSubscriber()).setParamsPartMM(getJsonParams(),getImageParams()).execute(RequestIndex.REGISTERE);
    }

    private Map<String, String> getJsonParams() {
        //手机号，登录密码，验证码
        Map<String, String> map = new HashMap<>();
        phoneNum = mMap.get("phoneNum");
        // The password is taken from the "repassword" entry of the form map.
        String password = mMap.get("repassword");
        String verifyCode = mMap.get("verifyCode");
        String s = "android" + Build.VERSION.RELEASE;
        String version = CommentMethod.getVersionName(mContext);

        // Here the agent id comes from a string resource, while getRegistCode takes it from its
        // caller.
        map.put("agentId", mContext.getString(R.string.AGENT_ID));
        map.put("channel", "android");
        map.put("loginName", phoneNum);
        map.put("userPassword", password);
        map.put("validateCode", verifyCode);
        map.put("versionNo", version);

        return map;
    }

    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<>();
        String signPath = mMap.get("signPath");
        // The signature file path is sent under the "aphoto" part; it is null if the form map has
        // no "signPath".
        path.put("aphoto",signPath);
        return path;
    }

    private Subscriber registerSubscriber() {
        return new Subscriber() {
            @Override
            public void onCompleted(Object result) {
                mContext.hideLoading();
                RegisterBean registerBean = (RegisterBean) result;
                String status = registerBean.getStatus();
                String message = registerBean.getMessage();
                // "1" matches getSuccessCode; any other status only shows the server message.
                if ("1".equals(status)) { //注册成功
                    Intent intent = new Intent(mContext, RegisterSuccessActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    mContext.startActivity(intent);
                    // Finishing removes the form from the back stack, so Back does not return to
                    // it.
                    mContext.finish();
                } else
                    Toast.makeText(mContext.getApplication(), message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Throwable e) {
                //请求失败
                LogUtil.i("请求失败");
                HRTToast.showToast(mContext.getString(R.string.register_failed), mContext.getApplication(), Toast.LENGTH_SHORT);
                mContext.hideLoading();

            }

            @Override
            public void onProcess(LoadingBean loadingBean) {

            }

            @Override
            public Class<?> getType() {
                // Declares RegisterBean as the result type, which onCompleted casts the result to.
                return RegisterBean.class;
            }


        };
    }

}
