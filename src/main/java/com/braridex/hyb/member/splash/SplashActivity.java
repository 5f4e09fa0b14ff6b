/*
 * Runs the launch screen: it picks a cached advertisement image to show, runs a skip countdown,
 * and then sends the user to the guide, login or main screen, based on stored first-run and
 * merchant flags. getAnimImage reads the cached ad list and either schedules a direct jump or
 * loads an image, while getOpenAnimation refreshes that cache from the server for the next launch.
 * Navigation goes through mHandler messages, which read the shared flags isFirstIn, isGoAnim,
 * isClick and flag. On each resume, init rereads those flags and starts a version query. The
 * query's results (hasNewVersion, updateUrl, updateDesc, isForceUpdate) are packed into the
 * bundles that goHome, goGuide and goMain pass on. A login path (userLogin, postData) stores the
 * merchant profile and permissions in preferences before routing to the main screen.
 */
package com.braridex.hyb.member.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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
import com.braridex.hyb.engine.PushStartService;
import com.braridex.hyb.member.activity.LoginActivity;
import com.braridex.hyb.member.model.LoginResult;
import com.braridex.hyb.member.model.OpenAnimResult;
import com.braridex.hyb.member.model.QueryEmployeeMenu;
import com.braridex.hyb.member.model.User;
import com.braridex.hyb.member.service.UpdatePicService;
import com.braridex.hyb.member.service.VMForegroundService;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.reconciliation.view.SharedPreferencesManager;
import com.braridex.hyb.utils.ButtonUtils;
import com.braridex.hyb.utils.ClickSleep;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler, the click listeners, the Glide callback and the network callbacks all read and
 * write the instance fields below, and they all run on the main thread, apart from the countdown
 * thread, which only posts messages.
 */
public class SplashActivity extends BaseActivity
{
    private static final long SPLASH_DELAY_MILLIS = 5 * 1000;// 闪屏页面显示的时长
    /**
     * Starts as true and is replaced in onCreate and in init from the "isFirstIn" key of the
     * first_pref preferences. A missing key also means true.
     */
    boolean isFirstIn = true;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_MAIN = 1002;
    private static final int GO_HOME_QUICK = 1003;
    private SharedPreferences sp;
    private String VERSION;
    /**
     * Cleared in onDestroy, so that messages still queued after the activity is gone are ignored
     * by handleMessage.
     */
    private boolean flag = true;
    /**
     * Accumulates the permission string built in postData. The success branch appends to it and
     * never resets it first.
     */
    private String permission = "";
    /**
     * The login and permission callbacks subtract startTime from endTime to shorten their
     * navigation delay.
     */
    private Long startTime;
    private Long endTime;
    private static final int JPUSH_ORDER = 4096;
    private static final String USERID = "userId";
    private static final String OS_TYPE = "osType";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String APP_TYPE = "appType";
    private static final String ISHUIORDERMERCHANT = "isHuiOrderMerchant";
    /**
     * 根据消息类型跳转到对应页面
     */
    private Handler mHandler = new Handler() {
        // Dispatches on msg.what: GO_MAIN, GO_HOME and GO_GUIDE open the next screen, 0 is a
        // countdown tick, and GO_HOME_QUICK opens the main screen with auto-login. Any other code,
        // such as JPUSH_ORDER, only reaches super.handleMessage.
        @Override
        public void handleMessage(Message msg) {
            // After onDestroy sets flag to false, every message skips the switch, so no screen is
            // started from a destroyed activity.
            if(flag){
                switch (msg.what)
                {
                    case GO_MAIN:
                        // When the user has opened the ad page, the timed jump is replaced by
                        // hiding the progress dialog, so the splash screen stays put behind the
                        // ad. The GO_HOME and GO_GUIDE cases below work the same way.
                        if(isGoAnim){
                            hideProgressDialog();
                        }else{

                            goMain();
                        }

                        break;
                    case GO_HOME:
                        if(isGoAnim){
                            hideProgressDialog();
                        }else{

                            goHome();
                        }
                        break;
                    case GO_GUIDE:
                        if(isGoAnim){
                            hideProgressDialog();
                        }else{

                            goGuide();
                        }
                        break;
                    //倒计时
                    case 0:
                        // Countdown ticks come from the thread started in getAnimImage with what
                        // left at 0 and arg1 counting 5 down to 0, so the label reads "跳过 (5)秒"
                        // through "跳过 (0)秒", one per second.
                        tv_time.setText("跳过 ("+msg.arg1+")秒");
                        tv_time.setClickable(true);
                        // The decision is made on the tick with arg1 1, about four seconds after
                        // the image appeared, not on the final 0 tick.
                        if(msg.arg1==1){
                            if(!isFirstIn){

                                String merchantId = SharedPreferencesUtil.getInstance(SplashActivity.this).getKey("merchantID");
                                // A returning user is only moved on if they neither opened the ad
                                // nor tapped skip, because both of those paths navigate by
                                // themselves. With no stored merchantID the user goes to login,
                                // otherwise straight to the auto-login main screen.
                                if(!isGoAnim && !isClick){

                                    if(TextUtils.isEmpty(merchantId)){
                                        mHandler.sendEmptyMessageDelayed(GO_HOME,0);
                                    }
                                    else{
                                        Log.i("xjz","Handler跳转到主页");
                                        Intent intent  = new Intent(SplashActivity.this, autoLoginMain(SplashActivity.this));
                                        intent.putExtra("isAutoLogin",true);
                                        startActivity(intent);
                                    }
                                }
                            }else{
                                // On the first run, the skip label is hidden and the guide opens
                                // SPLASH_DELAY_MILLIS (5000 ms) later, unless skip was already
                                // tapped.
                                if(!isClick){

                                    tv_time.setVisibility(View.GONE);
                                    mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                                }
                            }
                        }

                        break;
                    // Queued by getAnimImage when there is no cached ad and a merchantID is
                    // stored. It opens the screen chosen by autoLoginMain without any update
                    // bundle.
                    case GO_HOME_QUICK:
                        Log.i("xjz","自动跳转到主页面");
                        Intent intent  = new Intent(SplashActivity.this, autoLoginMain(SplashActivity.this));
                        intent.putExtra("isAutoLogin",true);
                        startActivity(intent);
                        break;
                }
            }
            // Runs for every message, including those ignored once flag is false.
            super.handleMessage(msg);
        }
    };
    private String merchantID = null;
    /**
     * True once the ad page has been opened from this screen, or when the "isGoAnim" value stored
     * through SharedUtil is true. It turns pending GO_* messages into hideProgressDialog calls.
     */
    private boolean isGoAnim = false;
    private boolean hasNewVersion = false;
    private String imageStr;
    private ImageView iv_open_anim;
    private String imgUrl;
    private String linkUrl;
    /**
     * Set by the skip label so that the countdown's arg1 == 1 branch does not navigate a second
     * time.
     */
    private boolean isClick = false;
    TextView tv_time;
    private ClickSleep clickSleep;
    private int limit_time = 3;

