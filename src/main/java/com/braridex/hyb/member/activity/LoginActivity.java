/*
 * Runs the login screen: it fills the account and password fields from saved preferences, intent
 * extras or a dropdown of accounts kept in the SQLite table loginTable, checks the input, and
 * posts a login request carrying device and location details. On a status "1" reply it writes the
 * merchant profile to several preference stores, uploads the push registration when the merchant
 * changed, and records the account in loginTable. It then fetches the employee menu, after a
 * version check when versionStatus is "1", turns the menu into a permission string and opens one
 * of two main screens. Asynchronous steps meet through fields: merchantID, isHui and the update
 * fields are written by response handlers and read later by postData, the push callback and
 * onDestroy. A Handler drives the two-press back exit and the delayed push alias retry.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Proxy;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.LMFMainActivity;
import com.braridex.hyb.MainActivity;
import com.braridex.hyb.Location.GaodeLocation;
import com.braridex.hyb.Location.LocationInfo;
import com.braridex.hyb.Location.LocationWrapper;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.common.util.jpush.JPushUtils;
import com.braridex.hyb.engine.PushStartService;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.member.adapter.InputAdapter;
import com.braridex.hyb.member.db.DBHelper;
import com.braridex.hyb.member.db.LoginModel;
import com.braridex.hyb.member.db.RemoveListner;
import com.braridex.hyb.member.model.LoginResult;
import com.braridex.hyb.member.model.QueryEmployeeMenu;
import com.braridex.hyb.member.model.User;
import com.braridex.hyb.member.service.UpdataService;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.CodeLoginActivity;
import com.braridex.hyb.payment.activity.CodeRegisterActivity;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.reconciliation.view.SharedPreferencesManager;
import com.braridex.net.utils.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, RemoveListner, AdapterView.OnItemClickListener {

    /**
     * Set to this activity in initView and set back to null in onDestroy.
     */
    public static LoginActivity instance = null;
    private Context mContext;
    private Button btnLogin;
    private TextView btnRegister;
    private TextView tvForgetPassword;
    private TextView tv_test_flag;
    private EditText etLoginNumber;
    private EditText etLoginPassword;

    /**
     * Both start as "0" and are replaced only when a location report with non-zero latitude
     * arrives; they are formatted with six decimals, so 30.25 becomes "30.250000".
     */
    private String longitude = "0";
    private String latitude = "0";

    /**
     * Preference file "userInfo", assigned in initData; saveLoginInfor and setRemove call
     * sp.edit(), so they rely on initData having run first.
     */
    private SharedPreferences sp;
    private InputMethodManager manager;
    /**
     * Menu text built by postData: the status "1" branch appends to it, status "3" sets it to "-"
     * and any other status empties it.
     */
    private String permission = "";

    InputAdapter inputAdapter;
    public ListView lv_account;
    /**
     * Rows of loginTable loaded by queryList; the same list object is handed to every new
     * InputAdapter, so it is cleared and refilled rather than replaced.
     */
    private List<LoginModel> list_result = new ArrayList<>();
    private TextView tv_code_login;
    private RelativeLayout clear_input_number;
    private boolean passwd_visible = false;

    private ImageView img_query_num;
    /**
     * true means the next tap on img_query_num opens the account list, false means it closes it;
     * it starts false.
     */
    private boolean query_num = false;
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Update state, filled either from the updateInfo bundle in initData or from the version reply
     * in queryLastApkVersion, and forwarded by postData to the next screen; isForceUpdate equal to
     * "0" makes the update dialog exit the app instead of dismissing.
     */
    private boolean hasNewVersion = false;
    private String updateUrl;
    private String updateDesc;
    private String isForceUpdate;

    private LinearLayout ibBack;
    private static final int BACK = 0x1002;
    /**
     * Holds the UpdataService intent once DownLoadData has started it.
     */
    private Intent updataService;
    /**
     * Message code used for the delayed retry of the push alias request; the JPush callback is the
     * only sender in this class.
     */
    private static final int JPUSH_ORDER = 0x1001;
    private View mLineUserName;
    private TextView mTvUserNameNotice;

    /**
     * Receives the stored password read in queryTwo.
     */
    String userPswd;
    /**
     * isHuiShangHu from the login reply; postData opens MainActivity for "0" and LMFMainActivity
     * for any other value, null included.
     */
    String isHui;
    private View view;
    /**
     * Android release string appended to "android" for the channel field; set in initData, so
     * userLogin sends "androidnull" if initData has not run.
     */
    private String VERSION;
    /**
     * Set from the login reply and read by the alias handler, the push upload, upadteData and
     * onDestroy; it stays null until a successful login, and getAlias passes null through.
     */
    private String merchantID=null;
    /**
     * Field names of the push registration upload body built in pushJPushToServer.
     */
    private static final String APP_TYPE = "appType";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String OS_TYPE = "osType";
    private static final String USERID = "userId";

    /**
     * Preference key that receives "yes", "no" or "error", derived from isHuiShangHu on login.
     */
    private static final String ISHUIORDERMERCHANT = "isHuiOrderMerchant";
    /**
     * Trimmed credentials of the latest userLogin call, kept so the reply handler, saveLoginInfor,
     * insertMessage and queryTwo can use them after the request returns.
     */
    private String userPassword;
    private String loginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds views and listeners, publishes instance, shows the environment label and loads saved
     * accounts into the dropdown.
     */
    @Override
    protected void initView() {
        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.layout_login);
        HybUtils.changeStatusBar(this, true);

        LoginActivity.instance = this;
        mContext = this;
        tv_test_flag = (TextView) findViewById(R.id.tv_test_flag);
        etLoginNumber = (EditText) findViewById(R.id.et_login_number);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tv_code_login = (TextView) findViewById(R.id.tv_code_login);
        btnRegister = (TextView) findViewById(R.id.btn_register);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);

        tvForgetPassword.setClickable(true);
        tvForgetPassword.setFocusable(true);
        clear_input_number = (RelativeLayout) findViewById(R.id.clear_input_number);
        clear_input_number.setOnClickListener(this);
        img_query_num = (ImageView) findViewById(R.id.img_query_num);
        img_query_num.setImageResource(R.drawable.account_arrow_down);
        img_query_num.setOnClickListener(this);
        lv_account = (ListView) findViewById(R.id.lv_account);
        lv_account.setOnItemClickListener(this);
        mLineUserName = findViewById(R.id.line_userName_login_activity);
        mTvUserNameNotice = (TextView) findViewById(R.id.tvUserNameNotice_login_activity);

        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tv_code_login.setOnClickListener(this);

        // Shows the clear button while the trimmed account text is non-empty; once it is empty the
        // watcher also restores the gray underline and hides the error text that a failed login
        // turned on.
        etLoginNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etLoginNumber.getText().toString().trim().length() > 0) {
                    clear_input_number.setVisibility(View.VISIBLE);

                } else {
                    clear_input_number.setVisibility(View.INVISIBLE);
                    mLineUserName.setBackgroundColor(getResources().getColor(R.color.gray_line));
                    mTvUserNameNotice.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the account field collapses the saved-accounts dropdown and resets the arrow
        // icon, but leaves query_num as it is.
        etLoginNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lv_account.setVisibility(View.GONE);
                img_query_num.setImageResource(R.drawable.account_arrow_down);

            }
        });
        // Debug builds show a label with the version name; isStatus "1" picks the first label text
        // and any other value the second.
        if(Constant.isDebugStatus){
            tv_test_flag.setVisibility(View.VISIBLE);
            if ("1".equals(Constant.isStatus)){
                tv_test_flag.setText("当前uat环境：" + HRTApplication.versionName +"(92)");
            }else{
                tv_test_flag.setText("当前环境：" + HRTApplication.versionName +"(175)");
            }

        }else {
            tv_test_flag.setVisibility(View.GONE);
        }

        // The application's shared database supplies loginTable; loading it here lets the arrow
        // show only when saved accounts exist.
        SQLiteDatabase db;
        db = HRTApplication.getInstance().db;

        queryList(db);
    }

    /**
     * Prefills the credentials, reads launch extras for an update prompt or a message dialog, and
     * logs the proxy settings.
     */
    @Override
    protected void initData() {

        VERSION = Build.VERSION.RELEASE;
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //获取数据
        String name = SharedPreferencesUtil.getInstance(this).getKey("SetPwdloginName");
        String pwd = SharedPreferencesUtil.getInstance(this).getKey("SetPwdword");

        // Values under SetPwdloginName and SetPwdword win only when both are non-empty; otherwise
        // the fields come from the userInfo file that saveLoginInfor writes, the cursor is put
        // after the name, and ISAUTO_LOGIN is set to true.
        if (name != null && pwd != null && !name.equals("") && !pwd.equals("")) {
            etLoginNumber.setText(name);
            etLoginPassword.setText(pwd);
        } else {
            sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            etLoginNumber.setText(sp.getString("USER_NAME", ""));
            etLoginNumber.setSelection(sp.getString("USER_NAME", "").length());
            etLoginPassword.setText(sp.getString("PASSWORD", ""));
            sp.edit().putBoolean("ISAUTO_LOGIN", true).commit();
        }
        // A starter that passes an updateInfo bundle with hasNewVersion true and a non-empty
        // updateUrl gets the update dialog here; postData builds a bundle with the same keys for
        // the main screens.
        Bundle updateInfo = getIntent().getBundleExtra("updateInfo");
        if (updateInfo != null) {
            hasNewVersion = updateInfo.getBoolean("hasNewVersion", false);
            if (hasNewVersion) {
                updateUrl = updateInfo.getString("updateUrl", "");
                updateDesc = updateInfo.getString("updateDesc", "");
                isForceUpdate = updateInfo.getString("isForceUpdate", "");
                if (!TextUtils.isEmpty(updateUrl)) {
                    ShowUpdateDailog();
                }

            }
        }

        // Any non-empty action extra forwards the text extra to DialogActivity; the action value
        // itself is not inspected.
        String action = getIntent().getStringExtra("action");

        if (!TextUtils.isEmpty(action)) {

            Intent intent = new Intent(this, DialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("text", getIntent().getStringExtra("text"));
            startActivity(intent);
        }

        // The system default proxy host and port are only logged; nothing else reads them.
        String proHost = Proxy.getDefaultHost();
        int proPort = Proxy.getDefaultPort();
        LogUtils.d("proxy==" + proHost + "," + proPort);
    }

    /**
     * Created on the activity's thread, so messages run there: what 0 ends the two-second
     * back-press window and JPUSH_ORDER repeats the alias registration for the current merchant.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isExit = false;
                    break;
                case JPUSH_ORDER:
                    JPushUtils.setAliasAndTags(getAlias(merchantID),null,
                            jPushCallback);
                    break;
            }
        }
    };
    /**
     * The alias is the merchant ID with every hyphen removed, e.g. "12-34-56" gives "123456"; null
     * stays null.
     */
    private String getAlias(String merchantID){
        String result=merchantID;
        if(result!=null)
            result=result.replace("-","");
        return result;
    }
    // 极光推送结果
    private JPushUtils.JPushCallback jPushCallback = new JPushUtils.JPushCallback(){

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            // Code 0 stores the accepted alias; code 6002 schedules another attempt through
            // mHandler after 2000 ms, and that attempt reports back here, so retries continue for
            // as long as 6002 repeats; other codes are dropped.
            switch (responseCode) {
                case 0:
                    //将alias 保存到sharepreference中
                    SharedPreferencesUtil.setNewSP(HRTApplication.getInstance(),"alias",alias);
                    break;
                case 6002:
                    // 延迟 2 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(JPUSH_ORDER), 2000);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Builds a non-cancelable dialog around activity_update showing updateDesc; isForceUpdate must
     * be non-null here because equals is called on it.
     */
    @SuppressWarnings("deprecation")
    private void ShowUpdateDailog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // 设置对话框标题
        builder.setTitle(getResources().getString(R.string.update_notification));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_update, null);
        TextView version_desc = (TextView) view.findViewById(R.id.tv_version_desc);
        LogUtils.dlyj(updateDesc + "更新描述");
        version_desc.setText(updateDesc);

        builder.setView(view);

        // 设置对话框按钮
        builder.setNegativeButton(isForceUpdate.equals("0") ? "退出" : "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With isForceUpdate "0" the negative button closes every activity and kills the
                // process, so the update cannot be skipped; any other value only dismisses the
                // dialog.
                if (isForceUpdate.equals("0")) {
                    HRTApplication.getInstance().finishAllActivities();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    dialog.dismiss();
                }
            }

        }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands updateUrl to whichever app handles ACTION_VIEW; under a forced update a
                // non-cancelable LoginDialog then covers this screen.
                Uri uri = Uri.parse(updateUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                LogUtil.d(isForceUpdate + "是否强制更新");

                if ("0".equals(isForceUpdate)) {
                    LoginDialog();
                }
            }
        });
        // 创建对话框
        builder.create();
        // 显示对话框
        builder.show();
    }

    /**
     * Starts UpdataService with the URL in the updateUrl extra; a null or empty URL starts
     * nothing.
     */
    public void DownLoadData(String updateUrl) {
        if (!TextUtils.isEmpty(updateUrl)) {
            LogUtil.d(updateUrl + "地址");
            updataService = new Intent(this, UpdataService.class);
            updataService.putExtra("updateUrl", updateUrl);
            startService(updataService);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 连按两次返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes only to exit(); super is skipped for this key, so the default back
            // handling in onKeyDown does not run.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press arms isExit, shows a toast and posts message 0, which clears the flag after
     * 2000 ms; a second press inside that window finishes all activities through the application.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtil.shortShow(this, getResources().getString(R.string.press_again_to_quit));
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            HRTApplication.getInstance().finishAllActivities();
        }
    }

    /**
     * Static, so the flag is shared by every instance of this screen within the process.
     */
    private static boolean isExit = false;

    /**
     * Touches that reach the activity without being consumed by a view hide the soft keyboard on
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 登陆
     */

    public void userLogin() {
        // Name and password go into fields because the reply handler and the database steps use
        // them after the request returns; a fresh UUID token and the name are saved before
        // anything is sent.
        loginName = etLoginNumber.getText().toString().trim();
        userPassword = etLoginPassword.getText().toString().trim();
        User user = new User();
        user.loginName = loginName;
        user.userPassword = userPassword;
        String token = CommonUtil.getUUID();

        SharedPreferencesUtil.getInstance(this).putKey("loginNumber", loginName);
        SharedPreferencesUtil.getInstance(this).putKey("token", token);

        // Gson turns the User into JSON text, which is parsed into a JSONObject so the extra
        // fields below can be added to it.
        Gson gson = new Gson();
        final String json = gson.toJson(user);
        final JSONObject jsonRequest;
        try {
            jsonRequest = new JSONObject(json);
            jsonRequest.put("agentId", "" + com.braridex.hyb.member.utils.Constant.AGENT_ID); // 代理商编号
            jsonRequest.put("versionNo", HRTApplication.versionName);
            jsonRequest.put("channel", "android" + VERSION);
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // When the telephony device ID is null or empty, the ANDROID_ID setting is sent
            // instead.
            String deviceId = tm.getDeviceId();
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            jsonRequest.put("deviceId", deviceId);

            // Model, release and SDK level joined by commas, for example a model name followed by
            // ",9,28".
            jsonRequest.put("model", Build.MODEL + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);

            // The listener writes into the same jsonRequest object that is passed to the login
            // call below, and stops location updates after its first report.
            final LocationWrapper locationWrapper = GaodeLocation.getSingleton(this);
            locationWrapper.startLocation();
            locationWrapper.setOnLocationFinishListener(new GaodeLocation.OnLocationFinish() {
                @Override
                public void locationFinish(LocationInfo location) {
                    // A latitude of exactly 0.0 counts as no fix: the address fields go out as
                    // empty strings and both coordinates as the number 0 instead of formatted
                    // strings.
                    if (location.getLatitude() != 0.0) {
                        try {
                            jsonRequest.put("city", location.getCity());
                            jsonRequest.put("address", location.getAddress());
                            jsonRequest.put("country", location.getCountry());
                            jsonRequest.put("district", location.getDistrict());
                            jsonRequest.put("street", location.getStreet());

                            DecimalFormat dFormat = new DecimalFormat("#.000000");
                            longitude = dFormat.format(location.getLongitude());
                            latitude = dFormat.format(location.getLatitude());
                            LogUtils.d("longitude---" + longitude + "latitude---" + latitude);
                            jsonRequest.put("longitude", longitude);// 经度
                            jsonRequest.put("latitude", latitude);// 纬度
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
                    locationWrapper.stopLocation();
                }

                @Override
                public void locationStart() {
                }

                @Override
                public void locationStop() {
                }
            });

            // Sends the login body; the success listener stores the profile and moves on, and the
            // error listener hides the progress dialog and reports a poor network.
            BrariDexVolleyApi.login(this, jsonRequest,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            LogUtils.d(response + "返回数据");
                            Gson gson = new Gson();
                            LoginResult loginResult = gson.fromJson(response.toString(), LoginResult.class);
                            String status = loginResult.getStatus();
                            try {
                                // Only status "1" counts as success. A null status, a null
                                // merchant ID or any other runtime failure inside this block lands
                                // in the catch below, which hides the progress dialog and shows a
                                // failure toast.
                                if (status.equals("1")) {
                                    HRTApplication.getInstance().setLoginResult(loginResult);
                                    SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(LoginActivity.this);

                                    // merchantID must be set before the push upload and before
                                    // upadteData, which both use it.
                                    LoginActivity.this.merchantID = HRTApplication.getInstance().getLoginResult().getMerchantID();
                                    String registrationID = JPushInterface.getRegistrationID(HRTApplication.getInstance());

                                    // The push registration ID is uploaded only when the merchant
                                    // differs from the value read under key merchantID through
                                    // getAlias; pushJPushToServer writes that key with setNewSP
                                    // once the server answers status "0", so a repeat login of the
                                    // same merchant skips the upload.
                                    if(!LoginActivity.this.merchantID.equals(SharedPreferencesUtil.getAlias(HRTApplication.getInstance(),"merchantID"))) {
                                        pushJPushToServer(registrationID);
                                    }

                                    // Compared with the merchant saved by the previous login, so
                                    // this has to run before the merchantID key is overwritten
                                    // further down. A different, non-empty previous merchant
                                    // resets get_total to 0 and clears the saved Bluetooth name
                                    // and first-connect flag; an empty stored value keeps them.
                                    String merchantID = sharedPreferencesUtil.getKey("merchantID");
                                    if (!merchantID.equals("") && !loginResult.getMerchantID().equals(merchantID)) {
                                        SharedPreferencesManager.setInt(LoginActivity.this, "get_total", 0);
                                        sharedPreferencesUtil.putKey("bluetoothName", "");
                                        sharedPreferencesUtil.putKey("is_first_connect", "");
                                    }
                                    isHui = loginResult.getIsHuiShangHu();

                                    // Maps isHuiShangHu "0" to "yes", "1" to "no" and anything
                                    // else, null included, to "error".
                                    if ("0".equals(isHui)) {
                                        SharedPreferencesUtil.getInstance(LoginActivity.this).putKey(ISHUIORDERMERCHANT, "yes");

                                    } else {
                                        if ("1".equals(isHui)) {
                                            SharedPreferencesUtil.getInstance(LoginActivity.this).putKey(ISHUIORDERMERCHANT, "no");
                                        } else {
                                            SharedPreferencesUtil.getInstance(LoginActivity.this).putKey(ISHUIORDERMERCHANT, "error");
                                        }
                                    }
                                    // Profile values go to SharedPreferencesUtil, and a subset
                                    // again to SharedUtil below, so readers of either store see
                                    // the new merchant.
                                    sharedPreferencesUtil.putKey("merchantID", loginResult.getMerchantID());
                                    sharedPreferencesUtil.putKey("merchantName", loginResult.getMerchantName());
                                    sharedPreferencesUtil.putKey("business", loginResult.getMerchantName());
                                    sharedPreferencesUtil.putKey("permissionValue", loginResult.getPermmisionValue());
                                    sharedPreferencesUtil.putKey("parentID", loginResult.getParentID());

                                    // jhmid is stored under both "jhmid" and "mid"; isHeadOffice
                                    // is also written twice with the same value.
                                    sharedPreferencesUtil.putKey("jhmid", loginResult.getJhmid());
                                    sharedPreferencesUtil.putKey("loginNumber", loginName);
                                    sharedPreferencesUtil.putKey("mid", loginResult.getJhmid());
                                    Log.i("xjz111--jhmid", loginResult.getJhmid());
                                    sharedPreferencesUtil.putKey("verify_status", loginResult.getVerifyStatus());
                                    sharedPreferencesUtil.putKey("verify_result", loginResult.getVerifyResult());
                                    sharedPreferencesUtil.putKey("agentId", loginResult.getAgentId());
                                    sharedPreferencesUtil.putKey("isJuHeMerchant", loginResult.getIsJuHeMerchant()); // 是否是聚合商户
                                    sharedPreferencesUtil.putKey("isHeadOffice", loginResult.getIsHeadOffice()); // 登陆用户是否是总部登陆
                                    sharedPreferencesUtil.putKey("isLmfHead", loginResult.getIsLmfHead());

                                    sharedPreferencesUtil.putKey("isLiMaFuMerchant", loginResult.getIsLiMaFuMerchant());
                                    SharedPreferencesUtil.getInstance(mContext).putKey("isJhMidBindTid", loginResult.getIsJhMidBindTid());
                                    Log.i("xjz111--登录界面的ID", loginResult.getIsJhMidBindTid());
                                    sharedPreferencesUtil.putKey("isHeadOffice", loginResult.getIsHeadOffice());
                                    sharedPreferencesUtil.putKey("isPartnerMer", loginResult.getIsPartnerMer());

                                    sharedPreferencesUtil.putKey("topAgentId", loginResult.getTopAgentId());
                                    sharedPreferencesUtil.putKey("topAgentName", loginResult.getTopAgentName());

                                    LogUtil.e("是否是惠买单" + loginResult.getIsLiMaFuMerchant());


                                    SharedUtil.getInstance(mContext).putString("merchantName", loginResult.getMerchantName());
                                    SharedUtil.getInstance(mContext).putString("username", loginName);
                                    SharedUtil.getInstance(mContext).putString("mid", loginResult.getJhmid());
                                    SharedUtil.getInstance(mContext).putString("agentId", loginResult.getAgentId());
                                    SharedUtil.getInstance(mContext).putString("verify_status", loginResult.getVerifyStatus());
                                    SharedUtil.getInstance(mContext).putString("verify_result", loginResult.getVerifyResult());
                                    SharedUtil.getInstance(mContext).putString("merchantID", loginResult.getMerchantID());

                                    // The push service starts only after the profile keys are
                                    // saved.
                                    startService(new Intent(LoginActivity.this, PushStartService.class));

                                    com.braridex.hyb.member.utils.Constant.refreshAgentId();

                                    // With versionStatus "1" the version check runs first, and
                                    // both of its response handlers call postData; otherwise the
                                    // menu is fetched at once. Both paths are asynchronous, so
                                    // saveLoginInfor and insertMessage below run before the next
                                    // screen opens.
                                    if ("1".equals(SharedPreferencesUtil.getInstance(LoginActivity.this).getKey("versionStatus"))) {
                                        checkUpdate();
                                    } else {
                                        postData();
                                    }
                                    // Saves the credentials to userInfo so initData can prefill
                                    // them next time.
                                    saveLoginInfor();

                                    SQLiteDatabase db;
                                    db = HRTApplication.getInstance().db;
                                    // Records the account in loginTable keyed by merchant ID for
                                    // the dropdown.
                                    insertMessage(db, loginResult.getMerchantID(), loginName, userPassword);

                                } else {
                                    // On a rejected login the dialog is hidden, the server message
                                    // appears under the account field when present and the
                                    // underline turns red; the text watcher undoes both when the
                                    // field is emptied.
                                    hideProgressDialog();
                                    String message = loginResult.getMessage();
                                    if (!TextUtils.isEmpty(message)) {
                                        mTvUserNameNotice.setText(message);
                                        mTvUserNameNotice.setVisibility(View.VISIBLE);
                                    }
                                    mLineUserName.setBackgroundColor(Color.parseColor("#f74948"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgressDialog();
                                ToastUtil.shortShow(LoginActivity.this, "登录失败");
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            ToastUtil.shortShow(LoginActivity.this, getResources().getString(R.string.poor_network));

                            // The raw error body is logged only when the server answered; a
                            // timeout or a missing connection carries no networkResponse.
                            if (error != null) {
                                NetworkResponse networkResponse = error.networkResponse;
                                if (networkResponse != null) {
                                    byte[] htmlBodyBytes = networkResponse.data;
                                    LogUtils.elcy(new String(htmlBodyBytes) + "," + error);
                                }

                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本更新
     */
    private void checkUpdate() {
        // The server is queried only when the installed version name can be read.
        String version = checkVersion();
        if (version != null) {
            queryLastApkVersion(version);
        }
    }

    /**
     * 版本检测
     */
    private String checkVersion() {
        String version;

        // Returns the installed package's versionName, or null when the lookup throws.
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the name, the password and HAD_LOGIN true to the userInfo file read by initData;
     * commit writes synchronously.
     */
    private void saveLoginInfor() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_NAME", loginName);
        editor.putString("PASSWORD", userPassword);
        editor.putBoolean("HAD_LOGIN", true);
        editor.commit();
    }

    /**
     * An existing row for the merchant ID only gets its password replaced through queryTwo;
     * otherwise a new row with uid, name and password is inserted. The lookup uses the application
     * database, and the db argument is used for the insert.
     */
    private void insertMessage(SQLiteDatabase db, String uid, String name, String pswd) {
        if (queryUid(HRTApplication.getInstance().db, uid)) {
            queryTwo(HRTApplication.getInstance().db, uid);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("uname", name);
            cv.put("upswd", pswd);
            db.insert("loginTable", null, cv);
        }
    }

    /**
     * Reads the stored password for the uid, then replaces it with the password just typed.
     */
    private void queryTwo(SQLiteDatabase db, String uid) {
        Cursor ur = db.query("loginTable", new String[]{
                        "upswd"},
                "uid=?", new String[]{
                        uid}, null, null, null);
        // When several rows match, the last one read wins; a null stored password is replaced with
        // userPassword.
        while (ur.moveToNext()) {
            userPswd = ur.getString(ur.getColumnIndex("upswd"));
            if (userPswd == null) {
                userPswd = userPassword;
            }
        }
        ur.close();
        // The row's password is overwritten with the one typed for this login, so the dropdown
        // later offers the latest password.
        upadteData(HRTApplication.getInstance().db, userPassword);
    }


    /**
     * Returns true when at least one loginTable row has this uid.
     */
    private boolean queryUid(SQLiteDatabase db, String uid) {
        boolean flag;
        Cursor cursor = db.query("loginTable",  // 表名
                null,  // 列名
                "uid=?",    // WHERE子句
                new String[]{uid}, // WHERE子句参数
                null,   // 分组方式
                null,   // HAVING条件
                null);   // 排序方式
        if (cursor.moveToFirst()) {
            // 判断游标是否为空
            flag = true;
        } else {
            flag = false;
        }
        cursor.close();
        return flag;
    }


    /**
     * 检测app版本
     *
     * @param version
     */
    private void queryLastApkVersion(final String version) {
        // Asks the version service about the newest package and calls postData afterwards in every
        // response case.
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @SuppressWarnings("deprecation")
            @Override
            public void onResponse(JSONObject response) {
                Log.i("lyj", response + "更新返回信息");
                try {
                    // Status "0" with a server apkversion higher than the installed one, as judged
                    // by compareVersion, records the update; an equal or lower version leaves the
                    // fields as they were. optString gives an empty string when isForceUpdate is
                    // missing.
                    if (response.getString("status").equals("0")) {
                        if (compareVersion(response.getString("apkversion"), version) > 0) {
                            hasNewVersion = true;
                            updateUrl = response.getString("url");
                            updateDesc = response.getString("versionDesc");
                            isForceUpdate = response.optString("isForceUpdate");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and JSON parse failure, so the login flow always
                // continues to the menu request.
                postData();
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                postData();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("agentId", "" + com.braridex.hyb.member.utils.Constant.AGENT_ID);
            jsonRequest.put("version_no", HRTApplication.versionName);
            jsonRequest.put("appType", "1");
            jsonRequest.put("os", "1");
            LogUtils.d("jsonRequest==" + jsonRequest);
            // The retry policy sets a timeout of 1,000,000 ms, about 16.7 minutes, with a maximum
            // retry count of -1 and the default backoff multiplier.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, "https://agent.example/AdminConsole/merchant/queryVersion.do", jsonRequest,
                    listener, errorlistener);
            //设置超时重传
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按段比较版本号，缺少或非数字的段按0计（启动页也用它）
     */
    public static int compareVersion(String a, String b) {
        // Example: "1.10" against "1.9" splits into 1,10 and 1,9; the second pair decides, 10 > 9,
        // so the result is 1. "2" against "2.0" pads the missing segment with 0 and returns 0.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The \d{1,9} check keeps parseInt inside int range, since the largest accepted
            // segment is 999,999,999; a longer segment, or one with a sign or a letter, counts as
            // 0, so "1.0-beta" against "1.0" returns 0. A null argument throws
            // NullPointerException at split.
            int p = i < x.length && x[i].matches("\\d{1,9}") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d{1,9}") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Fetches the employee menu for the saved login name and the agent ID, turns it into the
     * permission string and opens the main screen; the progress dialog shown here is hidden by
     * both handlers.
     */
    private void postData() {
        String loginNumber = SharedPreferencesUtil.getInstance(this).getKey("loginNumber"); // 获取到登录账号
        String agentID = String.valueOf(com.braridex.hyb.member.utils.Constant.AGENT_ID);
        //获取权限，跳转页面
        showProgressDialog(null);
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                com.braridex.hyb.utils.LogUtil.d(response + "response返回数据");
                hideProgressDialog();
                try {
                    QueryEmployeeMenu queryEmployeeMenu = gson.fromJson(response.toString(), QueryEmployeeMenu.class);
                    String status = queryEmployeeMenu.getStatus();
                    // Status "1" walks every parent entry and every child of it; a parent with no
                    // children adds nothing.
                    if ("1".equals(status)) {
                        int one = queryEmployeeMenu.getData().size();
                        for (int i = 0; i < one; i++) {
                            QueryEmployeeMenu.MyData data = queryEmployeeMenu.getData().get(i);
                            int two = data.getChildren().size();
                            for (int j = 0; j < two; j++) {
                                QueryEmployeeMenu.MyData Children = data.getChildren().get(j);
                                // Each child adds the parent text, the child text and a comma: a
                                // parent "A" with children "x" and "y" adds "Ax,Ay,". The field is
                                // not reset first, so the text is appended to whatever it already
                                // holds.
                                permission += data.getText() + Children.getText() + ",";

                                LogUtil.d("lyf---permission:" + permission);
                            }
                        }
                        SharedPreferencesUtil.getInstance(LoginActivity.this).putKey("permission", permission);
                        // isHui from the login reply picks the screen; the update bundle is
                        // attached only when versionStatus is "1", with the same keys initData
                        // reads.
                        Intent intent = new Intent(LoginActivity.this, "0".equals(isHui) ? MainActivity.class : LMFMainActivity.class);
                        if ("1".equals(SharedPreferencesUtil.getInstance(LoginActivity.this).getKey("versionStatus"))) {
                            Bundle updateInfo = new Bundle();
                            updateInfo.putBoolean("hasNewVersion", hasNewVersion);
                            updateInfo.putString("updateUrl", updateUrl);
                            updateInfo.putString("updateDesc", updateDesc);
                            updateInfo.putString("isForceUpdate", isForceUpdate);
                            intent.putExtra("updateInfo", updateInfo);

                        }
                        startActivity(intent);

                        // Finishing removes the login screen from the back stack once the main
                        // screen is started.
                        finish();
                    } else if ("3".equals(status)) {
                        // Status "3" stores "-" as the permission and opens the main screen the
                        // same way as status "1".
                        permission = "-";
                        SharedPreferencesUtil.getInstance(LoginActivity.this).putKey("permission", permission);
                        Intent intent = new Intent(LoginActivity.this, "0".equals(isHui) ? MainActivity.class : LMFMainActivity.class);
                        if ("1".equals(SharedPreferencesUtil.getInstance(LoginActivity.this).getKey("versionStatus"))) {
                            Bundle updateInfo = new Bundle();
                            updateInfo.putBoolean("hasNewVersion", hasNewVersion);
                            updateInfo.putString("updateUrl", updateUrl);
                            updateInfo.putString("updateDesc", updateDesc);
                            updateInfo.putString("isForceUpdate", isForceUpdate);
                            intent.putExtra("updateInfo", updateInfo);

                        }
                        startActivity(intent);

                        finish();
                    } else {
                        // Any other status clears the permission, shows a not-authorized toast and
                        // stays on the login screen.
                        permission = "";
                        ToastUtil.shortShow(LoginActivity.this, "您没有被授权使用此软件,请联系主账户");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                ToastUtil.shortShow(LoginActivity.this, "网络不佳");
            }
        };

        try {
            // The request body carries the saved login name and the agent ID.
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("loginName", loginNumber);
            jsonRequest.put("agentID", agentID);

            String path = "https://agent.example/AdminConsole/merEmployee/queryEmployeeMenu.do";
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps for the code login, clear, dropdown arrow, login, forgot password and
        // register views.
        switch (v.getId()) {
            case R.id.tv_code_login:
                startActivity(new Intent(this, CodeLoginActivity.class));
                break;

            case R.id.clear_input_number:
                // Clearing the account also clears the password, so a name and a password from
                // different accounts are never left paired.
                if (clear_input_number.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(etLoginNumber.getText().toString())) {
                        etLoginNumber.setText("");
                        etLoginNumber.setHint("请输入手机号");

                        etLoginPassword.setText("");
                        etLoginPassword.setHint("请输入密码");

                    }
                }
                break;
            case R.id.img_query_num:

                // Opening the list reloads it from the database, so accounts removed or added
                // since the last load show correctly.
                if (query_num) {
                    query_num = false;
                    img_query_num.setImageResource(R.drawable.account_arrow_up);
                    lv_account.setVisibility(View.VISIBLE);
                    SQLiteDatabase db = HRTApplication.getInstance().db;
                    queryList(db);
                    // Hiding the keyboard keeps the opened list from being covered.
                    InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imms.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } else {
                    query_num = true;
                    lv_account.setVisibility(View.GONE);
                    img_query_num.setImageResource(R.drawable.account_arrow_down);
                }

                break;
            case R.id.btn_login:// 登录按钮
                UmengEngine.onEvent(this, "click_login_in");
                String uName = etLoginNumber.getText().toString().trim();
                String pwd = etLoginPassword.getText().toString().trim();
                // Checks run in order and stop at the first failure: name, then an empty password,
                // then the password length.
                if (CommonMethod.isEmpty(uName)) {
                    ToastUtil.shortShow(this, getResources().getString(R.string.null_phone_number));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.shortShow(this, getResources().getString(R.string.null_pwd));
                    return;
                } else {
                    // The trimmed password must be 6 to 18 characters: 5 is rejected and 18 is
                    // accepted.
                    if (pwd.length() < 6 || pwd.length() > 18) {
                        ToastUtil.shortShow(this, getResources().getString(R.string.pwd_len_limit));
                        return;
                    }
                }
                // The dialog shown here is hidden by the login reply handlers, or later by
                // postData's handlers.
                showProgressDialog(getResources().getString(R.string.logging_in));
                userLogin();
                break;
            case R.id.tv_forget_password:// 忘记密码
                UmengEngine.onEvent(this, "click_forget_password");
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.btn_register:// 注册按钮
                Intent intent = new Intent(this, CodeRegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads every loginTable row into list_result and sets a new adapter. The size check always
     * passes, so each call hides the arrow and clears the list; the arrow reappears only after at
     * least one row is read.
     */
    private void queryList(SQLiteDatabase db) {
        LogUtils.dlyj(list_result.size() + "查询数据");
        if (list_result.size() >= 0) {
            img_query_num.setVisibility(View.GONE);
            list_result.clear();
        }
        Cursor cursor = db.query("loginTable",  // 表名
                null,  // 列名
                null,    // WHERE子句
                null, // WHERE子句参数
                null,   // 分组方式
                null,   // HAVING条件
                null);   // 排序方式
        // An empty table skips the loop, leaving the list empty and the arrow hidden.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String uname = cursor.getString(cursor.getColumnIndex("uname"));
                String upswd = cursor.getString(cursor.getColumnIndex("upswd"));

                LoginModel loginModel = new LoginModel();
                loginModel.setUid(uid);
                loginModel.setUname(uname);
                loginModel.setUpswd(upswd);
                list_result.add(loginModel);
                LogUtils.dlyj(list_result.size() + "====查询出来的数据");
                if (list_result.size() > 0) {
                    img_query_num.setVisibility(View.VISIBLE);
                } else {
                    img_query_num.setVisibility(View.GONE);
                }
                LogUtils.dlyj(list_result.size() + "查询出来的数据");
                LogUtils.dlyj(loginModel.toString());
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // This activity is passed as the adapter's third argument; it implements RemoveListner,
        // whose setRemove deletes a row.
        inputAdapter = new InputAdapter(LoginActivity.this, list_result, LoginActivity.this);
        lv_account.setAdapter(inputAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras loginName and userPassword from the starting intent override the prefill from
        // initData whenever the name is non-empty; any progress dialog left from a previous login
        // attempt is hidden.
        Intent intent = getIntent();
        String name = intent.getStringExtra("loginName");
        String passWord = intent.getStringExtra("userPassword");
        LogUtils.dlyj(name + "账号");
        if (name != null && !"".equals(name)) {
            etLoginNumber.setText(name);
            etLoginPassword.setText(passWord);
        }
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle keeps other code from reaching a destroyed screen.
        instance = null;

        // Unregisters the push callback for the merchant's alias; before any login merchantID is
        // null and a null alias is passed.
        JPushUtils.removeSetAliasAndTagsCallBack(getAlias(merchantID),null);
        this.jPushCallback = null;
    }

    @Override
    public void setRemove(int iPos, LoginModel model) {
        // Deletes the row, which also reloads the list, then empties both fields and the saved
        // userInfo credentials with HAD_LOGIN false, so the next start does not prefill the
        // removed account.
        deleteData(HRTApplication.getInstance().db, model.getUid());

        clear_input_number.setVisibility(View.INVISIBLE);
        etLoginNumber.setText("");
        etLoginNumber.setHint("请输入手机号");

        etLoginPassword.setText("");
        etLoginPassword.setHint("请输入密码");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_NAME", "");
        editor.putString("PASSWORD", "");
        editor.putBoolean("HAD_LOGIN", false);
        editor.commit();
        Log.e("lyj", model.getUid() + "===>id");
    }

    private void deleteData(SQLiteDatabase db, String time) {
        String whereClause = "uid=?";
        String[] whereArgs = {String.valueOf(time)};
        Log.e("lyj", time + "=====》id");
        // delete returns the number of removed rows, so the list is reloaded after every call,
        // including when no row matched.
        if (db.delete("loginTable", whereClause, whereArgs) != -1) {
            queryList(HRTApplication.getInstance().db);
        }
    }

    private void upadteData(SQLiteDatabase db, String psw) {
        ContentValues cv = new ContentValues();
        cv.put("upswd", psw);
        // Sets upswd on rows whose uid equals merchantID through a separate DBHelper opened and
        // closed here; merchantID must already hold the login reply's value.
        DBHelper dbHelper = new DBHelper(LoginActivity.this, "loginTable");
        SQLiteDatabase sb = dbHelper.getWritableDatabase();
        sb.update("loginTable", cv, "uid=?", new String[]{merchantID});
        dbHelper.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fills the name and the stored password of the tapped row, or clears the password when
        // none was saved, then closes the list with query_num true so the next arrow tap reopens
        // it.
        String name = inputAdapter.list_msg.get(position).getUname();
        String pswd = inputAdapter.list_msg.get(position).getUpswd();
        lv_account.setVisibility(View.GONE);
        etLoginNumber.setText(name);
        if (pswd != null && !"".equals(pswd)) {
            etLoginPassword.setText(pswd);
        } else {
            etLoginPassword.setText("");
        }

        query_num = true;
        lv_account.setVisibility(View.GONE);
        img_query_num.setImageResource(R.drawable.account_arrow_down);
        LogUtils.dlyj(name + "切换账号");
    }

    /**
     * Shows a non-cancelable dialog from login_dialog with the MyDialogs style; it is opened after
     * a forced update hands off the download URL.
     */
    public void LoginDialog() {
        View view = getLayoutInflater().inflate(R.layout.login_dialog, null);
        Dialog dialog = new Dialog(this, R.style.MyDialogs);
        dialog.setContentView(view);
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * 极光推送,上传服务器
     */
    private void pushJPushToServer(String registrationId) {
        // The body carries the app type, the registration ID as device token, the OS type and the
        // merchant ID as user ID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(APP_TYPE,"1");
            jsonObject.put(DEVICE_TOKEN,registrationId);
            jsonObject.put(OS_TYPE,"0");
            jsonObject.put(USERID,merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.pushJPushToServer(HRTApplication.getInstance(),jsonObject,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only status "0" records the merchant under merchantID; failures and error
                    // replies change nothing, so the next login of the same merchant uploads
                    // again.
                    if ("0".equals(jsonObject.getString("status"))) {
                        SharedPreferencesUtil.setNewSP(HRTApplication.getInstance(), "merchantID", LoginActivity.this.merchantID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
