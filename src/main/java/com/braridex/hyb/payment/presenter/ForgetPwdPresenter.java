/*
 * Drives the forgotten-password flow in two requests: getRegistCode asks the server to send a
 * verification code, and commitCode submits the code the user typed. The first request uses the
 * inherited subscriber, so its outcome arrives in success, failed or error, and each reports
 * getCodeSuccess "0", "1" or "2" to the activity under FORGETPWD_COMMIT_CODE. The second request
 * uses its own subscriber from commitCodeSub, which opens ReSetActivity when the code matches.
 * Both package builders read fields set just before execute, so those fields must be set first.
 */
package com.braridex.hyb.payment.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.braridex.data.bean.CommitCodeBean;
import com.braridex.data.bean.ForgetPwdBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.ForgetPwdUseCase;
import com.braridex.hyb.payment.activity.ReSetActivity;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdUseCase, ForgetPwdBean> {


    public ForgetPwdPresenter(BaseActivity context) {
        super(context);
    }


    @Override
    protected ForgetPwdUseCase getUseCase() {
        return new ForgetPwdUseCase(mContext);
    }

    @Override
    protected String getSuccessCode() {
        return "1";
    }

    /**
     * Stores the returned merchant ID only when status is "1". Whatever the status, it tells the
     * view getCodeSuccess "0" and shows the server message. The cast requires the hosting activity
     * to be a BasicActivity.
     */
    @Override
    protected void success(ForgetPwdBean forgetPwdBean) {
        mContext.hideLoading();
        String status = forgetPwdBean.getStatus();
        String merchantID = forgetPwdBean.getMerchantID();
        if ("1".equals(status)) {
            SharedUtil.getInstance(mContext).putString("getCode_merchantID", merchantID);
        }
        Map<String, String> map = new HashMap<>();
        map.put("getCodeSuccess", "0");
        ((BasicActivity) mContext).showInfo(map, RequestIndex.FORGETPWD_COMMIT_CODE);
        HRTToast.showToast(forgetPwdBean.getMessage(), mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {
    }

    /**
     * Runs the base handling first, then reports "1", so the activity can tell a rejected request
     * apart from a network error ("2").
     */
    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);

        Map<String, String> map = new HashMap<>();
        map.put("getCodeSuccess", "1");
        ((BasicActivity) mContext).showInfo(map, RequestIndex.FORGETPWD_COMMIT_CODE);
    }

    @Override
    protected void error() {
        Map<String, String> map = new HashMap<>();
        map.put("getCodeSuccess", "2");
        ((BasicActivity) mContext).showInfo(map, RequestIndex.FORGETPWD_COMMIT_CODE);
        HRTToast.showToast("网络连接不佳", mContext);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return ForgetPwdBean.class;
    }


    private Map<String, String> mMap;

    /**
     * 请求获取验证码
     */

    public void getRegistCode(Map<String, String> mMap) {
        // Stores the map before the chain below builds the package from it. A key missing from the
        // map gives null, and JSONObject.put with a null value leaves that field out.
        this.mMap = mMap;

        LogUtil.i("点击按钮获取验证码:========");
        useCase.setSubscriber(subscriber).setPackage(getCodepackage()).execute(RequestIndex.FORGETPWD_GET_CODE);
    }

    //获取验证码
    private JSONObject getCodepackage() {
        String phoneNumber = mMap.get("phoneNumber");
        String sendType = mMap.get("sendType");
        String agentId = mMap.get("agentId");
        JSONObject params = new JSONObject();
        try {
            params.put("loginName", phoneNumber);//商家手机号
            params.put("sendType", sendType);
            params.put("agentId", agentId);
        } catch (Exception e) {
            // If a put throws, the method returns null rather than a partly filled object.
            params = null;
        }

        return params;
    }
    /**
     * Kept as fields because commitCodePackage takes no arguments; phoneNumber is also forwarded
     * to ReSetActivity when the code matches.
     */
    private String code;
    private String phoneNumber;

    public void commitCode(String code, String phoneNumber) {
        this.code = code;
        this.phoneNumber = phoneNumber;
        mContext.showLoading();
        // A new subscriber is built for each call and replaces the inherited one, so the result is
        // parsed as CommitCodeBean and never reaches success, failed or error.
        useCase.setSubscriber(commitCodeSub()).setPackage(commitCodePackage()).execute(RequestIndex.FORGETPWD_COMMIT_CODE);
    }

    //请求包
    private JSONObject commitCodePackage() {
        JSONObject params = new JSONObject();
        try {
            params.put("validateCode", code);
            params.put("loginName", phoneNumber);//商家手机号
        } catch (Exception e) {
            params = null;
        }
        return params;
    }

    //验证验证码是否和需验证的手机号匹配
    public com.braridex.net.remote.Subscriber commitCodeSub() {
        com.braridex.net.remote.Subscriber commitSub = new com.braridex.net.remote.Subscriber() {
            @Override
            public void onCompleted(Object result) {

                mContext.hideLoading();
                CommitCodeBean commitCodeBean = (CommitCodeBean) result;
                String status = commitCodeBean.getStatus();
                String message = commitCodeBean.getMessage();
                // The code counts as valid if either status is "1" or the message equals the
                // success text, so one of the two fields is enough.
                if ("1".equals(status) || "验证成功".equals(message)) {
                    Intent intent = new Intent(mContext, ReSetActivity.class);
                    // The reset screen receives the outer phoneNumber field. Finishing removes
                    // this screen from the back stack.
                    intent.putExtra("phoneNumber", ForgetPwdPresenter.this.phoneNumber);
                    mContext.startActivity(intent);//验证码匹配则跳转到重置密码界面;
                    mContext.finish();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any transport or parsing error hides loading and shows a fixed failure toast,
                // and the user stays on this screen.
                mContext.hideLoading();
                Toast.makeText(mContext.getApplicationContext(), "验证失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProcess(LoadingBean loadingBean) {

            }

            @Override
            public Class<?> getType() {
                return CommitCodeBean.class;
            }
        };

        return commitSub;
    }
}