    /**
     * Sets up the window and views, then reads the first-run and ad flags before getAnimImage,
     * which depends on both. Navigation starts from getAnimImage's scheduled messages, not from
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Clears the stored "flag" key on every launch.
        SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("flag", "");
        setTheme(R.style.AppTheme);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Starts VMForegroundService on each creation of the splash screen.
        Intent startIntent = new Intent(getApplicationContext(), VMForegroundService.class);
        startService(startIntent);
        setContentView(R.layout.splash);
        //设置状态栏色值
        HybUtils.changeStatusBar(this, true);

        // Set here so that queryLastApkVersion, which runs later from onResume, sends appType "1"
        // when AGENT_ID is 0.
        Constant.changed = 1;
        iv_open_anim = (ImageView) findViewById(R.id.iv_open_anim);
        tv_time = (TextView) findViewById(R.id.tv_time);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences share =  getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        //拿到isFirstIn判断是否第一次进入
        isFirstIn = share.getBoolean("isFirstIn", true);
        //拿到isGoAnim判断用户是否跳转到广告页
        isGoAnim = SharedUtil.getInstance(this).getBoolean("isGoAnim",false);
        // Must run after tv_time is bound and isFirstIn is read, because it hides the skip label
        // and picks the first-run route.
        getAnimImage();
        clickSleep = new ClickSleep();
        // If ButtonUtils.isFastDoubleClick returns true here, onCreate returns before either click
        // listener is attached.
        if(ButtonUtils.isFastDoubleClick(R.id.iv_open_anim)){
                Log.i("xjz111", "快速点击了");
            return;
        }else{
            iv_open_anim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad page opens only when a cached ad list exists and clickSleep is not
                    // running. runWithTime(2000L) below is started after each launch, and isRuning
                    // gates taps while it runs.
                    if(!clickSleep.isRuning()&&!imageStr.equals("")){
                        isGoAnim = true;
                        Log.i("xjz", "跳转到广告页面");
                        Intent intent = new Intent(SplashActivity.this, OpenAnimActivity.class);
                        intent.putExtra("linkUrl", linkUrl);
                        // Passes the stored auto-login flag, which saveLoginInfor sets to true
                        // after a successful login.
                        intent.putExtra("isLogin", sp.getBoolean("ISAUTO_LOGIN", false));
                        startActivity(intent);
                        clickSleep.runWithTime(2000L);
                    }
                }
            });

            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the click first stops the countdown's arg1 == 1 branch and the Glide
                    // callback's countdown from navigating again.
                    isClick = true;
                    if(!isFirstIn){
                        String merchantId = SharedPreferencesUtil.getInstance(SplashActivity.this).getKey("merchantID");
                        if(TextUtils.isEmpty(merchantId)){
                            mHandler.sendEmptyMessageDelayed(GO_HOME,0);
                        }
                        else{
                            Log.i("xjz","点击跳过跳转到主页面");
                            Intent intent  = new Intent(SplashActivity.this, autoLoginMain(SplashActivity.this));
                            intent.putExtra("isAutoLogin",true);
                            startActivity(intent);
                        }
                    }else{
                        // First-run users tapping skip reach the guide 3000 ms later, which is
                        // shorter than the 5000 ms used by the timed path.
                        mHandler.sendEmptyMessageDelayed(GO_GUIDE, 3000);
                    }
                }
            });
        }
    }
    //从缓存中获取图片进行显示
    public void getAnimImage() {
        // Chooses between two start paths. With no cached ad list, it requests one and schedules
        // navigation directly. With a cached list, it shows a random image and lets the countdown
        // drive navigation.
        Log.i("xjz", "");
        imageStr = SharedUtil.getInstance(this).getString("jsonList");
        Gson gson = new Gson();
        // An empty string and the literal text "null" both count as an empty cache.
        if (imageStr.equals("") || imageStr==null || imageStr.equals("null")) {
            getOpenAnimation();
            // A returning user without a stored merchantID goes to login at once. With a
            // merchantID, GO_HOME_QUICK opens the main screen after 3000 ms.
            if(!isFirstIn){
                Log.i("xjz","不是第一次登录");
                String merchantId =  SharedPreferencesUtil.getInstance(this).getKey("merchantID");
                if(TextUtils.isEmpty(merchantId)){
                    Log.i("xjz", "没有商户ID跳转到登录页");
                    mHandler.sendEmptyMessageDelayed(GO_HOME,0);
                }else {
                    mHandler.sendEmptyMessageDelayed(GO_HOME_QUICK,3000);
                }

            }else{
                Log.i("xjz","是第一次登录");
                tv_time.setVisibility(View.GONE);
                // The skip label stays hidden on a first run with no ad, and the guide opens after
                // 5000 ms.
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS );

            }

        } else {
            tv_time.setVisibility(View.GONE);
            // The cache holds the JSON array that getOpenAnimation serialized from the server's
            // data list, so it parses straight back into OpenImage objects.
            List<OpenAnimResult.OpenImage> imageList = gson.fromJson(imageStr, new TypeToken<List<OpenAnimResult.OpenImage>>() {
            }.getType());
            // The result is a uniform index from 0 to size - 1. For example, with 3 images and
            // Math.random() returning 0.7, the product is 2.1, which gives index 2. An empty list
            // would make get(index) throw.
            int index = (int) (0 + Math.random() * (imageList.size()));
            imgUrl = imageList.get(index).getAd_img_url();
            linkUrl = imageList.get(index).getAd_link_url();

            // The skip label and the countdown only start once Glide delivers the image, so a slow
            // load also delays navigation. The placeholder shows until then.
            Glide.with(SplashActivity.this)
                    .load(imgUrl)
                    .placeholder(R.drawable.open_img)
                    .into(new GlideDrawableImageViewTarget(iv_open_anim) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            tv_time.setVisibility(View.VISIBLE);
                            // Refreshes the cache in the background, so a changed ad list takes
                            // effect on the next launch.
                            getOpenAnimation();
                            // The countdown thread posts six messages, with arg1 going from 5 to
                            // 0, one second apart. The handler does the UI work, because this
                            // thread must not touch views.
                            if(!isClick){

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 5; i >= 0; i--) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.arg1 = i;
                                            mHandler.sendMessage(msg);
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                    });
        }

    }
    //从服务器下载图片
    public void getOpenAnimation() {

        // Requests the ad list with "type" "1" and compares the reply with imageStr, so it has to
        // run after getAnimImage has read the cache.
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("lyj", jsonObject + "更新返回信息");
                Gson gson = new Gson();
                if (jsonObject != null) {
                    OpenAnimResult result = gson.fromJson(jsonObject.toString(), OpenAnimResult.class);
                    if (result == null)
                        return;
                    // Only status "0" with a non-empty data list is used. Any other reply leaves
                    // the cache as it is.
                    if (result.getStatus().equals("0")) {
                        Gson json = new Gson();
                        if(result.getData()!=null && result.getData().size()>0){
                            String newStr = json.toJson(result.getData());
                            // The reply is compared as a string with the serialized data, so a
                            // reordered list counts as changed and is cached again.
                            if (imageStr.equals(newStr)) {
                                Log.i("xjz", "图片一致，无须重新缓存");
                            } else {
                                // When there was no cache, a random image and link are picked from
                                // the new list for this session, using the same index formula as
                                // getAnimImage.
                                if("".equals(imageStr)){
                                    int index = (int) (0 + Math.random() * (result.getData().size()));
                                    imgUrl = result.getData().get(index).getAd_img_url();
                                    linkUrl = result.getData().get(index).getAd_link_url();
                                }
                                // Stored under "jsonList", the key getAnimImage reads on the next
                                // launch.
                                SharedUtil.getInstance(SplashActivity.this).putString("jsonList", newStr);
                            }
                        }
                    }
                }
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("xjz111", "aaa");
                // On a request failure during the first run, the guide is still opened after 5000
                // ms, so that the user is not left on the splash screen.
                if(isFirstIn){
                    mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                }
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("type", "1");
            VolleySingleton.getInstance(this).addRequestWithHeader(listener, errorlistener, jsonRequest,
                    "https://agent.merchant-console.example/AdminConsole/phoneAd/queryAdUrl.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts UpdatePicService only on API level 21 and below. Newer devices skip it.
     */
    private void updateResourceToLocal() {
        if(Build.VERSION.SDK_INT <= 21){
            Intent intent = new Intent(this, UpdatePicService.class);
            startService(intent);
        }
    }

