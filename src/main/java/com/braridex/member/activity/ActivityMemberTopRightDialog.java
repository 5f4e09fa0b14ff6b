/*
 * Shows a full-width settings menu for the merchant. Each row opens another screen, checks a
 * permission, reports the shop's location, shows the app version or logs out. onCreate wires every
 * row to onClick and hides some rows according to string-resource flags. When the intent's "type"
 * extra is "hyb", layout listeners record row positions and signal mHandler, which draws a guide
 * overlay through showGuid and later moves its pointer. The location row gets a fix, checks it
 * with isValidCoordinate and posts it through VolleySingleton. Version-query and APK-download
 * helpers report failures back through mHandler, and the screen finishes on an unconsumed touch or
 * on pause.
 */
package com.braridex.member.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.braridex.HRTApplication;
import com.braridex.Location.GaodeLocation;
import com.braridex.Location.LocationInfo;
import com.braridex.Location.LocationWrapper;
import com.braridex.R;
import com.braridex.UI.GuideView;
import com.braridex.base.BaseActivity;
import com.braridex.common.util.CommonUtil;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.volley.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**我的下拉详情页面
 *
 */
public class ActivityMemberTopRightDialog extends BaseActivity implements View.OnClickListener {
    // 声明LocationClient类
    public LocationClient mLocationClient = null;
    private StringBuffer sb;
    private static final String TAG = ActivityMemberTopRightDialog.class.getSimpleName();
    private LinearLayout llMyShop;
    private LinearLayout llQuit;
    private LinearLayout llCode;
    private TextView versioner;
    private TextView tv_msg;
    /**
     * Permission text read from shared preferences in onCreate. Feature names are matched against
     * it with CommonUtil.regex, and the value "-" passes every check in onClick.
     */
    private String permission;
    private LinearLayout llComment;
    private LinearLayout llLocate;
    private TextView tv_title;
    private LinearLayout llBrandImage;
    private LinearLayout ll_common_setting;
    private LinearLayout ll_update_version_top;
    private LinearLayout ll_update_version;
    private LinearLayout ll_about_us;
    private LinearLayout ll_member_management;
    private TextView tv_version;
    private LinearLayout ll_feedback;

    private View guid_view;
    /**
     * Set by showGuid so that later message-3 deliveries from repeated layout passes do not add a
     * second overlay.
     */
    private boolean isShowGuid = false;
    private GuideView guideView;

    private ProgressDialog pd;

    private String address;
    private String latitude;
    private String longitude;

    private View view;
    private LinearLayout ll_join_huiOrder;
    private Context context;

    HRTApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置窗口没有标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_top_right_dialog);
        // The layout is set after setContentView so the window spans the full width while its
        // height wraps the menu rows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//设置dialog充满宽
        HRTApplication app=(HRTApplication)getApplication();
        // Registers this activity in the application-wide list; onDestroy removes it again so the
        // list does not keep a finished activity.
        app.activities.add(this);
        application = HRTApplication.getInstance();
        //商家设置
        ll_common_setting =(LinearLayout) findViewById(R.id.ll_common_setting);
        ll_common_setting.setOnClickListener(this);
        llLocate = (LinearLayout)findViewById(R.id.ll_locate);
        llLocate.setOnClickListener(this);
        llMyShop = (LinearLayout)findViewById(R.id.ll_my_shop);
        llMyShop.setOnClickListener(this);
        llComment = (LinearLayout)findViewById(R.id.ll_member_comment);
        llComment.setOnClickListener(this);
        ll_member_management = (LinearLayout) findViewById(R.id.ll_member_management);
        ll_member_management.setOnClickListener(this);

        versioner = (TextView) findViewById(R.id.version);

        llBrandImage = (LinearLayout) findViewById(R.id.ll_notice);
        llBrandImage.setOnClickListener(this);

        llCode = (LinearLayout)findViewById(R.id.ll_code);
        // The QR-code row stays visible only when the resource equals "0". The version and
        // about-us rows below follow the same rule, and their listeners are still attached, but
        // hidden rows receive no clicks.
        if(!"0".equals(getString(R.string.my_two_code))){//生成自己二维码
            llCode.setVisibility(View.GONE);
        }
        llCode.setOnClickListener(this);
        ll_update_version=(LinearLayout) findViewById(R.id.ll_update_version_top);
        if(!"0".equals(getString(R.string.version))){//版本更新
            ll_update_version.setVisibility(View.GONE);
        }
        ll_update_version.setOnClickListener(this);
        ll_about_us =(LinearLayout) findViewById(R.id.ll_about_us);
        if(!"0".equals(getString(R.string.has_about_us))){
            ll_about_us.setVisibility(View.GONE);
        }
        ll_about_us.setOnClickListener(this);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback1);
        ll_feedback.setOnClickListener(this);
        llQuit = (LinearLayout)findViewById(R.id.ll_quit_app);
        llQuit.setOnClickListener(this);

        tv_version=(TextView) findViewById(R.id.tv_version);

        // Read once per creation, so a permission changed elsewhere only takes effect when this
        // screen is opened again.
        permission = SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).getKey("permission");
        String type = getIntent().getStringExtra("type");
        LogUtils.d("ActivityMemberTopRightDialogOnCreate");

        // The guide overlay is prepared only when the launching intent passes type "hyb";
        // otherwise dx, dy, dx2 and dy2 stay 0 and message 3 is never sent.
        if ("hyb".equals(type)){
            // A global layout listener fires on every layout pass and is not removed here, so dx
            // and dy are refreshed to the locate row's window coordinates each time.
            llLocate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    llLocate.getLocationInWindow(location);
                    dx = location[0];
                    dy = location[1];
                    LogUtils.d("right=="+dx+","+dy);
                }
            });
            // Each layout pass stores the shop row's position and queues message 3; the handler
            // drops duplicates and calls showGuid only once.
            llMyShop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    llMyShop.getLocationInWindow(location);
                    dx2 = location[0];
                    dy2 = location[1];
                    LogUtils.d("right=="+dx+","+dy);
                    mHandler.sendEmptyMessage(3);
                }
            });

        }
        //显示当前应用的版本名
        try {
            // Flag 0 asks only for basic package info; the version name is shown in the about-us
            // label, for example "关于我们(2.3.1)".
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versions = packInfo.versionName;

            versioner.setText("关于我们("+versions+")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Window coordinates of the locate row (dx, dy) and of the shop row (dx2, dy2), written by the
     * layout listeners. They are 0 until the first layout pass.
     */
    private float dx ;
    private  float dy ;
    private float dx2;
    private float dy2;
    /**
     * Inflates the guide layout and adds it on top of the decor view. The pointer's y is offset by
     * the visible frame's top, so with dy 300 and a top of 72 the point is drawn at 372. Message 4
     * one second later moves the pointer to the shop row.
     */
    public void showGuid(){
        isShowGuid = true;
        LogUtils.d("dialogshowGuid=="+dx+","+dy);
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        guid_view = getLayoutInflater().inflate(R.layout.guid_view,null);
        guideView = (GuideView)guid_view.findViewById(R.id.guide_hand);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        guideView.setPoint(dx,dy+statusBarHeight,0,0);
        viewGroup.addView(guid_view);
        mHandler.sendEmptyMessageDelayed(4,1000);

    }
    /**
     * Receives only touch events that no child view consumed, and finishes on the first one;
     * returning true marks the event handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();//点击该Activity以外的区域dialog消失
        return true;
    }

    /**
     * Accepts a coordinate only if it is non-null, parses as a double after String.valueOf, and is
     * not zero. For example "31.23" passes, "0.0" and a Double of 0 fail, and "abc" fails through
     * NumberFormatException.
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
    public void onClick(final View v) {
        // Dispatches on the clicked row's id; every row registered in onCreate has a case here.
        switch (v.getId()) {
            case R.id.ll_common_setting:
                Intent commonSet = new Intent(this,CommonSettingActivity.class);
                startActivity(commonSet);
                break;
            case R.id.ll_notice://品牌形象管理
                // Access is granted when the permission text matches the feature name or equals
                // "-". Otherwise a toast is shown and the switch is left without opening the
                // screen.
                if(!CommonUtil.regex("店铺设置品牌形象",permission)
                        && !"-".equals(permission)){
                    ToastUtil.shortShow(ActivityMemberTopRightDialog.this,"您没有此权限");
                    break;
                }
                Intent notice = new Intent(this,NoticeActivity.class);
                startActivity(notice);
                break;
            case R.id.ll_locate://位置信息
                // The location request needs a network connection; without one only a toast is
                // shown.
                if (HRTApplication.isConnectInternet(ActivityMemberTopRightDialog.this)) {
                    showProgressDialog("");
                    // Shared location wrapper; the finish listener below hides the progress dialog
                    // on every path and stops location updates after each result.
                    final LocationWrapper locationWrapper = GaodeLocation.getSingleton(ActivityMemberTopRightDialog.this);
                    locationWrapper.startLocation();
                    locationWrapper.setOnLocationFinishListener(new GaodeLocation.OnLocationFinish() {

                        @Override
                        public void locationStart() {

                        }

                        @Override
                        public void locationStop() {

                        }
                        @Override
                        public void locationFinish(LocationInfo location) {
                            sb = new StringBuffer(256);
                            address = location.getAddress();
                            // Both latitude and longitude must pass isValidCoordinate; a zero or
                            // unparsable value goes to the "定位失败" branch instead of being sent.
                            if (isValidCoordinate(location.getLatitude()) && isValidCoordinate(location.getLongitude())) {
                                //取商家地址经纬度
                                VolleySingleton.getInstance(ActivityMemberTopRightDialog.this).getRequestQueue();
                                final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Hiding first means the progress dialog closes even when
                                        // status or message is missing and getString throws.
                                        hideProgressDialog();
                                        try {
                                            String status = response.getString("status");
                                            String message = response.getString("message");

                                            // Status "1" counts as success and the toast prefixes
                                            // the server message with the located address plus
                                            // "附近"; any other status shows the message alone.
                                            if (status.equals("1")) {
                                                Toast toast = Toast.makeText(ActivityMemberTopRightDialog.this, address+"附近\n"+message, Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0 );
                                                toast.show();
                                                hideProgressDialog();

                                            } else {

                                                Toast toast = Toast.makeText(ActivityMemberTopRightDialog.this, message, Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0 );
                                                toast.show();
                                                hideProgressDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                };

                                final Response.ErrorListener errorlistener = new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Network or server failures close the progress dialog and
                                        // show the location-failure string.
                                        hideProgressDialog();
                                        Toast toast = Toast.makeText(ActivityMemberTopRightDialog.this, R.string.get_location_fail, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0 );
                                        toast.show();
                                    }
                                };
                                try {
                                    org.json.JSONObject jsonRequest = new org.json.JSONObject();
                                    // The request body carries the raw coordinates and the stored
                                    // merchantID, which showDialog's logout clears to an empty
                                    // string.
                                    jsonRequest.put("longitude", location.getLongitude());
                                    jsonRequest.put("latitude", location.getLatitude());
                                    jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).getKey("merchantID"));
                                    VolleySingleton.getInstance(ActivityMemberTopRightDialog.this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://www.merchant-service.example/CubeCoreConsole/merchant/setLocation.do");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                hideProgressDialog();
                                Toast.makeText(ActivityMemberTopRightDialog.this, "定位失败", Toast.LENGTH_SHORT).show();
                            }
                            // Stops updates right after queuing the request; the reply arrives
                            // later on the Volley listeners, so stopping does not wait for it.
                            locationWrapper.stopLocation();//用完后停止
                        }
                    });
                } else {
                    Toast.makeText(ActivityMemberTopRightDialog.this, "请链接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_my_shop://我的商铺页面
                if(!CommonUtil.regex("店铺设置我的商铺",permission)
                        && !"-".equals(permission)){
                    ToastUtil.shortShow(ActivityMemberTopRightDialog.this,"您没有此权限");
                    // Returning here has the same effect as break, since nothing runs after the
                    // switch.
                    return;
                }
                Intent myShop = new Intent(this,MerchantInfoActivity.class);
                // Passes MyMerchant = 0 to the merchant info screen.
                myShop.putExtra("MyMerchant", 0);
                startActivity(myShop);
                break;
            case R.id.ll_member_comment://会员评价
                if(!CommonUtil.regex("店铺设置会员评论",permission)
                        && !"-".equals(permission)){
                    ToastUtil.shortShow(ActivityMemberTopRightDialog.this,"您没有此权限");
                    return;
                }
                Intent commentIntent = new Intent(ActivityMemberTopRightDialog.this,ShopDetailCommentActivity.class);
                startActivity(commentIntent);
                break;
            case R.id.ll_code:
                // The progress dialog shown here is hidden in onActivityResult, which runs for any
                // returning request code.
                showProgressDialog("");
                Intent intent = new Intent(this, MyCodeActivity.class);
                startActivityForResult(intent,getQRCode);
                break;
            case R.id.ll_about_us:
                Intent aboutUs = new Intent(this, AboutUsActivity.class);
                startActivity(aboutUs);
                break;
            case R.id.ll_quit_app:
                showDialog();
                break;
            case R.id.ll_update_version_top:
                // checkVersion yields the installed version name, or null when the lookup fails,
                // in which case no dialog is shown.
                version = checkVersion();
                if (version != null) {
                    dialog();
                }
                break;
            case R.id.ll_member_management:  //员工管理
                Intent management = new Intent(ActivityMemberTopRightDialog.this,StaffManagementActivity.class);
                startActivity(management);
                break;
            case R.id.ll_feedback1://意见反馈
                Intent feedback = new Intent(this, FeedbackActivity.class);
                startActivity(feedback);

                break;
            default:
                break;
        }
    }
    //更新版本
    protected void dialog(){
        View view = getLayoutInflater().inflate(R.layout.activity_version_dialog,null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);

        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(getString(R.string.version_hint)+version);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.hint));
        Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //------------------版本更新---------------------------
    private String version;
    /**
     * Download address saved by queryLastApkVersion and read by downLodaApl. Being static, it is
     * shared by every instance of this screen.
     */
    private static String URL = "";
    /**
     * Request code used when starting MyCodeActivity for a result.
     */
    private int getQRCode = 1232;//标记跳转

    /**
     * Created on the main thread, so messages run there. 1 reports a failed download, 2 reports
     * missing external storage, 3 shows the guide once, and 4 moves its pointer to the shop row.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.fail_to_download, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), R.string.unable_to_download_without_sdcard, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Clears any further message 3 already queued by other layout passes before
                    // handling this one.
                    removeMessages(3);
                    LogUtils.d("handle");
                    if (!isShowGuid){
                        showGuid();
                    }
                    break;
                case 4:
                    // guideView is null until showGuid has inflated the overlay.
                    if (guideView!=null){
                        guideView.setllMyShopPoint2(dx2,dy2);
                    }
                    break;
            }
        }
    };

    // 返回当前的版本号
    private String checkVersion() {


        String version = null;
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return version;
    }

    /**
     * Posts agentId and os "1" to the version service. A reply with status "0" supplies
     * apkversion, url and versionDesc, and a newer remote version opens a non-cancelable prompt
     * whose confirm button starts LoadApkActivity.
     */
    private void queryLastApkVersion(final String version){

        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    if(response.getString("status").equals("0")){
                        String lastVersion = response.getString("apkversion");
                        // The download address is stored whenever status is "0", even if no newer
                        // version is found.
                        URL = response.getString("url");
                        String desc=response.getString("versionDesc");
                        // Versions are compared segment by segment. For example, "2.10" beats a
                        // local "2.9", so the prompt appears.
                        if(com.braridex.hyb.member.activity.LoginActivity.compareVersion(lastVersion, version)>0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMemberTopRightDialog.this);
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.update_notification));
                            TextView textView=(TextView) view.findViewById(R.id.tv_version_desc);
                            textView.setText(getResources().getString(R.string.update_notification_title)+"\n "+desc);
                            builder.setView(view);
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ActivityMemberTopRightDialog.this, LoadApkActivity.class);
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

        // Request failures are ignored, so no prompt appears and nothing is shown to the user.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            //配置agentId
            jsonRequest.put("agentId",Constant.AGENT_ID+"");
            //1:Android 2:IOS
            jsonRequest.put("os","1");
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://www.merchant-service.example/CubeCoreConsole/merchant/queryVersion.do");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a non-cancelable horizontal progress dialog, then downloads on a background thread. A
     * null file posts message 1; otherwise it launches the package installer on the file and
     * finishes this screen.
     */
    private void downLodaApl(){
        System.out.println("下载apk");//等待下载的progressDialog
        pd = new ProgressDialog(ActivityMemberTopRightDialog.this);
        pd.setTitle(R.string.downloading);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.show();

        new Thread(new Runnable(){
            @Override
            public void run() {
                //传递一个进度条过去
                File file = getApkFile(URL, pd);
                pd.dismiss();
                //安装下载得到的apk
                if(file==null){
                    Message msg = new Message();
                    msg.what =1;
                    mHandler.sendMessage(msg);
                }else{

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                    finish();
                }

            }
        }).start();
    }

    /**
     * 根据url下载apk
     * @param https
     * @param pd
     * @return
     */
    public File getApkFile(String https, ProgressDialog pd){
        File file=null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            int start = https.lastIndexOf("/");
            String filename = https.substring(start+1);
            file = new File(Environment.getExternalStorageDirectory(), filename);

            try {
                URL url = new URL(https);//创建连接
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // The connection attempt gives up after 5000 ms; only an HTTP 200 reply is copied
                // to the file.
                con.setConnectTimeout(5000);
                if(con.getResponseCode()==200){
                    pd.setMax(con.getContentLength());//设置进度条的最大值
                    InputStream is = con.getInputStream();//获取输入流
                    FileOutputStream os = new FileOutputStream(file);//创建文件
                    int len = 0;
                    int num = 0;
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks and reports the running total as progress; a
                    // 3000-byte body ends with progress 3000 out of a maximum of 3000.
                    while((len=is.read(buffer))!=-1){
                        os.write(buffer, 0, len);
                        num+=len;
                        pd.setProgress(num);
                    }
                    os.flush();//刷新
                    os.close();
                    is.close();//关闭
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }

        return file;

    }
    //------------------版本更新---------------------------

    private void showDialog(){
        View view = getLayoutInflater().inflate(R.layout.activity_dialog,null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(R.string.sure_to_exit);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("merchantID", "");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("merchantName", "");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("landmark", "");
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putBooleanKey("legall_card", false);
                Intent intent = new Intent(ActivityMemberTopRightDialog.this, LoginActivity.class);
                // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
                // it are finished instead of stacking a new one.
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                SharedPreferencesUtil.getInstance(ActivityMemberTopRightDialog.this).putKey("transNo", 0);
                startActivity(intent);

                Intent intent1 = new Intent();
				/*注意这里的Action要和你需要销毁的Activity配置的intent的Action一致*/
                intent1.setAction("finish");
                sendBroadcast(intent1);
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

    /**
     * Finishing on pause closes the menu whenever it leaves the foreground, including right after
     * it opens another screen.
     */
    @Override
    protected void onPause() {

        super.onPause();
        finish();
    }
    @Override
    protected void onDestroy() {
        HRTApplication app=(HRTApplication)getApplication();
        app.activities.remove(this);
        super.onDestroy();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always hides the progress dialog shown for the QR-code row before normal result
        // handling.
        hideProgressDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }


}
