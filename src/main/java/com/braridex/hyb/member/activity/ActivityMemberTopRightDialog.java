/*
 * Shows a full-width settings menu that closes itself on any unhandled touch and whenever it is
 * paused. onCreate reads the stored merchant id, merchant flag and permission string to decide
 * which rows appear, and onClick sends each row to another screen or to an in-place action:
 * uploading the current location, showing the local version, logging out, or opening the QR code
 * screen for a result. When started with type "hyb", layout listeners record row positions and
 * pass them through mHandler to place a GuideView overlay. The same handler turns worker-thread
 * download failures into toasts on the UI thread.
 */
package com.braridex.hyb.member.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.Location.GaodeLocation;
import com.braridex.hyb.Location.LocationInfo;
import com.braridex.hyb.Location.LocationWrapper;
import com.braridex.hyb.R;
import com.braridex.hyb.UI.GuideView;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.CommonUtil;
import com.braridex.hyb.engine.UmengEngine;
import com.braridex.hyb.huiorder.activity.JoinHYBActivity;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every row click itself, so each row registered in onCreate must have a case in onClick
 * or the click does nothing.
 */
public class ActivityMemberTopRightDialog extends BaseActivity implements View.OnClickListener {

    private Context context;
    private StringBuffer sb;
    /**
     * Declared but never assigned or read in this class; location work goes through
     * LocationWrapper in onClick.
     */
    public LocationClient mLocationClient = null;
    private static final String TAG = ActivityMemberTopRightDialog.class.getSimpleName();
    private LinearLayout ll_update_version, ll_about_us, ll_baidu_voice, ll_common_setting, ll_feedback, llCode,
            ll_member_management, ll_update_version_top, llQuit, llLocate, llMyShop, ll_join, llBrandImage, llComment;
    HRTApplication application;
    private String jhMid;
    private String  isHuiOrder;
   private View ll_join_divider;
    private SharedPreferences sp;
    private View view;
    private TextView tv_msg, versioner, tv_version;
    private View guid_view;


    /**
     * APk下载地址
     */
    private static String URL = "";
    private ProgressDialog pd;

    private String version;
    private TextView tv_title;
    private String address;
    private String permission;

    private String latitude;

    private String longitude;
    /**
     * Window coordinates of the locate row, written by its global layout listener and read by
     * showGuid as the first guide point.
     */
    private float dx;
    private float dy;