    /**
     * init runs on every resume, including a return from the ad page, so the flags are reread and
     * a new version query is sent each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();

    }

    /**
     * 初始化操作，包括查询版本更新
     */
    private void init() {
        // 读取SharedPreferences中记录的是否首次进入
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        // This replaces the in-memory isGoAnim, including the true value the ad click set, with
        // whatever SharedUtil stores.
        isGoAnim = SharedUtil.getInstance(this).getBoolean("isGoAnim",false);
        VERSION = android.os.Build.VERSION.RELEASE;
        // Application-wide initialization is repeated on each resume.
        HRTApplication.getInstance().init();
        // 检查版本更新
        checkUpdate();
    }


    /**
     * 登陆页面
     */
    private void goHome() {
        // Opens the login screen with the update info gathered so far. The "updateInfo" bundle
        // only carries the server's values if queryLastApkVersion answered before this call.
        // Otherwise hasNewVersion is false and the strings are null.
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasNewVersion", hasNewVersion);
        bundle.putString("updateUrl", updateUrl);
        bundle.putString("updateDesc", updateDesc);
        bundle.putString("isForceUpdate", isForceUpdate);
        intent.putExtra("updateInfo", bundle);
        startActivity(intent);
    }

    /**
     * 引导页面
     */
    private void goGuide() {
        // Same bundle as goHome, sent to the guide screen instead.
        Intent i = new Intent(SplashActivity.this, GuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasNewVersion", hasNewVersion);
        bundle.putString("updateUrl", updateUrl);
        bundle.putString("updateDesc", updateDesc);
        bundle.putString("isForceUpdate", isForceUpdate);
        i.putExtra("updateInfo", bundle);
        SplashActivity.this.startActivity(i);
    }

    /**
     * 主页面
     */
    private void goMain() {
        // Only navigates when the stored merchant type is "yes" or "no". The value "error", or a
        // missing value, leaves the user on the splash screen.
        String isHuiShangHu = SharedPreferencesUtil.getInstance(this).getKey(ISHUIORDERMERCHANT);
        if("no".equals(isHuiShangHu) || "yes".equals(isHuiShangHu)){
            Intent i = new Intent(SplashActivity.this, autoLoginMain(this));
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasNewVersion", hasNewVersion);
            bundle.putString("updateUrl", updateUrl);
            bundle.putString("updateDesc", updateDesc);
            bundle.putString("isForceUpdate", isForceUpdate);
            i.putExtra("updateInfo", bundle);
            SplashActivity.this.startActivity(i);
        }
    }

    /**
     * 自动登录进入的主页: 汇商户进入 MainActivity, 其余进入 LMFMainActivity
     */
    static Class<?> autoLoginMain(Context context) {
        // Only "yes" selects MainActivity. Any other stored value, including null, selects
        // LMFMainActivity.
        return "yes".equals(SharedPreferencesUtil.getInstance(context).getKey(ISHUIORDERMERCHANT)) ? MainActivity.class : LMFMainActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once flag is false, handleMessage ignores pending countdown ticks and delayed GO_*
        // messages.
        this.flag = false;
    }

    /**
     * 版本更新部分属性及函数
     */
    private String updateUrl;
    private String updateDesc;
    private String isForceUpdate;

    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        // The server query is skipped when the installed version name cannot be read.
        String version = checkVersion();

        if (version != null) {
            queryLastApkVersion(version);
        }
    }

