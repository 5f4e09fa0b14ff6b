/*
 * Runs the merchant login screen. It checks the phone number and password, then posts a login
 * request that carries device details and, when a location fix arrives in time, location details.
 * On success it stores the merchant profile in shared preferences and registers the JPush token
 * and alias. It then fetches the employee menu to build a permission string and opens
 * MainActivity. On creation it also asks the server for the latest app version and may show an
 * update dialog. Remember-password state lives in a private "userInfo" preferences file, while
 * login details go through SharedPreferencesUtil, and one Handler serves both the double-back exit
 * flag and the push-alias retries.
 */
package com.braridex.member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braridex.HRTApplication;
import com.braridex.Location.GaodeLocation;
import com.braridex.Location.LocationInfo;
import com.braridex.Location.LocationWrapper;
import com.braridex.MainActivity;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.common.util.CommonUtil;
import com.braridex.common.util.jpush.JPushUtils;
import com.braridex.member.model.LoginResult;
import com.braridex.member.model.QueryEmployeeMenu;
import com.braridex.member.model.User;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.reconciliation.view.SharedPreferencesManager;

import java.text.DecimalFormat;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles taps on the register button, the clear icon, the login button and the
 * forgot-password link, since initView registers this activity as the listener for all four.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText etLoginNumber;
    private EditText etLoginPassword;
    private LinearLayout ibBack;
    private ImageButton btnRegister;
    private Button btnLogin;
    private TextView tvForgetPassword;
    /**
     * Private "userInfo" preferences holding the ISCHECK flag and the remembered USER_NAME and
     * PASSWORD; assigned in initData, so anything that reads it must run after initData.
     */
    private SharedPreferences sp;
    private CheckBox rem_pw;// 复选框
    /**
     * Static, so the flag is shared by every instance of this activity; exit() sets it and Handler
     * message 0 clears it 2000 ms later.
     */
    private static boolean isExit = false;
    private InputMethodManager manager;
    private String loginName;
    private String userPassword;
    private String VERSION;
    private ImageView img_clarn;
    private View view;
    /**
     * Both coordinates start as "0" and are replaced only when a location fix with non-zero
     * latitude arrives during userLogin.
     */
    private String longitude = "0";
    private String latitude = "0";
    /**
     * Comma-terminated list of menu/child text pairs built by postData, or "-" for status "3",
     * stored under the "permission" key.
     */
    private String permission = "";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String APP_TYPE = "appType";
    private static final String OS_TYPE = "osType";
    private static final String USERID = "userId";
    private static final String ISHUIORDERMERCHANT = "isHuiOrderMerchant";
    /**
     * Set from the login result on success and read later by the JPush retry message and
     * pushJPushToServer, so both depend on a login having finished first.
     */
    private String merchantID = null;

    /**
     * Receives the result of JPushUtils.setAliasAndTags: result 0 stores the alias under "alias"
     * so a later login can skip re-registration, and result 6002 reposts JPUSH_ORDER. Any other
     * result is ignored.
     */
    private JPushUtils.JPushCallback jPushCallback = new JPushUtils.JPushCallback() {

        @Override
        public void gotResult(int r, String appAlias, Set<String> set) {
            switch (r) {
                case 0:
                    SharedPreferencesUtil.setNewSP(HRTApplication.getInstance(), "alias", appAlias);
                    Log.i("Sun", "别名为：" + appAlias);
                    break;
                case 6002://重试
                    // The retry goes through mHandler, which calls setAliasAndTags again with the
                    // current merchantID; this repeats every 2000 ms for as long as 6002 keeps
                    // coming back.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(JPUSH_ORDER), 2000);
                    break;
            }
        }
    };

    private static final int JPUSH_ORDER = 0x1000;
    private static final int BACK = 0x1002;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity, and all its messages run there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://点击两次退出
                    isExit = false;
                    break;
                case JPUSH_ORDER:
                    // Reads the merchantID field when the message is handled, not when it was
                    // posted, so a retry always uses the latest logged-in merchant.
                    JPushUtils.setAliasAndTags(getAlias(merchantID), null, jPushCallback);
                    break;
            }
        }
    };

    /**
     * Strips every hyphen to form the push alias, e.g. "12-34-56" becomes "123456"; a null
     * merchantID is returned unchanged as null.
     */
    private String getAlias(String merchantID) {
        if (merchantID != null) {
            return merchantID.replace("-", "");
        }
        return merchantID;
    }

    private boolean flag = true;

    private void pushJPushToServer(final String deviceToken) {
        // Request body sends appType "0" and osType "0" together with the JPush registration ID
        // and the current merchantID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(APP_TYPE, "0");
            jsonObject.put(DEVICE_TOKEN, deviceToken);
            jsonObject.put(OS_TYPE, "0");
            jsonObject.put(USERID, merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BrariDexVolleyApi.pushJPushToServer(HRTApplication.getInstance(),
                jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // Only status "0" records merchantID under "merchantID", which is the
                            // key the login handler compares against to decide whether to push the
                            // token again; a failure leaves it unset, so the next login retries.
                            if ("0".equals(status)) {
                                SharedPreferencesUtil.setNewSP(HRTApplication.getInstance(), "merchantID", merchantID);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    /**
     * initView must run before initData because initData fills and listens to the views it looks
     * up; checkUpdate then starts the version query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initData();

        checkUpdate();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        etLoginNumber = (EditText) findViewById(R.id.et_login_number);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (ImageButton) findViewById(R.id.btn_register);

        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPassword.setClickable(true);
        tvForgetPassword.setFocusable(true);
        rem_pw = (CheckBox) findViewById(R.id.cb_pwd);
        img_clarn = (ImageView) findViewById(R.id.img_clarn);

        img_clarn.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        // Shows the clear icon only while the trimmed phone number is non-empty, e.g. "  " hides
        // it and " 1" shows it.
        etLoginNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (etLoginNumber.getText().toString().trim().length() > 0) {
                    img_clarn.setVisibility(View.VISIBLE);
                } else {
                    img_clarn.setVisibility(View.GONE);
                }

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // 下划线
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Sent as the "channel" field of the login request, e.g. "android9" on an Android 9
        // device.
        VERSION = "android" + Build.VERSION.RELEASE;
        // 判断记住密码多选框的状态
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // 判断是否勾选记住密码
        if (sp.getBoolean("ISCHECK", false)) {
            // 设置默认是记录密码状态
            rem_pw.setChecked(true);
            etLoginNumber.setText(sp.getString("USER_NAME", ""));
            etLoginPassword.setText(sp.getString("PASSWORD", ""));
        }

        // 监听记住密码多选框按钮事件
        rem_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle commits ISCHECK at once, so the choice survives even if login is
                // never attempted; the credentials themselves are saved only after a successful
                // login.
                if (rem_pw.isChecked()) {
                    sp.edit().putBoolean("ISCHECK", true).commit();
                } else {
                    sp.edit().putBoolean("ISCHECK", false).commit();
                }
            }
        });
        // A non-empty "action" extra forwards the "text" extra to DialogActivity, so a message can
        // be shown on top of the login screen.
        String action = getIntent().getStringExtra("action");
        LogUtils.d("action==" + action);
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("text", getIntent().getStringExtra("text"));
            startActivity(intent);
        }
        // The system proxy host and port are only logged and are not used by any request here.
        String proHost = Proxy.getDefaultHost();
        int proPort = Proxy.getDefaultPort();
        LogUtils.d("proxy==" + proHost + "," + proPort);
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // A null version name skips the server query entirely, so no update dialog can appear.
        String msg = checkVersion();
        if (msg != null) {
            LayoutInflater factory = LayoutInflater.from(this);
            // The dialog body is inflated before the request is sent because the response handler
            // reads tv_version_desc from this view.
            view = factory.inflate(R.layout.activity_update, null);
            queryLastApkVersion(msg);
        }
    }

    /**
     * 检查当前应用版本
     *
     * @return
     */
    private String checkVersion() {
        // Returns the installed versionName, or null if the package lookup throws.
        String msg = null;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            msg = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 查询最新apk版本号
     */
    private void queryLastApkVersion(final String version) {
        // Posts agentId, an optional appType and os "1" to the version endpoint; the listener
        // shows an update dialog only when the server reports status "0" and a version above the
        // installed one.
        VolleySingleton volleySingleton = VolleySingleton.getInstance(LoginActivity.this);
        // 获取RequestQueue
        RequestQueue queue = volleySingleton.getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("lyj", response + "更新返回信息");
                try {
                    String status = response.getString("status");
                    if (status.equals("0")) {
                        String apkversion = response.getString("apkversion");
                        // The dot-free forms of both versions are only written to the log; the
                        // decision below compares the original dotted strings.
                        if (apkversion.contains(".")) {
                            apkversion = apkversion.replace(".", "");
                        }
                        String laversion = version;
                        if (version.contains(".")) {
                            laversion = version.replace(".", "");
                        }
                        final String versionDesc = response.getString("versionDesc");
                        final String url = response.getString("url");
                        // A missing isForceUpdate is treated as "0", which makes the negative
                        // button close every activity instead of just dismissing the dialog.
                        final String isForceUpdate = response.optString("isForceUpdate", "0");
                        LogUtils.dlyj(laversion + "版本号");
                        LogUtils.dlyj(apkversion + "版本号。。");
                        // 版本增长才比较
                        if (compareVersion(response.getString("apkversion"), version) > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            // Non-cancelable, so the user must pick one of the two buttons.
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.update_notification));
                            TextView versionDescTxt = (TextView) view.findViewById(R.id.tv_version_desc);
                            versionDescTxt.setText(getResources().getString(R.string.update_notification_title) + "\n " + versionDesc);
                            builder.setView(view);
                            builder.setNegativeButton(isForceUpdate.equals("0") ? "退出" : "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isForceUpdate.equals("0")) {
                                        HRTApplication.getInstance().finishAllActivities();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Hands the download URL from the response to LoadApkActivity;
                                    // the dialog itself is not dismissed here.
                                    Intent intent = new Intent(LoginActivity.this, LoadApkActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            });
                            builder.create();
                            builder.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            // appType is sent only when AGENT_ID is 0, as "0" or "1" from Constant.changed; for
            // any other agent, or any other changed value, the field is left out.
            if (Constant.AGENT_ID == 0) {
                if (Constant.changed == 0) {
                    jsonRequest.put("appType", "0");
                } else if (Constant.changed == 1) {
                    jsonRequest.put("appType", "1");
                }
            }
            jsonRequest.put("os", "1");
            LogUtils.dking("apk = " + jsonRequest.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/CubeCoreConsole/merchant/queryVersion.do", jsonRequest, listener, errorlistener);
            // Arguments are an initial timeout of 1,000,000 ms, a max retry count of -1 and a
            // backoff multiplier of 1, so a negative count leaves Volley no retry after the first
            // attempt.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(1000000, -1, 1));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted versions numerically part by part, reading a missing part, a non-digit part
     * or a part longer than nine digits as 0. For example "2.0.1" vs "2.0" gives 1 at index 2, and
     * "1.0" vs "1" gives 0. The nine-digit limit keeps Integer.parseInt from overflowing.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d{1,9}") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d{1,9}") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exit() and super is skipped, so the default back handling never closes this
        // screen on its own.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * 退出
     */
    private void exit() {
        // The first press sets isExit and schedules message 0 to clear it after 2000 ms; a second
        // press within that window closes all activities through the application.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            HRTApplication.getInstance().finishAllActivities();
        }
    }

    /**
     * A touch-down that reaches the activity, i.e. one no child view consumed, hides the soft
     * keyboard for whichever view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 用户登陆
     */
    private void userLogin() {
        // Builds the login JSON from the trimmed fields plus agent, version, channel, device and
        // model data, starts a location fix that may add address fields, and posts it through
        // BrariDexVolleyApi.login. The response either continues to postData or shows an error and
        // hides the progress dialog that onClick opened.
        loginName = etLoginNumber.getText().toString().trim();
        userPassword = etLoginPassword.getText().toString().trim();
        final User user = new User();
        user.loginName = loginName;
        user.userPassword = userPassword;
        LogUtils.d("userLogin==" + loginName);
        // A fresh UUID token and the typed phone number are stored before the request, so they are
        // saved even when the login later fails.
        final String token = CommonUtil.getUUID();
        SharedPreferencesUtil.getInstance(this).putKey("loginNumber", loginName);
        SharedPreferencesUtil.getInstance(this).putKey("token", token);
        Gson gson = new Gson();
        // The User fields are serialised by Gson and parsed back into a JSONObject so that extra
        // keys can be added to the same object.
        final String json = gson.toJson(user);
        try {
            final JSONObject jsonRequest = new JSONObject(json);
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            LogUtils.dlyj(Constant.AGENT_ID + "代理商编号");
            jsonRequest.put("versionNo", HRTApplication.versionName);
            jsonRequest.put("channel", VERSION);
            // 获取手机唯一识别码
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Falls back to the android_id setting when the telephony device ID is null or empty.
            String DEVICE_ID = tm.getDeviceId();
            if (DEVICE_ID == null || "".equals(DEVICE_ID)) {
                DEVICE_ID = Settings.System.getString(getContentResolver(), "android_id");
            }
            jsonRequest.put("deviceId", DEVICE_ID);
            // Comma-joined model, release and SDK level, e.g. "Pixel 3,9,28".
            String model = android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.VERSION.SDK_INT;
            jsonRequest.put("model", model);

            final LocationWrapper locationWrapper = GaodeLocation
                    .getSingleton(this);
            // The location callback adds its fields to the same jsonRequest object; the login call
            // below is sent right away and does not wait for this callback.
            locationWrapper.startLocation();
            locationWrapper
                    .setOnLocationFinishListener(new GaodeLocation.OnLocationFinish() {

                        @Override
                        public void locationStart() {

                        }

                        @Override
                        public void locationFinish(LocationInfo locationInfo) {
                            // A latitude of exactly 0 is taken as no fix, and the address fields
                            // are then sent empty with 0 coordinates.
                            if (locationInfo.getLatitude() != 0) {
                                try {
                                    jsonRequest.put("city", locationInfo.getCity());
                                    jsonRequest.put("address", locationInfo.getAddress());
                                    jsonRequest.put("country", locationInfo.getCountry());
                                    jsonRequest.put("district", locationInfo.getDistrict());
                                    jsonRequest.put("street", locationInfo.getStreet());
                                    // Six fixed decimals, e.g. 121.4737 becomes "121.473700".
                                    DecimalFormat df = new DecimalFormat("#.000000");
                                    longitude = df.format(locationInfo
                                            .getLongitude());
                                    latitude = df.format(locationInfo
                                            .getLatitude());
                                    LogUtils.d("longitude---" + longitude
                                            + "latitude---" + latitude);
                                    jsonRequest.put("longitude", longitude);
                                    jsonRequest.put("latitude", latitude);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    jsonRequest.put("city", "");
                                    jsonRequest.put("address", "");
                                    jsonRequest.put("country", "");
                                    jsonRequest.put("district", "");
                                    jsonRequest.put("street", "");
                                    jsonRequest.put("longitude", 0);
                                    jsonRequest.put("latitude", 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Stops updates after the first result, so only one fix is ever
                            // applied to the request.
                            locationWrapper.stopLocation();
                        }

                        @Override
                        public void locationStop() {

                        }
                    });

            BrariDexVolleyApi.login(LoginActivity.this, jsonRequest, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.dlyj(response + "返回数据");
                    Gson gson = new Gson();
                    // Status "1" is the only success path; any other status shows the server
                    // message.
                    final LoginResult loginResult = gson.fromJson(response.toString(), LoginResult.class);
                    String status = loginResult.getStatus();
                    try {
                        if (status.equals("1")) {
                            HRTApplication.getInstance().setLoginResult(loginResult);
                            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(LoginActivity.this);
                            // A null merchantID makes the equals calls below throw, and the catch
                            // then shows the generic login-failure toast.
                            merchantID = HRTApplication.getInstance().getLoginResult().getMerchantID();
                            String registrationID = JPushInterface.getRegistrationID(HRTApplication.getInstance());
                            String alias = SharedPreferencesUtil.getAlias(HRTApplication.getInstance(), "merchantID");
                            // The token is pushed only when the merchant differs from the one last
                            // confirmed by pushJPushToServer, avoiding a repeat for the same
                            // merchant.
                            if (!merchantID.equals(alias)) {
                                pushJPushToServer(registrationID);
                            }
                            String alias1 = SharedPreferencesUtil.getAlias(HRTApplication.getInstance(), "alias");
                            String alias2 = getAlias(merchantID);
                            // Alias registration is posted at once through the handler whenever
                            // the stored alias differs from the hyphen-stripped merchantID.
                            if (!alias2.equals(alias1)) {
                                mHandler.sendMessage(mHandler.obtainMessage(JPUSH_ORDER));
                            }
                            String type = sharedPreferencesUtil.getKey("merchantID");
                            if (!type.equals("") && !loginResult.getMerchantID().equals(type)) {
                                SharedPreferencesManager.setInt(LoginActivity.this, "get_total", 0);
                                sharedPreferencesUtil.putKey("bluetoothName", "");
                                sharedPreferencesUtil.putKey("is_first_connect", "");
                            }

                            //获取是否是汇商户
                            String isHui = loginResult.getIsHuiShangHu();
                            // Any value other than "0" or "1", including null, is stored as
                            // "error".
                            if ("0".equals(isHui)){//是汇商户
                                SharedPreferencesUtil.getInstance(LoginActivity.this).putKey(ISHUIORDERMERCHANT, "yes");
                            }else if ("1".equals(isHui)){//不是汇商户
                                SharedPreferencesUtil.getInstance(LoginActivity.this).putKey(ISHUIORDERMERCHANT, "no");
                            }else {
                                SharedPreferencesUtil.getInstance(LoginActivity.this).putKey(ISHUIORDERMERCHANT, "error");
                            }


                            sharedPreferencesUtil.putKey("merchantID", loginResult.getMerchantID());
                            sharedPreferencesUtil.putKey("merchantName", loginResult.getMerchantName());
                            sharedPreferencesUtil.putKey("permissionValue", loginResult.getPermmisionValue());
                            sharedPreferencesUtil.putKey("parentID", loginResult.getParentID());
                            sharedPreferencesUtil.putKey("loginNumber", loginName);
                            sharedPreferencesUtil.putKey("mid", loginResult.getMid());
                            sharedPreferencesUtil.putKey("verify_status", loginResult.getVerifyStatus());
                            sharedPreferencesUtil.putKey("verify_result", loginResult.getVerifyResult());
                            sharedPreferencesUtil.putKey("agentId", loginResult.getAgentId());
                            // postData is asynchronous, so saveLoginInfor runs before the
                            // permission response arrives, and credentials are saved even if that
                            // query later fails.
                            postData();//更新权限
                            saveLoginInfor();
                        } else {
                            //如果登录失败
                            hideProgressDialog();
                            // A null server message becomes an empty toast rather than a crash.
                            String message = loginResult.getMessage();
                            if (message == null) {
                                message = "";
                            }
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The network error toast is shown first, then the raw response body, if any,
                    // is decoded with the platform default charset and logged.
                    hideProgressDialog();
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
                    if (error != null) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            byte[] htmlBodyBytes = networkResponse.data;
                            LogUtils.elcy(new String(htmlBodyBytes)
                                    + "," + error);
                        }

                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfor() {
        // Writes the name and password only when the box is checked; unchecking does not remove
        // values saved earlier, and initData restores them only while ISCHECK is true.
        if (rem_pw.isChecked()) {
            // 记住用户名、密码、
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("USER_NAME", loginName);
            editor.putString("PASSWORD", userPassword);
            editor.commit();
        }
    }

    /**
     * 查询员工权限
     */
    private void postData() {
        // Uses the loginNumber stored during userLogin to request the employee menu. Status "1"
        // builds the permission string, status "3" stores "-", and either one stores it and moves
        // to MainActivity; any other status stays on this screen with a toast.
        String loginName = SharedPreferencesUtil.getInstance(this).getKey("loginNumber");
        String agentID = String.valueOf(Constant.AGENT_ID);
        // Opens a progress dialog that only this method's response or error listener hides.
        showProgressDialog(null);
        VolleySingleton volleySingleton = VolleySingleton.getInstance(this);
        volleySingleton.getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    Gson gson = new Gson();
                    QueryEmployeeMenu queryEmployeeMenu = gson.fromJson(response.toString(), QueryEmployeeMenu.class);
                    String status = queryEmployeeMenu.getStatus();
                    if ("1".equals(status)) {
                        //拼接菜单与子菜单的文本，用于判断是否具有权限
                        int i = queryEmployeeMenu.getData().size();
                        for (int j = 0; j < i; j++) {
                            QueryEmployeeMenu.MyData myData = queryEmployeeMenu.getData().get(j);
                            int k = myData.getChildren().size();
                            for (int l = 0; l < k; l++) {
                                QueryEmployeeMenu.MyData myData1 = myData.getChildren().get(l);
                                LogUtils.d("myData.getText()==" + myData.getText());
                                // Each child adds its parent's text directly followed by its own
                                // text and a comma, e.g. menu "Orders" with children "List" and
                                // "Refund" adds "OrdersList,OrdersRefund,".
                                permission += myData.getText() + myData1.getText() + ",";
                            }
                        }
                        LogUtils.d("permission==" + permission);
                        SharedPreferencesUtil.getInstance(LoginActivity.this).putKey("permission", permission);
                        // The login screen is finished before MainActivity starts, so back from
                        // MainActivity does not return here.
                        finish();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if ("3".equals(status)) {
                        permission = "-";
                        LogUtils.d("permission==" + permission);
                        SharedPreferencesUtil.getInstance(LoginActivity.this).putKey("permission", permission);
                        finish();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        // Resets the string and leaves the user on the login screen.
                        permission = "";
                        ToastUtil.shortShow(LoginActivity.this, "您没有被授权使用此软件,请联系主账户");
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.shortShow(LoginActivity.this, "网络不佳");
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            // The agent ID is sent under "agentID" with a capital D, unlike the "agentId" key in
            // the login and version requests.
            jsonRequest.put("loginName", loginName);
            jsonRequest.put("agentID", agentID);
            volleySingleton.addJsonObjectRequest(listener, errorListener,
                    jsonRequest, "https://api.example/CubeCoreConsole/merEmployee/queryEmployeeMenu.do");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register://注册按钮
                Intent intentReg = new Intent(this, RegisterActivity.class);
                startActivity(intentReg);
                break;
            case R.id.img_clarn:
                // Clearing requires the icon to be visible and the field to be non-empty; the
                // field's TextWatcher then hides the icon again.
                if (img_clarn.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etLoginNumber.getText().toString())) {
                    this.etLoginNumber.setText("");
                    this.etLoginNumber.setHint("请输入手机号");
                }
                break;
            case R.id.btn_login://登录按钮
                String loginName = etLoginNumber.getText().toString().trim();
                String userPassword = etLoginPassword.getText().toString().trim();
                // Validation runs in order (empty number, empty password, length), and only the
                // first failure is shown.
                if (CommonMethod.isEmpty(loginName)) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.null_phone_number), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(userPassword)) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.null_pwd), Toast.LENGTH_LONG).show();
                } else if (userPassword.length() < 6 || userPassword.length() > 18) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.pwd_len_limit), Toast.LENGTH_LONG).show();
                } else {
                    // The progress dialog opened here is closed by the login failure paths or by
                    // postData's response.
                    showProgressDialog(getResources().getString(R.string.logging_in));
                    userLogin();
                }
                break;
            case R.id.tv_forget_password://忘记登录密码
                Intent findPwdIntent = new Intent(this, FindPasswordActivity.class);
                startActivity(findPwdIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Hides any progress dialog left over from an earlier attempt, then prefills the number from
     * SharedPreferencesUtil. Because onResume runs after initData, a stored loginNumber replaces
     * the remembered USER_NAME.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideProgressDialog();
        SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(LoginActivity.this);
        String loginNumber = spu.getKey("loginNumber");
        String password = spu.getKey("password");
        LogUtils.dlyj(loginNumber + "账号");
        // The password field is filled from "password" only when no loginNumber is stored, because
        // the two branches are exclusive.
        if (!loginNumber.equals("")) {
            etLoginNumber.setText(loginNumber);
            etLoginNumber.setSelection(loginNumber.length());
        } else if (!password.equals("")) {
            etLoginPassword.setText(password);
        }
    }

}
