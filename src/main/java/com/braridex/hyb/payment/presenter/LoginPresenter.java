/*
 * Logs a merchant in and sets up local state for the session. confirm validates the phone number
 * and password, stores them and sends the login request through the inherited subscriber. The JSON
 * body combines the credentials with app version, channel, device ID, device model and fixed
 * location values. On status "1", success opens MainActivity, writes the merchant's fields to
 * shared preferences, sends a pos-info update if a terminal ID is stored, and blanks cached
 * account values. failed and error refresh the view and reset the gesture-verification flags.
 */
package com.braridex.hyb.payment.presenter;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.braridex.data.bean.UserLoginBean;
import com.braridex.data.utils.CommentMethod;
import com.braridex.data.utils.Constants;
import com.braridex.data.utils.IpUtil;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedPreferencesUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.LoginUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.MainActivity;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.net.remote.LoadingBean;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginUseCase, UserLoginBean> {


    private String channel, version, deviceID;
    private String detilAddress;

    /**
     * IpUtil.doAsyncNew is started as soon as the presenter is created, before any login attempt.
     */
    public LoginPresenter(BaseActivity context) {
        super(context);
        IpUtil.doAsyncNew(context);

    }

    static String flag = "2";


    @Override
    protected Class<?> getGenericsClass() {
        return UserLoginBean.class;
    }

    @Override
    protected LoginUseCase getUseCase() {
        return new LoginUseCase(mContext);
    }


    private String userName;
    private String pwd;
    private boolean isChange = false;

    /**
     * Returns false and sends nothing when validation fails. Otherwise it stores the credentials
     * before initLocation, because the request body is built from these fields.
     */
    public boolean confirm(String userName, String pwd) {

        if (prepareToConfirm(userName, pwd)) {
            this.userName = userName;
            this.pwd = pwd;
            initLocation();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only that userName has exactly 11 characters and that pwd is 6 to 18 letters, digits
     * or underscores. For example, "abc_12" passes, while "abc12" (5 characters) and "abc-123"
     * (hyphen) fail. Each failure shows its own error string. Both arguments must be non-null.
     */
    public boolean prepareToConfirm(String userName, String pwd) {
        if (userName.length() != 11) {
            mContext.showError(mContext.getString(R.string.input_right_phoneNumber));
            return false;
        } else {
            if (pwd.matches("^[0-9_a-zA-Z]{6,18}$")) {
                return true;
            } else {
                mContext.showError(mContext.getString(R.string.password_is_wrong));
                return false;
            }
        }
    }

    private JSONObject packageUserLogin(String userName, String pwd) {

        // initData runs inside the try, so version, channel and device ID are refreshed just
        // before they are written. putOpt skips null values, so a null device ID leaves that key
        // out. If anything throws, the trace is printed and the partly filled object is still
        // returned.
        JSONObject jsonObject = new JSONObject();

        try {
            initData();
            jsonObject.putOpt("loginName", userName);
            jsonObject.putOpt("userPassword", pwd);
            jsonObject.putOpt("agentId", mContext.getString(R.string.AGENT_ID));
            jsonObject.putOpt("versionNo", version);
            jsonObject.putOpt("channel", channel);
            jsonObject.putOpt("deviceId", deviceID);
            // Joins the device model, the Android release and the SDK level with commas.
            jsonObject.putOpt("model", Build.MODEL + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);
            // The location fields are fixed literals and are not read from the device.
            jsonObject.putOpt("city", "北京市");
            jsonObject.putOpt("address", "中国北京市海淀区示例大街1号");
            jsonObject.putOpt("country", "中国");
            jsonObject.putOpt("district", "海淀区");
            jsonObject.putOpt("street", "示例大街");

            jsonObject.putOpt("longitude", "116.330207");
            jsonObject.putOpt("latitude", "39.966762");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    private void initData() {

        // For example, Android release "12" gives channel "android12".
        channel = "android" + android.os.Build.VERSION.RELEASE;
        version = CommentMethod.getVersionName(mContext);
        //设备id
        deviceID = CommentMethod.getDeviceID(mContext);
    }


    @Override
    protected String getSuccessCode() {
        return "1";
    }

    /**
     * finish only schedules closing, so the steps after redirectTo still run. saveInfo runs before
     * the tid check. When the merchant has changed, saveInfo blanks tid, so no pos update is sent
     * for the previous merchant's terminal. Any status other than "1" shows the server message
     * instead.
     */
    @Override
    protected void success(UserLoginBean bean) {
        mContext.hideLoading();
        String status = bean.getStatus();
        if ("1".equals(status)) {
            redirectTo();
            if (bean != null)
                saveInfo(bean);
            if (!TextUtils.isEmpty(SharedUtil.getInstance(mContext).getString("tid"))) {
                updatePosInfo();
            }
            if (view!=null)
                view.showInfo();
            clearInfo();
        } else {
            String message = bean.getMessage();
            HRTToast.showToast(mContext.getApplicationContext(), "" + message);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    /**
     * 保存信息
     */
    private void saveInfo(UserLoginBean bean) {
        LogUtil.d("saveInfo================================保存数据");

        // A merchant switch is detected only when a previous merchantID is stored and differs from
        // the new one. In that case the terminal ID, bluetooth pairing and bank name fields are
        // blanked. On a first login nothing is blanked. The profile fields below are overwritten
        // in every case.
        String merchantID = SharedUtil.getInstance(mContext).getString("merchantID");
        if (merchantID != null && !TextUtils.isEmpty(merchantID))
            if (!merchantID.equals(bean.getMerchantID())) {
                SharedUtil.getInstance(mContext).putString("tid", "");
                SharedPreferencesUtil.getInstance(mContext).putKey("bluetoothName", "");
                SharedPreferencesUtil.getInstance(mContext).putKey("is_first_connect", "");

                SharedUtil.getInstance(mContext).putString("bankAccName", "");
                SharedUtil.getInstance(mContext).putString("legalNum", "");

            }
        SharedUtil.getInstance(mContext).putString("merchantName", bean.getMerchantName());
        SharedUtil.getInstance(mContext).putString("username", userName);

        // mid is written to both preference stores, SharedUtil and SharedPreferencesUtil.
        SharedUtil.getInstance(mContext).putString("mid", bean.getMid());
        SharedPreferencesUtil.getInstance(mContext).putKey("mid", bean.getMid());
        SharedUtil.getInstance(mContext).putString("verify_status",
                bean.getVerifyStatus());
        SharedUtil.getInstance(mContext).putString("verify_result",
                bean.getVerifyResult());

        SharedUtil.getInstance(mContext).putString("merchantID",
                bean.getMerchantID());

        SharedUtil.getInstance(mContext).putString("areaCode",
                bean.getAreaCode());
        SharedUtil.getInstance(mContext).putString("sysDate",
                bean.getSysDate());

    }

    /**
     * 清空信息
     */
    private void clearInfo() {
        SharedUtil.getInstance(mContext).putString("qrCodeUrl", "");
        SharedUtil.getInstance(mContext).putString("ip", "");
        SharedUtil.getInstance(mContext).putString("approve_status", "");
        SharedUtil.getInstance(mContext).putString(Constants.HAS_TID,
                "");
        SharedUtil.getInstance(mContext).putString("bank_accno", "");
        SharedUtil.getInstance(mContext).putString("accounting_name", "");
        SharedUtil.getInstance(mContext).putString("rname", "");
        SharedUtil.getInstance(mContext).putString("bank_accno", "");
        SharedUtil.getInstance(mContext).putString("accounting_name", "");
        SharedUtil
                .getInstance(mContext).putString("paybank_id", "");
    }

    /**
     * 更新商户所绑的pos机信息到最新
     */
    private void updatePosInfo() {
        // The callbacks are empty and getType returns null, so the response is ignored. The
        // request body comes from CommentMethod.packageUpdatePosInfo.
        useCase.setSubscriber(new com.braridex.net.remote.Subscriber() {
            @Override
            public void onProcess(LoadingBean arg) {

            }

            @Override
            public void onCompleted(Object o) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public Class<?> getType() {
                return null;
            }
        }).setPackage(CommentMethod.packageUpdatePosInfo(mContext)).execute(RequestIndex.UPDATE_POS_INFO);
    }

    /**
     * 跳转页面
     */
    private void redirectTo() {
        mContext.startActivity(new Intent(mContext,
                MainActivity.class));
        mContext.finish();
    }

    /**
     * After the base handling, if the login came from gesture verification, a re-login toast is
     * shown and both isChecked and FROM_GESTURE_VERIFY are reset to false.
     */
    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        LogUtil.i("login_failed:" + errorMsg);
        if (view!=null)
            view.showInfo();
        boolean from_gesture_verify = SharedUtil.getInstance(mContext).getBoolean("FROM_GESTURE_VERIFY", false);
        if (from_gesture_verify) {
            HRTToast.showToast(mContext.getString(R.string.please_reLogin), mContext.getApplicationContext(), 0);
            SharedUtil.getInstance(mContext).putBoolean("isChecked", false);
            SharedUtil.getInstance(mContext).putBoolean("FROM_GESTURE_VERIFY", false);
        }
    }

    /**
     * Same view refresh and gesture-flag reset as failed, but without calling the base error
     * handling.
     */
    @Override
    protected void error() {
        if (view!=null)
            view.showInfo();
        boolean from_gesture_verify = SharedUtil.getInstance(mContext).getBoolean("FROM_GESTURE_VERIFY", false);
        if (from_gesture_verify) {
            HRTToast.showToast(mContext.getString(R.string.please_reLogin), mContext.getApplicationContext(), 0);
            SharedUtil.getInstance(mContext).putBoolean("isChecked", false);
            SharedUtil.getInstance(mContext).putBoolean("FROM_GESTURE_VERIFY", false);
        }
    }

    /**
     * Sends the login request with the stored credentials through the inherited subscriber, so the
     * reply reaches success, failed or error.
     */
    private void initLocation() {
        useCase.setSubscriber(subscriber).setPackage(packageUserLogin(userName, pwd)).execute(RequestIndex.USER_LOGIN);
    }
}