    /**
     * 获取当前应用版本号
     */
    private String checkVersion() {
        // Returns the versionName of this package, or null if the package lookup throws.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            return pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从服务器获取新的版本信息
     */
    private void queryLastApkVersion(final String version) {
        // Sends the installed version to the server and keeps the update details for the next
        // screen. It also records "versionStatus" as "0" when the reply is usable, or "1" on a
        // parse or network error.
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("lyj", jsonObject + "更新返回信息");
                try {
                    if (jsonObject.getString("status").equals("0")) {
                        SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("versionStatus", "0");

                        // Update info is only set when compareVersion rates the server's
                        // apkversion above the local one, meaning it returns a positive value.
                        // Otherwise hasNewVersion stays false.
                        if (LoginActivity.compareVersion(jsonObject.getString("apkversion"), version) > 0) {

                            hasNewVersion = true;
                            updateUrl = jsonObject.getString("url");
                            updateDesc = jsonObject.getString("versionDesc");
                            // optString returns an empty string instead of throwing when
                            // "isForceUpdate" is absent, while the getString calls above throw and
                            // land in the catch.
                            isForceUpdate = jsonObject.optString("isForceUpdate");
                        }
                    }
                } catch (JSONException e) {
                    // A reply missing "status", "apkversion", "url" or "versionDesc" is treated
                    // like a network failure.
                    SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("versionStatus", "1");
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("versionStatus", "1");
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            jsonRequest.put("version_no", HRTApplication.getInstance().versionName);
            // appType is only sent for AGENT_ID 0. It is "0" or "1" according to Constant.changed,
            // and any other value sends no appType.
            if (Constant.AGENT_ID == 0) {
                if (Constant.changed == 0)
                    jsonRequest.put("appType", "0");
                else if (Constant.changed == 1)
                    jsonRequest.put("appType", "1");
            }
            jsonRequest.put("os", "1");
            LogUtils.d("jsonRequest==" + jsonRequest);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://agent.merchant-console.example/AdminConsole/merchant/queryVersion.do", jsonRequest, listener,
                    errorlistener);
            // A 1,000,000 ms timeout (about 16.7 minutes) with a negative retry count, so Volley
            // makes a single attempt and never retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    1000000,
                    -1, 1.0f));
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String loginName;
    private String userPassword;