    /**
     * Guards showGuid so the overlay is added at most once, even though the layout listener can
     * post message 3 on every layout pass.
     */
    private boolean isShowGuid = false;
    /**
     * Runs on the main thread. Code 1 is a failed download and code 2 is missing external storage,
     * both posted from the download thread. Code 3 asks for the guide and code 4 moves its hand to
     * the shop row.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:

                    Toast.makeText(getApplicationContext(), R.string.fail_to_download, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), R.string.unable_to_download_without_sdcard, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Several layout passes can queue code 3 in a row; dropping the rest leaves
                    // one pending request, and isShowGuid blocks any repeat.
                    removeMessages(3);
                    LogUtils.d("handle");
                    if (!isShowGuid)
                        showGuid();
                    break;
                case 4:
                    // guideView is null until showGuid has run, so a code 4 arriving earlier is
                    // ignored.
                    if (guideView != null)
                        guideView.setllMyShopPoint2(dx2, dy2);
                    break;
            }
        }
    };
    private LinearLayout ll_join_huiOrder;
    /**
     * Window coordinates of the shop row. Unlike dy, they are passed to the guide without adding
     * the status bar height.
     */
    private float dy2;
    private float dx2;
    /**
     * Request code for the QR code screen; onActivityResult hides the progress dialog whatever
     * code comes back.
     */
    private int getQRCode = 1232;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_top_right_dialog);
        // Stretches the window to full screen width while its height follows the content, so the
        // menu shows as a strip rather than a centred dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /**存入Activity*/
        HRTApplication hrtApp = (HRTApplication) getApplication();
        // Registers this instance in the application's activity list; onDestroy removes it again,
        // so the two calls must stay paired.
        hrtApp.activities.add(this);
        application = HRTApplication.getInstance();

        isHuiOrder = SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).getKey("isHuiOrderMerchant");
        jhMid = SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).getKey("mid");


        ll_baidu_voice = (LinearLayout) findViewById(R.id.ll_baidu_voice);
        ll_baidu_voice.setOnClickListener(this);

        ll_common_setting = (LinearLayout) findViewById(R.id.ll_common_setting);
        ll_common_setting.setOnClickListener(this);

        llLocate = (LinearLayout) findViewById(R.id.ll_locate);
        llLocate.setOnClickListener(this);
        llMyShop = (LinearLayout) findViewById(R.id.ll_my_shop);
        llMyShop.setOnClickListener(this);

        llComment = (LinearLayout) findViewById(R.id.ll_member_comment);
        llComment.setOnClickListener(this);

        ll_member_management = (LinearLayout) findViewById(R.id.ll_member_management);
        ll_member_management.setOnClickListener(this);
        versioner = (TextView) findViewById(R.id.version);

        llBrandImage = (LinearLayout) findViewById(R.id.ll_notice);
        llBrandImage.setOnClickListener(this);

        llCode = (LinearLayout) findViewById(R.id.ll_code);
        llCode.setOnClickListener(this);

        ll_update_version = (LinearLayout) findViewById(R.id.ll_update_version_top);
        ll_join_divider = findViewById(R.id.ll_join_divider);
        ll_join = (LinearLayout) findViewById(R.id.ll_join);
        // The join row, its divider and the shop row show only when no mid is stored and the
        // merchant flag is exactly "no". A null or "yes" flag, or any stored mid, hides all three.
        if (TextUtils.isEmpty(jhMid) && "no".equals(isHuiOrder)) {
            ll_join.setVisibility(View.VISIBLE);
            ll_join_divider.setVisibility(View.VISIBLE);
            llMyShop.setVisibility(View.VISIBLE);
        } else {
            ll_join.setVisibility(View.GONE);
            ll_join_divider.setVisibility(View.GONE);
            llMyShop.setVisibility(View.GONE);
        }

        // With a stored mid, the comment, QR code and staff rows are hidden. With no mid, only the
        // QR code row is forced visible and the other two keep their layout visibility.
        if (TextUtils.isEmpty(jhMid)) {
            llCode.setVisibility(View.VISIBLE);
        } else {
            llComment.setVisibility(View.GONE);
            llCode.setVisibility(View.GONE);
            ll_member_management.setVisibility(View.GONE);

        }
        ll_join.setOnClickListener(this);
        // The update row stays visible only when the version string resource is exactly "0".
        if (!"0".equals(getString(R.string.version))) {
            ll_update_version.setVisibility(View.GONE);
        }
        ll_update_version.setOnClickListener(this);

        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);

        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback1);
        ll_feedback.setOnClickListener(this);

        llQuit = (LinearLayout) findViewById(R.id.ll_quit_app);
        llQuit.setOnClickListener(this);

        tv_version = (TextView) findViewById(R.id.tv_version);

        permission = SharedPreferencesUtil.getInstance(this).getKey("permission");
        String type = getIntent().getStringExtra("type");
        // Only the "hyb" entry type records positions for the guide overlay; other entries never
        // show it.
        if ("hyb".equals(type)) {
            // This listener is never removed, so dx and dy are refreshed on every layout pass and
            // always hold the latest position.
            llLocate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    llLocate.getLocationInWindow(location);
                    dx = location[0];
                    dy = location[1];
                    LogUtils.d("right==" + dx + "," + dy);
                }
            });

            // Records the shop row position and then posts code 3. Because the layout has run by
            // then, both positions are already known when the handler calls showGuid.
            llMyShop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    llMyShop.getLocationInWindow(location);
                    dx2 = location[0];
                    dy2 = location[1];
                    LogUtils.d("right==" + dx + "," + dy);
                    mHandler.sendEmptyMessage(3);

                }
            });


        }


        /**获取版本信息*/
        try {
            PackageManager packageManager = getPackageManager();
            // Flag 0 asks for no extra package details; only versionName is used, and the about
            // row reads, for example, 关于我们(3.2.1).
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versions = packInfo.versionName;
            versioner.setText("关于我们" + "(" + versions + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the guide overlay as a child of the decor view so it covers the whole window, then asks
     * the handler to move the hand to the shop row one second later through code 4.
     */
    public void showGuid() {
        isShowGuid = true;
        LogUtils.d("dialogshowGuid==" + dx + "," + dy);
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        guid_view = getLayoutInflater().inflate(R.layout.guid_view, null);
        guideView = (GuideView) guid_view.findViewById(R.id.guide_hand);

        //获取应用区域（去除标题栏后的布局顶部，就是状态栏底部）
        Rect frame = new Rect();
        // The visible display frame starts below the status bar, so frame.top gives the status bar
        // height; the locate row's y from getLocationInWindow is shifted by it before being passed
        // on.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //状态栏高度
        int statusBarHeight = frame.top;
        guideView.setPoint(dx, dy + statusBarHeight, 0, 0);
        viewGroup.addView(guid_view);
        mHandler.sendEmptyMessageDelayed(4, 1000);
    }

    GuideView guideView;

    /**
     * Accepts a coordinate only if its text parses as a non-zero number. For example, null, "abc"
     * and "0.0" give false, while "31.23" gives true, so a zero fix is treated as a failed
     * location.
     */
    private static boolean isValidCoordinate(Object value) {
        if (value == null) {
            return false;
        }
        try {
            return Double.parseDouble(String.valueOf(value)) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice:
                // Access is granted when CommonUtil.regex accepts the row's permission name
                // against the stored permission string, or when the stored permission is exactly
                // "-". The shop and comment rows use the same check.
                if (CommonUtil.regex("店铺设置品牌形象", permission) || "-".equals(permission)) {
                    Intent notice = new Intent(this, NoticeActivity.class);
                    startActivity(notice);
                } else {
                    ToastUtil.shortShow(this, "您没有此权限");
                }
                break;
            case R.id.ll_common_setting:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_push_set");
                Intent commonSet = new Intent(ActivityMemberTopRightDialog.this, CommonSettingActivity.class);
                startActivity(commonSet);
                break;
            case R.id.ll_locate:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_location_merchant");
                // Without a connection the location step is skipped and only a toast is shown, so
                // no progress dialog is left open.
                if (HRTApplication.isConnectInternet(this)) {
                    showProgressDialog("");

                    //定位功能步骤2： 创建LocationWrapper对象
                    final LocationWrapper locationWrapper = GaodeLocation.getSingleton(ActivityMemberTopRightDialog.this);
                    //定位功能步骤3： 启动定位
                    locationWrapper.startLocation();
                    locationWrapper.setOnLocationFinishListener(new GaodeLocation.OnLocationFinish() {
                        @Override
                        public void locationStart() {

                        }

                        @Override
                        public void locationFinish(LocationInfo location) {
                            // Holds the address from the location result. The response listener
                            // reads this field later, so a second location request started before
                            // the reply arrives would replace it.
                            sb = new StringBuffer(256);
                            address = location.getAddress();

                            // Both latitude and longitude must pass isValidCoordinate before
                            // anything is sent. Otherwise the progress dialog is closed and a
                            // failure toast is shown.
                            if (isValidCoordinate(location.getLatitude()) && isValidCoordinate(location.getLongitude())) {
                                VolleySingleton.getInstance(ActivityMemberTopRightDialog.this).getRequestQueue();
                                Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        hideProgressDialog();
                                        try {
                                            String status = response.getString("status");
                                            String message = response.getString("message");
                                            // For this call the server reports success with status
                                            // "1". Success shows the located address, or a hint
                                            // when the address is empty; any other status shows
                                            // the server's message.
                                            if (status.equals("1")) {
                                                if (TextUtils.isEmpty(address)) {
                                                    ToastUtil.show("无法获取地理位置，请检查网络或者 GPS 设置");
                                                } else {
                                                    ToastUtil.longShow(address);
                                                }

                                                hideProgressDialog();
                                            } else {
                                                ToastUtil.shortShowToast(ActivityMemberTopRightDialog.this, message);
                                                hideProgressDialog();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                };
                                Response.ErrorListener errorlistener = new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hideProgressDialog();
                                        // Network errors are shown as a horizontally centred short
                                        // toast.
                                        Toast toast = Toast.makeText(ActivityMemberTopRightDialog.this, R.string.get_location_fail,
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                                        toast.show();
                                    }
                                };
                                try {
                                    JSONObject jsonRequest = new JSONObject();
                                    // The request body carries longitude, latitude and the stored
                                    // merchantID, and is posted through the shared Volley queue.
                                    jsonRequest.put("longitude", location.getLongitude());
                                    jsonRequest.put("latitude", location.getLatitude());
                                    jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).getKey("merchantID"));
                                    VolleySingleton.getInstance(ActivityMemberTopRightDialog.this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://api.example/AdminConsole/merchant/setLocation.do");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideProgressDialog();
                                Toast.makeText(ActivityMemberTopRightDialog.this,"定位失败",Toast.LENGTH_SHORT).show();
                            }
                            //定位功能步骤4：停止定位
                            locationWrapper.stopLocation();
                        }

                        @Override
                        public void locationStop() {

                        }
                    });

                } else {
                    Toast.makeText(this, "请链接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_my_shop:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_my_merchant");
                if (CommonUtil.regex("店铺设置我的商铺", permission) || "-".equals(permission)) {
                    Intent myShop = new Intent(ActivityMemberTopRightDialog.this, MerchantInfoActivity.class);
                    // Sends the int extra "MyMerchant" set to 0 to the merchant info screen.
                    myShop.putExtra("MyMerchant", 0);
                    startActivity(myShop);
                } else {
                    ToastUtil.shortShow(this, "您没有此权限");
                }
                break;
            case R.id.ll_feedback1:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_commit_suggest");
                Intent feedback = new Intent(ActivityMemberTopRightDialog.this, NewFeedBackActivity.class);
                // Marks the feedback screen's entry source with the string "2".
                feedback.putExtra("flag", "2");
                startActivity(feedback);
                break;

            case R.id.ll_about_us:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_about_us");

                Intent aboutUs = new Intent(ActivityMemberTopRightDialog.this, AboutUsActivity.class);
                startActivity(aboutUs);
                break;
            case R.id.ll_quit_app:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_login_out");


                // Logging out goes through a confirmation dialog; nothing is cleared until the
                // user confirms in showDialog.
                showDialog();

                break;
            case R.id.ll_join:
                Intent joinIntent = new Intent(this, JoinHYBActivity.class);
                startActivity(joinIntent);

                break;
            case R.id.ll_code:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_my_qr_code");
                // The progress dialog opened here is closed in onActivityResult when the QR code
                // screen returns.
                showProgressDialog("");
                startActivityForResult(new Intent(ActivityMemberTopRightDialog.this, MyCodeActivity.class), getQRCode);
                break;

            case R.id.ll_update_version_top:
                // checkVersion returns the installed versionName or null, and only a non-null
                // result opens the version dialog.
                version = checkVersion();
                if (version != null) {
                    dialog();
                }
                break;
            case R.id.ll_member_comment:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_member_comment");
                if (CommonUtil.regex("店铺设置会员评论", permission) || "-".equals(permission)) {
                    Intent commentIntent = new Intent(ActivityMemberTopRightDialog.this, ShopDetailCommentActivity.class);
                    startActivity(commentIntent);
                } else {
                    ToastUtil.shortShow(this, "您没有此权限");
                }
                break;
            case R.id.ll_member_management:
                UmengEngine.onEvent(ActivityMemberTopRightDialog.this, "click_set_employee_manage");
                Intent management = new Intent(ActivityMemberTopRightDialog.this, StaffManagementActivity.class);
                startActivity(management);
                break;

        }
    }


    //版本的提示
    protected void dialog() {
        // 版本的提示
        View view = getLayoutInflater().inflate(R.layout.activity_version_dialog, null);
        final Dialog dialog = new Dialog(ActivityMemberTopRightDialog.this, R.style.MyDialog);
        dialog.setContentView(view);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(getString(R.string.version_hint) + version);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.hint));
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 检查应用版本号
     *
     * @return
     */
    private String checkVersion() {
        PackageManager pm = getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 查询最新的版本号
     *
     * @param version
     */
    private void queryLastApkVersion(final String version) {

        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    // This endpoint reports success with "0", unlike the location upload, which
                    // uses "1".
                    if (status.equals("0")) {

                        String lastVersion = response.getString("apkversion");

                        // Stored in the static URL field so the positive button, and downLodaApl,
                        // can reach it after this callback returns.
                        URL = response.getString("url");
                        String desc = response.getString("versionDesc");

                        // 如果是最新版本不需要下载更新
                        // The versions are compared segment by segment, so server "2.10" beats
                        // local "2.9" and the update prompt appears.
                        if (LoginActivity.compareVersion(lastVersion, version) > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMemberTopRightDialog.this);
                            // Not cancelable, so the prompt closes only through one of its two
                            // buttons; cancel does nothing beyond closing it.
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.update_notification));
                            TextView textView = (TextView) view.findViewById(R.id.tv_version_desc);
                            textView.setText(getResources().getString(R.string.update_notification_title) + "\n " + desc);
                            builder.setView(view);
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The download is handed to LoadApkActivity with the stored
                                    // URL as the "updateUrl" extra.
                                    Intent intent = new Intent(ActivityMemberTopRightDialog.this, LoadApkActivity.class);
                                    intent.putExtra("updateUrl", URL);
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

        // Errors are ignored, so a failed query simply shows no prompt.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            // The agent id is sent as a string by appending an empty string to the constant.
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            jsonRequest.put("os", "1");
            // 查询最新版本号
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://api.example/AdminConsole/merchant/queryVersion.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a horizontal, non-cancelable progress dialog and downloads the file at URL on a new
     * thread. On success it opens the package installer and finishes; on failure it posts code 1
     * to mHandler.
     */
    private void downLodaApl() {
        System.out.println("下载apk");
        pd = new ProgressDialog(this);
        pd.setTitle(R.string.downloading);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.show();
        new Thread(new Runnable() {


            @Override
            public void run() {
                // Blocks this worker thread until the download ends; getApkFile reports progress
                // to the same dialog as it goes.
                File file = getApkFile(URL, pd);

                // 让ProgressDialog消失
                pd.dismiss();

                if (file == null) {
                    Message msg = new Message();
                    msg.what = 1;
                    //发送一条消息，更新UI并提示用户
                    mHandler.sendMessage(msg);

                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Opens the saved file with ACTION_VIEW and the Android package MIME type so
                    // the system installer handles it.
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                    finish();
                }
            }
        }).start();
    }

    /**
     * Saves the file to the external storage root under the last path segment of the URL. Any
     * exception or a status other than 200 returns null, and unmounted storage also posts code 2
     * before returning null.
     */
    public File getApkFile(String path, ProgressDialog pd) {

        File file = null;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//判断SD卡是否准备好 使用外设存储器

            URL url;
            HttpURLConnection con = null;
            InputStream is = null;
            FileOutputStream os = null;

            // Takes the text after the last slash, so ".../dl/app.apk" becomes "app.apk". With no
            // slash, lastIndexOf gives -1 and the whole path is used.
            int lastIndexOf = path.lastIndexOf("/");
            file = new File(Environment.getExternalStorageDirectory(),
                    path.substring(lastIndexOf + 1));

            try {
                url = new URL(path);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // Waits at most 5000 ms to connect; no read timeout is set, so a stalled transfer
                // can block the thread.
                con.setConnectTimeout(5000);
                int code = con.getResponseCode();

                //联网成功
                if (code == 200) {
                    //获取服务器的流
                    is = con.getInputStream();//收到服务器响应的信息

                    //文件总长度，作为进度最大值
                    int length = con.getContentLength();
                    // The progress maximum is the reported Content-Length. The server may report
                    // -1 when the length is unknown.
                    pd.setMax(length);

                    os = new FileOutputStream(file);

                    int len = 0;
                    // Copies in 1024-byte chunks and adds up the bytes written. For a 3000-byte
                    // file, the progress goes 1024, 2048, then 3000.
                    byte[] buffer = new byte[1024];
                    int currentLength = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        currentLength += len;
                        //更新下载进度
                        pd.setProgress(currentLength);
                    }
                    os.flush();
                    os.close();
                    is.close();
                    return file;
                }

            } catch (Exception e) {


                e.printStackTrace();
            }
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }

        return null;
    }

    //提示语
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.activity_dialog, null);
        final Dialog dialog = new Dialog(ActivityMemberTopRightDialog.this, R.style.MyDialog);
        dialog.setContentView(view);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(R.string.sure_to_exit);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Empties merchantID, merchantName, landmark and mid, and turns the legall_card
                // flag off; mid is also emptied in the separate SharedUtil store.
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("merchantID", "");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("merchantName", "");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("landmark", "");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putBooleanKey("legall_card", false);
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("agentId", "0");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("mid", "");
                SharedUtil.getInstance(ActivityMemberTopRightDialog.this).putString("mid", "");
                // Called after agentId has been reset to "0" in preferences.
                Constant.refreshAgentId();

                sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                // commit writes the cleared login flag synchronously, so it is saved before the
                // login screen starts reading it.
                sp.edit().putBoolean("HAD_LOGIN", false).commit();
                Intent login = new Intent(ActivityMemberTopRightDialog.this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing login screen in
                // the task.
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("transNo", 0);
                startActivity(login);
                Intent intent = new Intent();
                // Other components listening for the "finish" action can react to the logout; this
                // activity then finishes itself.
                intent.setAction("finish");
                sendBroadcast(intent);

                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    protected void onDestroy() {

        // Removes the entry added in onCreate so the application's activity list does not keep a
        // finished activity.
        HRTApplication hrtApp = (HRTApplication) getApplication();
        hrtApp.activities.remove(this);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideProgressDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