    private String longitude;
    private String latitude;

    /**
     * 发送登录请求
     */
    private void userLogin(final String loginName, final String userPassword) {

        // Builds the login body from a User object and adds device and location fields. It then
        // calls the login API, and on success stores the merchant profile and continues through
        // postData.
        User user = new User();
        user.loginName = loginName;
        user.userPassword = userPassword;
        // A fresh random token is saved on every login attempt.
        final String token = CommonUtil.getUUID();
        SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("token", token);
        Gson gson = new Gson();
        String weatherUrl = gson.toJson(user);
        try {
            final JSONObject jsonRequest = new JSONObject(weatherUrl);
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            jsonRequest.put("versionNo", HRTApplication.versionName);
            jsonRequest.put("channel", "android" + VERSION);
            final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = tm.getDeviceId();
            String androidId = "";
            // Falls back to the Settings "android_id" value when the telephony device id is null
            // or empty.
            if (tmDevice == null || "".equals(tmDevice)) {
                androidId = Settings.System.getString(this.getContentResolver(), "android_id");
            } else {
                androidId = tmDevice;
            }
            jsonRequest.put("deviceId", androidId);
            jsonRequest.put("model", android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);
            // Location fields are added to jsonRequest in locationFinish, but the login call below
            // is made right after the listener is registered, without waiting for it.
            final LocationWrapper locationWrapper = GaodeLocation.getSingleton(this);
            locationWrapper.startLocation();
            locationWrapper.setOnLocationFinishListener(new GaodeLocation.OnLocationFinish() {
                @Override
                public void locationStart() {

                }

                @Override
                public void locationFinish(LocationInfo location) {

                    // A latitude of exactly 0 is treated as no fix, and empty strings and zero
                    // coordinates are sent instead.
                    if (location.getLatitude() != 0) {
                        try {
                            jsonRequest.put("city", location.getCity());
                            jsonRequest.put("address", location.getAddress());
                            jsonRequest.put("country", location.getCountry());
                            jsonRequest.put("district", location.getDistrict());
                            jsonRequest.put("street", location.getStreet());
                            // Coordinates are formatted with six decimals. For example, 121.4737
                            // becomes "121.473700".
                            DecimalFormat dFormat = new DecimalFormat("#.000000");
                            longitude = dFormat.format(location.getLongitude());
                            latitude = dFormat.format(location.getLatitude());
                            LogUtils.d("longitude---" + longitude + "latitude---" + latitude);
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
                            // The no-fix branch sends the numbers 0, while the fix branch sends
                            // formatted strings.
                            jsonRequest.put("longitude", 0);
                            jsonRequest.put("latitude", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    locationWrapper.stopLocation();
                }

                @Override
                public void locationStop() {

                }
            });

            // The reply is parsed as a LoginResult, and only status "1" counts as success. Any
            // exception inside is caught and printed, so the user stays on the splash screen.
            BrariDexVolleyApi.login(SplashActivity.this, jsonRequest, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.dlyj(response + "返回数据");
                    Gson gson = new Gson();
                    final LoginResult loginResult = gson.fromJson(response.toString(), LoginResult.class);
                    String status = loginResult.getStatus();
                    try {

                        // The steps in this branch run in order. Profile keys are written before
                        // Constant.refreshAgentId, and postData runs last, because it reads the
                        // "loginNumber" key written here.
                        if (status.equals("1")) {

                            // 登陆成功 更新SharedPreferences文件
                            HRTApplication.getInstance().setLoginResult(loginResult);
                            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(SplashActivity.this);
                            // This reads the merchantID stored before this login, not the one just
                            // returned. The push registration and alias checks therefore use the
                            // previous merchant.
                            merchantID = SharedPreferencesUtil.getInstance(SplashActivity.this).getKey("merchantID");
                            String jpushId = JPushInterface.getRegistrationID(HRTApplication.getInstance());
                            // The JPush id is uploaded only when the stored merchantID differs
                            // from the one recorded through SharedPreferencesUtil.getAlias.
                            if(!merchantID.equals(SharedPreferencesUtil.getAlias(HRTApplication.getInstance(),"merchantID"))){
                                pushJPushToServer(jpushId);
                            }
                            // The alias is the merchant id with hyphens removed. A JPUSH_ORDER
                            // message is queued when it differs from the stored alias.
                            if (!getAlias(merchantID).equals(SharedPreferencesUtil.getAlias(HRTApplication.getInstance(),"alias"))) {
                                mHandler.sendMessage(mHandler.obtainMessage(JPUSH_ORDER));
                                }
                            String id = sharedPreferencesUtil.getKey("merchantID");
                            // When the stored merchant differs from the one returned, the cached
                            // "get_total" count and the Bluetooth keys are reset, so data from the
                            // old merchant is not reused.
                            if (!id.equals("")) {
                                if (!loginResult.getMerchantID().equals(id)) {
                                    //使预先的数据失效
                                    SharedPreferencesManager.setInt(SplashActivity.this,"get_total",0);
                                    //清除蓝牙信息；
                                    sharedPreferencesUtil.putKey("bluetoothName","");
                                    sharedPreferencesUtil.putKey("is_first_connect","");
                                }
                            }
                            String isHuiShangHu = loginResult.getIsHuiShangHu();
                            // Maps the server code to the stored flag read by goMain and
                            // autoLoginMain: "0" becomes "yes", "1" becomes "no", and anything
                            // else becomes "error". With "error", goMain does not navigate.
                            if("0".equals(isHuiShangHu)){
                                SharedPreferencesUtil.getInstance(SplashActivity.this).putKey(ISHUIORDERMERCHANT,"yes");
                            }else if("1".equals(isHuiShangHu)){
                                SharedPreferencesUtil.getInstance(SplashActivity.this).putKey(ISHUIORDERMERCHANT,"no");
                            }else{
                                SharedPreferencesUtil.getInstance(SplashActivity.this).putKey(ISHUIORDERMERCHANT,"error");
                            }
                            sharedPreferencesUtil.putKey("merchantID", loginResult.getMerchantID());
                            sharedPreferencesUtil.putKey("merchantName", loginResult.getMerchantName());// 商户名称用于首页显示
                            sharedPreferencesUtil.putKey("business", loginResult.getMerchantName());
                            sharedPreferencesUtil.putKey("permissionValue", loginResult.getPermmisionValue());
                            sharedPreferencesUtil.putKey("parentID", loginResult.getParentID());
                            sharedPreferencesUtil.putKey("loginNumber", loginName);
                            sharedPreferencesUtil.putKey("mid", loginResult.getJhmid());
                            sharedPreferencesUtil.putKey("verify_status", loginResult.getVerifyStatus());
                            sharedPreferencesUtil.putKey("verify_result", loginResult.getVerifyResult());
                            /**
                             * 更新商户中心信息
                             */
                            sharedPreferencesUtil.putKey("agentId", loginResult.getAgentId());
                            sharedPreferencesUtil.putKey("isLiMaFuMerchant", loginResult.getIsLiMaFuMerchant());
                            SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("isJhMidBindTid", loginResult.getIsJhMidBindTid());
                            sharedPreferencesUtil.putKey("isHeadOffice", loginResult.getIsHeadOffice());
                            SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("JhMidBindTid", "0");
                            sharedPreferencesUtil.putKey("isPartnerMer", loginResult.getIsPartnerMer());
                            sharedPreferencesUtil.putKey("topAgentId", loginResult.getTopAgentId());
                            sharedPreferencesUtil.putKey("topAgentName", loginResult.getTopAgentName());
                            // Runs after "agentId" is written, so Constant picks up the new agent.
                            Constant.refreshAgentId();


                            SharedUtil.getInstance(SplashActivity.this).putString("merchantName", loginResult.getMerchantName());
                            SharedUtil.getInstance(SplashActivity.this).putString("username", loginName);
                            SharedUtil.getInstance(SplashActivity.this).putString("mid", loginResult.getJhmid());

                            SharedUtil.getInstance(SplashActivity.this).putString("agentId", loginResult.getAgentId());
                            SharedUtil.getInstance(SplashActivity.this).putString("verify_status", loginResult.getVerifyStatus());
                            SharedUtil.getInstance(SplashActivity.this).putString("verify_result", loginResult.getVerifyResult());
                            SharedUtil.getInstance(SplashActivity.this).putString("merchantID", loginResult.getMerchantID());
                            // After the push service starts, postData fetches the permissions and
                            // decides the next screen, and then the credentials are saved.
                            startService(new Intent(SplashActivity.this, PushStartService.class));
                            postData();
                            saveLoginInfor(loginName, userPassword);
                        } else {
                            String message = loginResult.getMessage();
                            if (message == null)
                                message = "";
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            // The delay is the elapsed time since startTime, set to 0 once it
                            // passes SPLASH_DELAY_MILLIS. For example, 1200 ms elapsed gives a
                            // 1200 ms delay, and 6000 ms gives 0.
                            endTime = System.currentTimeMillis();
                            long subTimes = endTime - startTime;
                            if(subTimes > SPLASH_DELAY_MILLIS){
                                subTimes = 0;
                            }
                            // On a failed login, the user is sent to the login screen through
                            // GO_HOME.
                            mHandler.sendEmptyMessageDelayed(GO_HOME, subTimes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the login screen is opened directly, not through the
                    // handler, so the flag and isGoAnim checks do not apply.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    if (null != error) {
                        NetworkResponse response = error.networkResponse;
                        if (null != response) {
                            byte[] htmlBodyBytes = response.data;
                            LogUtils.elcy(new String(htmlBodyBytes) + "," + error);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //将jpushId提交服务器
    private void pushJPushToServer(final String jpushId) {
        // Sends the push registration id for the current merchantID. If the JSON puts fail, the
        // request is still sent with whatever was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(APP_TYPE, "1");
            jsonObject.put(DEVICE_TOKEN, jpushId);//jpushid
            jsonObject.put(OS_TYPE, "0");
            jsonObject.put(USERID, merchantID);//商户id
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BrariDexVolleyApi.pushJPushToServer(HRTApplication.getInstance(), jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if("0".equals(jsonObject.getString("status"))){
                        // Records the merchant the id was uploaded for, so that a later login of
                        // the same merchant can skip the upload. A failed request is ignored.
                        SharedPreferencesUtil.setNewSP(HRTApplication.getInstance(), "merchantID", merchantID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //上传服务器失败，无妨
            }
        });
    }

    /**
     * 去除商户号中的“-”作为别名
     */
    private String getAlias(String merchantID) {
        // For example, "12-34-5" becomes "12345". A null id is returned as null.
        String alias = merchantID;
        if (merchantID != null) {
            alias = merchantID.replace("-", "");
        }
        return alias;
    }

    //查询员工权限
    private void postData() {
        // Requests the employee menu for the stored login number and agent, turns it into a
        // permission string, and routes the user. Status "1" and status "3" go to the main screen,
        // and any other status or a network error goes to login.
        String loginNumber = SharedPreferencesUtil.getInstance(SplashActivity.this).getKey("loginNumber");
        String agentID = String.valueOf(Constant.AGENT_ID);
        VolleySingleton.getInstance(SplashActivity.this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    QueryEmployeeMenu queryEmployeeMenu = gson.fromJson(response.toString(), QueryEmployeeMenu.class);
                    String status = queryEmployeeMenu.getStatus();
                    // Each parent menu item's text is joined with each child item's text. For
                    // example, parent "A" with children "x" and "y" adds "Ax,Ay,". A null data or
                    // children list would throw a NullPointerException, which the catch clauses do
                    // not handle.
                    if ("1".equals(status)) {
                        int one = queryEmployeeMenu.getData().size();

                        for (int i = 0; i < one; i++) {
                            QueryEmployeeMenu.MyData myData = queryEmployeeMenu.getData().get(i);

                            int two = myData.getChildren().size();

                            for (int j = 0; j < two; j++) {
                                QueryEmployeeMenu.MyData myData2 = myData.getChildren().get(j);
                                LogUtils.d("myData.getText()==" + myData.getText());
                                permission += myData.getText() + myData2.getText() + ",";
                            }
                        }
                        LogUtils.d("permission==" + permission);
                        SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("permission", permission);
                        endTime = System.currentTimeMillis();
                        long subTimes = endTime - startTime;
                        // Here the delay is the elapsed time since startTime, set to 0 once it
                        // passes 3000 ms, not SPLASH_DELAY_MILLIS. For example, 800 ms elapsed
                        // gives an 800 ms delay.
                        if(subTimes > 3000){
                            subTimes = 0;
                        }
                        mHandler.sendEmptyMessageDelayed(GO_MAIN,subTimes);
                        Log.i("xjz", "111main");
                    } else if ("3".equals(status)) {
                        // Status "3" stores "-" as the permission value, and then routes to the
                        // main screen like status "1".
                        permission = "-";
                        LogUtils.d("permission==" + permission);
                        SharedPreferencesUtil.getInstance(SplashActivity.this).putKey("permission", permission);
                        endTime = System.currentTimeMillis();
                        long subTimes = endTime - startTime;
                        if(subTimes > 3000){
                            subTimes = 0;
                        }
                        mHandler.sendEmptyMessageDelayed(GO_MAIN,subTimes);
                        Log.i("xjz", "222main");
                    } else {
                        // Any other status clears the permission field without writing it to
                        // preferences, shows the no-authorization toast and routes to login.
                        permission = "";
                        ToastUtil.shortShow(getApplicationContext(), "您没有被授权使用此软件,请联系主账户");
                        endTime = System.currentTimeMillis();
                        long subTimes = endTime - startTime;
                        if(subTimes > 3000){
                            subTimes = 0;
                        }
                        mHandler.sendEmptyMessageDelayed(GO_HOME,subTimes);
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
            public void onErrorResponse(VolleyError error) {
                ToastUtil.shortShow(getApplicationContext(), "网络不佳");
                // A network failure also goes to login, using the same delay rule of the elapsed
                // time, set to 0 above 3000 ms.
                endTime = System.currentTimeMillis();
                long subTimes = endTime - startTime;
                if(subTimes > 3000){
                    subTimes = 0;
                }
                mHandler.sendEmptyMessageDelayed(GO_HOME,subTimes);
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("loginName", loginNumber);
            jsonRequest.put("agentID", agentID);
            VolleySingleton.getInstance(SplashActivity.this).addJsonObjectRequest(listener, errorListener, jsonRequest,
                    "https://agent.merchant-console.example/AdminConsole/merEmployee/queryEmployeeMenu.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存登录信息
     */
    private void saveLoginInfor(String userName, String password) {
        // Writes to the "userInfo" preferences that the ad click reads "ISAUTO_LOGIN" from. commit
        // writes synchronously, so the values are stored before the next screen starts.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("HAD_LOGIN", true);
        editor.putBoolean("ISAUTO_LOGIN", true);
        editor.putString("USER_NAME", userName);
        editor.putString("PASSWORD", password);
        editor.commit();
    }

    //加载新图标
    private void changeIcon(){
        // Sets "isFestival" to "1" and "isOpen23" to "1" when today falls in a fixed window of
        // year, month and day. Otherwise it sets "isFestival" to "0" and leaves "isOpen23"
        // unchanged.
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(System.currentTimeMillis());
        int year = calender.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare it with calendar month numbers.
        int mouth = calender.get(Calendar.MONTH)+1;
        int day = calender.get(Calendar.DAY_OF_MONTH);
        // Outside the fixed year, the else branch below always stores "0".
        if(year==2017){
            if((mouth==1 && day>=23) || (mouth==2 && day<=16)){
                HRTApplication.getInstance().changePicStatus = "1";
                SharedPreferencesUtil.setPicStatus(this, "isFestival", "1");
                SharedPreferencesUtil.setIsOpen23(this, "isOpen23", "1");
            }else{
                SharedPreferencesUtil.setPicStatus(this, "isFestival", "0");
            }
        }else{
            SharedPreferencesUtil.setPicStatus(this, "isFestival", "0");
        }
    }


}
