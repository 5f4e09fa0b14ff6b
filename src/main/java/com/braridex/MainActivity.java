/*
 * Runs the merchant home screen: a four-page ViewPager with a bottom tab bar, and the startup
 * network calls made around it. onCreate asks for member or payment figures for a summary dialog,
 * registers the device with JPush (registration ID and alias) and Umeng (device token), and
 * fetches the merchant notice. Each reply comes back through a Volley listener that opens a dialog
 * or writes a SharedPreferences flag. Tab clicks only move the pager, and the pager's page-change
 * listener repaints the tab bar. mHandler is shared by the alias retry, the download error toasts
 * and the two-press back exit, and every message it handles also clears the exit flag.
 */
package com.braridex;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.base.BaseFragmentActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.common.util.jpush.JPushUtils;
import com.braridex.huiorder.HuiOrderFragment;
import com.braridex.member.activity.HistoryDataActivity;
import com.braridex.member.activity.LoadApkActivity;
import com.braridex.member.activity.MemberBirthdayRemindActivity;
import com.braridex.member.activity.OpenCouponActiivty;
import com.braridex.member.fragment.CouponFragment;
import com.braridex.member.fragment.HYBMainFragments;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.utils.ToastUtil;
import com.braridex.member.view.DialogF;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.reconciliation.activity.ReceiptActivity;
import com.braridex.valuecard.fragment.ValueCardFragment;
import com.braridex.valuecard.model.MemberInfoData;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家平台首页的fragment显示
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Keys of the JSON body sent by both device-registration calls, getMsg for Umeng and
     * pushJPushToServer for JPush; the two calls differ only in the appType value they send ("1"
     * and "0").
     */
    private static final String APP_TYPE = "appType";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String OS_TYPE = "osType";
    private static final String USERID = "userId";
    /**
     * Message codes handled by mHandler; NO_SDCARD and DOWNLOADERROR only show a toast there.
     */
    protected static final int DOWNLOADERROR = 2;
    private static final int BACK = 0x1002;
    private static final int NO_SDCARD = 1;//没有SDCARD
    /**
     * Static, so the flag is shared by every instance in the process; exit sets it and any message
     * handled by mHandler clears it.
     */
    private static boolean isExit = false;
    /**
     * 别名回调
     */
    private static final int JPUSH_ORDER = 0x1000;
    private DialogF alertdialog;
    private Context context;
    private View view;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private TextView tv_mpos, tv_value_card, tv_hyb, tv_coupon;
    private ImageView iv_coupon, iv_hyb, iv_value_card, iv_mpos;
    private ViewPager mViewPager;
    /**
     * Filled from the first element of the getData reply; initDialog reads it and runs only after
     * it has been set.
     */
    private MemberInfoData infodata = null;

    /**
     * The "config" preference file, which holds the notice text the user chose to hide ("data")
     * and the matching "is_hint" flag.
     */
    private SharedPreferences preferences;
    /**
     * Latest notice text from the server; getNotice sets it, and the dialog's submit handler saves
     * it when the box is checked.
     */
    private String noticeData;
    /**
     * Closes this activity when any "finish" broadcast arrives; it is registered in onResume and
     * unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new Broadcast();
    private PushAgent mPushAgent;
    /**
     * Set in onCreate from the login result; it is used as the JPush user ID and, with hyphens
     * removed, as the alias.
     */
    private String merchantID=null;
    /**
     * JPush回调
     */
    private JPushUtils.JPushCallback jPushCallback = new JPushUtils.JPushCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    SharedPreferencesUtil.setNewSP(MainActivity.this, "alias", alias);
                    Log.i("SUN", "别名为："+alias);
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(JPUSH_ORDER), 2000);// 设置超时则延时重试
                    break;
            }
        }
    };
    /*
    * 友盟Push注册回调
    * */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("mRegisterCallback");
                    getMsg();
                }
            });
        }
    };
    /**
     * Built on the main thread as a field, so it handles messages on the main looper. isExit is
     * cleared after every message, including the delayed message 0 that exit sends.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NO_SDCARD:
                    Toast.makeText(getApplicationContext(), MainActivity.this.getResources().getString(R.string.unable_to_download_without_sdcard), Toast.LENGTH_LONG).show();
                    break;
                case DOWNLOADERROR:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fail_to_download), Toast.LENGTH_LONG).show();
                    break;
                case JPUSH_ORDER:// 设置别名
                    JPushUtils.setAliasAndTags(getAlias(merchantID), null, jPushCallback);
                    break;
                default:
                    break;
            }
            isExit = false;

        }

    };

    /**
     * Removes every hyphen, e.g. "12-34-56" becomes "123456"; a null ID is returned as null.
     */
    private String getAlias(String merchantID) {
        if(merchantID != null) {
            return merchantID.replace("-", "");
        }
        return merchantID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        JPushUtils.initJPush();
        HRTApplication.getInstance().addActivity(this);
        // Runs first so the summary dialog request starts before the push and notice calls; its
        // reply opens the dialog later.
        getData();//主界面获取Dialog数据
        String registrationID = JPushInterface.getRegistrationID(this);
        merchantID = HRTApplication.getInstance().getLoginResult().getMerchantID();
        // The server is told about the JPush registration only when the saved "merchantID" differs
        // from this login. pushJPushToServer saves it only on status "0", so a failed upload is
        // repeated on the next launch.
        if (!merchantID.equals(SharedPreferencesUtil.getAlias(MainActivity.this, "merchantID"))) {
            pushJPushToServer(registrationID);//推送接口
        }
        // Compares the hyphen-free alias with the one saved by the JPush callback; on a match no
        // alias request is sent.
        if(!getAlias(merchantID).equals(SharedPreferencesUtil.getAlias(MainActivity.this, "alias"))) {
            mHandler.sendMessage(mHandler.obtainMessage(JPUSH_ORDER));
        }
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // Enabling Umeng with mRegisterCallback makes getMsg run again once a registration ID is
        // issued.
        mPushAgent.enable(mRegisterCallback);
        getMerchantNotice();
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        findViewById(R.id.rl_hyb).setOnClickListener(this);
        findViewById(R.id.rl_mpos).setOnClickListener(this);
        findViewById(R.id.rl_value_card).setOnClickListener(this);
        findViewById(R.id.rl_coupon).setOnClickListener(this);
        // The tab views must be looked up before setTabSelection runs below, since it writes to
        // all eight without a null check.
        tv_mpos = (TextView) findViewById(R.id.tv_mpos);
        tv_hyb = (TextView) findViewById(R.id.tv_hyb);
        tv_value_card = (TextView) findViewById(R.id.tv_value_card);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        iv_coupon = (ImageView) findViewById(R.id.iv_coupon);
        iv_hyb = (ImageView) findViewById(R.id.iv_hyb);
        iv_mpos = (ImageView) findViewById(R.id.iv_mpos);
        iv_value_card = (ImageView) findViewById(R.id.iv_value_card);
        // Creates mViewPager, so the setCurrentItem calls below must follow it. They set the first
        // tab directly: when the pager is already on the requested page, no page-change callback
        // repaints the tabs.
        initFragments();
        // A stored value of "yes" opens on page 0 (HuiOrderFragment, mpos tab); any other value
        // opens on page 1 (HYBMainFragments, hyb tab).
        if (SharedPreferencesUtil.getInstance(this).getKey("isHuiOrderMerchant").equals("yes")) {//汇讯宝商户
            mViewPager.setCurrentItem(0, false);
            setTabSelection(R.id.rl_mpos);
        }else{
            mViewPager.setCurrentItem(1, false);
            setTabSelection(R.id.rl_hyb);
        }
        // Uploads the Umeng token at once if the device is already registered; an empty token
        // makes this a no-op.
        getMsg();// 上传推送token
    }

    /**
     * Builds the non-cancelable summary dialog from infodata; only the getData success path calls
     * it, after infodata is set. merType "0" shows member counts with three clickable rows. Any
     * other merType shows five grey payment figures, and no row listeners are set.
     */
    private void initDialog(){
        final View view = getLayoutInflater().inflate(R.layout.hybmain_dialog, null);
        final DialogF builder = new DialogF(this, 0, 0, view, 0, 1);
        Context context = builder.getContext();
        // 隐藏对话框标题下的分割线
        int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = builder.findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(Color.alpha(0));
        }
        builder.setCancelable(false);
        Button but = (Button) view.findViewById(R.id.x);
        but.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView huimaidan = (TextView)view.findViewById(R.id.dialogb);
        TextView text1 = (TextView)view.findViewById(R.id.text1);
        TextView text1_title = (TextView)view.findViewById(R.id.text1_title);
        TextView text2 = (TextView)view.findViewById(R.id.text2);
        TextView text2_title = (TextView)view.findViewById(R.id.text2_title);
        TextView text3 = (TextView)view.findViewById(R.id.text_in1);
        TextView text3_title = (TextView)view.findViewById(R.id.text_in1_title);
        TextView text4 = (TextView)view.findViewById(R.id.text_in2);
        TextView text4_title = (TextView)view.findViewById(R.id.text_in2_title);
        TextView text5 = (TextView)view.findViewById(R.id.text_in3);
        TextView text5_title = (TextView)view.findViewById(R.id.text_in3_title);
        RelativeLayout rl_text_in1 = (RelativeLayout)view.findViewById(R.id.rl_text_in1);
        RelativeLayout rl_text_in2 = (RelativeLayout)view.findViewById(R.id.rl_text_in2);
        RelativeLayout rl_text_in3 = (RelativeLayout)view.findViewById(R.id.rl_text_in3);
        if (infodata.getMerType().equals("0")) {
            huimaidan.setVisibility(View.GONE);
            text1_title.setText("昨日新增会员");
            text1.setText(infodata.getYdayNumNewMem()+"人");
            text2_title.setText("共有会员");
            text2.setText(infodata.getHistNumMem()+"人");
            text3_title.setText("今日生日会员");
            text3.setText(infodata.getTodayBirthdayNumMem()+"人");

            rl_text_in1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =  new Intent(MainActivity.this, MemberBirthdayRemindActivity.class);
                    //获取当前的时间，传给生日提醒界面
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH counts from zero, so March gives 2 + 1 = 3; the reminder
                    // screen receives the 1-based month and the day of month.
                    int month = calendar.get(Calendar.MONTH)+1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    intent.putExtra("month",month);
                    intent.putExtra("day",day);
                    intent.putExtra("typeOder", 1);
                    startActivity(intent);
                }
            });
            rl_text_in2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =  new Intent(MainActivity.this, OpenCouponActiivty.class);
                    startActivity(intent);
                }
            });
            rl_text_in3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =  new Intent(MainActivity.this, HistoryDataActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            text1_title.setText("昨日实付");
            text1.setText(infodata.getYdayHmdPaidAmount()+"元");
            text2_title.setText("昨日消费");
            text2.setText(infodata.getYdayHmdTransCount()+"笔");
            text3_title.setText("历史实付");
            text3_title.setTextColor(0xff7b7b7b);
            text3.setText(infodata.getHistHmdPaidAmount()+"元");
            text3.setTextColor(0xff7b7b7b);
            // The fourth and fifth rows are made visible explicitly, and only in this branch,
            // since only the payment view fills them.
            text4_title.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);
            text4_title.setText("历史消费");
            text4.setText(infodata.getHistHmdTransCount()+"笔");
            text4.setTextColor(0xff7b7b7b);
            text4_title.setTextColor(0xff7b7b7b);
            text5_title.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text5_title.setText("惠余额");
            text5.setText(infodata.getBalance()+"元");
            text5.setTextColor(0xff7b7b7b);
            text5_title.setTextColor(0xff7b7b7b);
        }
        builder.show();
    }

    /**
     * Posts {"body":{"merId":<saved merchantID>}}. On status "0" the "body" string is parsed by
     * Gson into a MemberInfoData list, and only its first element is used. An empty or missing
     * list opens no dialog. Any other status, and any network error, shows a toast. A reply
     * without "status" throws JSONException, which is only printed.
     */
    private void getData() {
        Listener<JSONObject> listener = new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    //对请求的数据进行解析
                    LogUtils.d("response==" + response);
                    String status = response.getString("status");
                    ArrayList<MemberInfoData> data = null;
                    if (status.equals("0")) {
                        Gson gson = new Gson();
                        data = gson.fromJson(response.optString("body"), new TypeToken<ArrayList<MemberInfoData>>() {
                        }.getType());
                        if (data != null && data.size() != 0) {
                            infodata = data.get(0);
                            initDialog();
                        }
                    } else {
                        ToastUtil.shortShow(MainActivity.this, "网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.shortShow(MainActivity.this, "网络异常");
            }
        };
        try {
            JSONObject headParam = new JSONObject();
            headParam.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("body", headParam);
            VolleySingleton.getInstance(MainActivity.this).addJsonObjectRequest(listener, errorListener, jsonObject, "https://www.merchant-platform.example/CubeCoreConsole/merchant/queryMerDataHist.do");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }

    /**
     * Only logs connect and disconnect events; nothing in this class binds it.
     */
    public class MyServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.iking("bind success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.iking("bind failed");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the "finish" action each time the activity resumes; onDestroy is where it
        // is unregistered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 上传友盟推送token
     */
    private void getMsg() {
        // info is built only for the log line at the end of this method and is not part of the
        // request.
        String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s "
                        + "SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(),
                mPushAgent.getRegistrationId(), "2.5.0",
                UmengMessageDeviceConfig.getAppVersionCode(MainActivity.this), UmengMessageDeviceConfig.getAppVersionName(MainActivity.this));

        final String token = mPushAgent.getRegistrationId();
        LogUtils.d("token==" + token);
        // Without a token nothing is sent. This call may run twice per launch, from onCreate and
        // from the register callback, and both send the same payload.
        if (!TextUtils.isEmpty(token)) {
            //发送请求，保存友盟token
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(DEVICE_TOKEN, token);
                jsonObject.put(APP_TYPE, "1");
                // userId comes from the saved "merchantID" preference, while pushJPushToServer
                // uses the merchantID field taken from the login result.
                jsonObject.put(USERID, SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
                jsonObject.put(OS_TYPE, "0");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both listeners are empty: the upload result is neither stored nor retried.
            BrariDexVolleyApi.KeepDevice_Token(this, jsonObject, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, "https://www.merchant-platform.example/CubeCoreConsole/umeng/keepDeviceToken.do");
            LogUtils.d("info==" + info);
        }
    }

    /**
     * Page order fixes the index-to-tab mapping used by onClick and onPageSelected: 0 mpos, 1 hyb,
     * 2 coupon, 3 value card. Changing the order means updating both switches.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        HYBMainFragments hybMainFragment = new HYBMainFragments();
        mFragments.add(new HuiOrderFragment());
        mFragments.add(hybMainFragment);
        mFragments.add(new CouponFragment());
        mFragments.add(new ValueCardFragment());

        mViewPager = (ViewPager) findViewById(R.id.fragment_view_pager);
        // The adapter hands back the same fragment instances in mFragments, and onActivityResult
        // relies on index 0 being the page-0 fragment.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place tab highlighting follows user swipes and tab clicks; an
                // index outside 0 to 3 leaves the tabs unchanged.
                switch (position) {
                    case 0:
                        setTabSelection(R.id.rl_mpos);
                        break;
                    case 1:
                        setTabSelection(R.id.rl_hyb);
                        break;
                    case 2:
                        setTabSelection(R.id.rl_coupon);
                        break;
                    case 3:
                        setTabSelection(R.id.rl_value_card);
                        break;
                }
            }
        });
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws.
     */
    private String checkVersion() {
        PackageManager pm = getPackageManager();
        String appVersion = null;
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    /**
     * Asks the server for the latest version. An update prompt appears only when the server version
     * is newer; otherwise the merchant notice is fetched. Network errors lead to no further
     * request.
     */
    private void queryLastApkVersion(final String version) {
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        Listener<JSONObject> listener = new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("lyj", response + "更新返回信息");
                try {
                    LogUtils.d("queryLastApkVersion==" + response);
                    String status = response.getString("status");
                    // Only status "0" with a newer server version shows the update dialog; every
                    // other outcome, including the cancel button, continues to the merchant
                    // notice.
                    if (status.equals("0")) {
                        String lastVersion = response.getString("apkversion");
                        String desc = response.getString("versionDesc");// 更新日志
                        final String url = response.getString("url");
                        //比较版本号，如果新版本版本更大则提示更新apk，否则获取公告
                        // Versions are compared segment by segment, e.g. "1.10" is newer than
                        // "1.9".
                        if (com.braridex.hyb.member.activity.LoginActivity.compareVersion(lastVersion, version) > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            // The dialog is not cancelable, so it closes only through its buttons;
                            // OK opens LoadApkActivity with the server's download URL.
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.update_notification));
                            TextView tv = (TextView) view.findViewById(R.id.tv_version_desc);
                            tv.setText(getResources().getString(R.string.update_notification_title) + "\n " + desc);
                            builder.setView(view);
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getMerchantNotice();
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //下载apk
                                    Intent intent = new Intent(MainActivity.this, LoadApkActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            });

                            builder.create();
                            builder.show();
                        } else {
                            getMerchantNotice();
                        }
                    } else {
                        getMerchantNotice();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ErrorListener errorlistener = new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            // The request always carries agentId and os "1". appType is added only when AGENT_ID
            // is 0, as "0" or "1" depending on Constant.changed; any other changed value leaves it
            // out.
            jsonRequest.put("agentId", Constant.AGENT_ID + "");
            if (Constant.AGENT_ID == 0) {
                if (Constant.changed == 0) {
                    jsonRequest.put("appType", "0");
                } else if (Constant.changed == 1) {
                    jsonRequest.put("appType", "1");
                }
            }
            jsonRequest.put("os", "1");
            LogUtils.d("jsonRequest==" + jsonRequest);
            JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, "https://www.merchant-platform.example/CubeCoreConsole/merchant/queryVersion.do", jsonRequest, listener, errorlistener);
            request.setRetryPolicy(new DefaultRetryPolicy(1000000, -1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a tab layout ID, not a page index. All four tabs are first set to grey with their off
     * icons, then the matching one gets the orange color and active icon; an unknown ID leaves all
     * four off.
     */
    private void setTabSelection(int position){
        int color_off = Color.parseColor("#707070");
        int color_on = Color.parseColor("#FF6633");
        // 设置所有的tab选项为未点击状态
        tv_hyb.setTextColor(color_off);
        tv_mpos.setTextColor(color_off);
        tv_value_card.setTextColor(color_off);
        tv_coupon.setTextColor(color_off);
        iv_hyb.setImageResource(R.drawable.navigator_hyb_off);
        iv_mpos.setImageResource(R.drawable.navigator_mpos_off);
        iv_value_card.setImageResource(R.drawable.navigator_value_card_off);
        iv_coupon.setImageResource(R.drawable.navigator_coupon_off);
        switch(position){
            case R.id.rl_coupon:
                tv_coupon.setTextColor(color_on);
                iv_coupon.setImageResource(R.drawable.navigator_coupon);
                break;
            case R.id.rl_mpos:
                tv_mpos.setTextColor(color_on);
                iv_mpos.setImageResource(R.drawable.navigator_mpos);
                break;
            case R.id.rl_hyb:
                tv_hyb.setTextColor(color_on);
                iv_hyb.setImageResource(R.drawable.navigator_hyb);
                break;
            case R.id.rl_value_card:
                tv_value_card.setTextColor(color_on);
                iv_value_card.setImageResource(R.drawable.navigator_value_card);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager, with animation; the highlight changes through onPageSelected, so a
        // tab that is already selected keeps its look.
        switch(v.getId()){
            case R.id.rl_coupon:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rl_mpos:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_hyb:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_value_card:
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Sends {"agent_id": AGENT_ID} and hands the reply to getNotice; a network error only shows a
     * toast.
     */
    private void getMerchantNotice() {
        BrariDexVolleyApi.getNotice(this, UploadAgentId(), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("xiao" + response);
                getNotice(response);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MainActivity.this, R.string.poor_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private JSONObject UploadAgentId() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("agent_id", Constant.AGENT_ID + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }

    /**
     * Status "1" may show the notice, status "2" only clears the first-guide flag on page 0, and
     * any other status does nothing. A status-"1" reply without "data" throws JSONException, which
     * is printed, and no dialog appears.
     */
    private void getNotice(JSONObject response) {
        try {
            String status = response.optString("status");
            if ("1".equals(status)) {
                noticeData = response.getString("data");
                boolean isHint = preferences.getBoolean("is_hint", false);
                // A hidden notice stays hidden only while its text is unchanged. If "A" was hidden
                // and the server now sends "B", is_hint is reset and "B" is shown. If "A" comes
                // again, nothing is shown. An empty saved text keeps it hidden.
                if (isHint) {
                    String data = preferences.getString("data", "");
                    if (!data.equals("") && !data.equals(noticeData)) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("is_hint", false);
                        editor.commit();
                    }
                }
                if (!preferences.getBoolean("is_hint", false)) {
                    showNoticeDialog(noticeData);
                }
            } else if (status.equals("2") && mViewPager.getCurrentItem() == 0
                    && SharedPreferencesUtil.getInstance(this).getBooleanKey("isFirstGuid")) {
                SharedPreferencesUtil.getInstance(this).putBooleanKey("isFirstGuid", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the submit button is the only way out. When the checkbox
     * is ticked, the current noticeData is saved with is_hint true, which suppresses this exact
     * text in getNotice.
     */
    private void showNoticeDialog(String data) {
        AlertDialog builderNotice = new AlertDialog.Builder(this).create();
        builderNotice.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builderNotice.setTitle("公告提示");
        View viewNotice = inflater.inflate(R.layout.activity_public_notice, null);
        TextView textView = (TextView) viewNotice.findViewById(R.id.public_voice);
        if (CommonMethod.isEmpty(data)) {
            textView.setText("暂无公告内容");
        } else {
            textView.setText(data);
        }
        final CheckBox not_hint = (CheckBox) viewNotice.findViewById(R.id.cb_not_hint);
        Button submit = (Button) viewNotice.findViewById(R.id.btn_public_voice_submit);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (not_hint.isChecked()) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("data", noticeData);
                    editor.putBoolean("is_hint", true);
                    editor.commit();
                }
                builderNotice.dismiss();
                // The first-guide flag is cleared here as on the status "2" path, but only while
                // the pager shows page 0.
                if (mViewPager.getCurrentItem() == 0
                        && SharedPreferencesUtil.getInstance(MainActivity.this).getBooleanKey("isFirstGuid")) {
                    SharedPreferencesUtil.getInstance(MainActivity.this).putBooleanKey("isFirstGuid", false);
                }
            }
        });
        builderNotice.setView(viewNotice);
        builderNotice.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back never reaches super, so the default finish does not happen; exit decides instead.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Two-press exit. The first press sets isExit, shows a toast and schedules message 0 after
     * 2000 ms, which clears the flag. A press at 1.5 s quits; a press at 2.5 s starts over.
     * Quitting finishes every activity tracked by HRTApplication, then asks ActivityManager to
     * kill this package's background processes.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT)
                    .show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            HRTApplication.getInstance().finishAllActivities();
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(getPackageName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mViewPager.getCurrentItem() == 0) {
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from the application's list before teardown, so
        // finishAllActivities no longer reaches it.
        HRTApplication.getInstance().removeActivity(this);
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the page-0 fragment whatever the requestCode, and other pages never
        // receive one.
        mFragments.get(0).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with a non-empty "rrn" extra prompts for the bank card photo. The upload
        // choice copies cardpan, stan, mount and rrn into ReceiptActivity together with the fixed
        // isM35 and upload_picture_type values.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("rrn"))) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您稍后如果需要提现，请点击上传银行卡正面照片")
                    .setPositiveButton("上传照片", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent receiptIntent = new Intent(MainActivity.this, ReceiptActivity.class);
                            receiptIntent.putExtra("cardpan",intent.getStringExtra("cardpan"));
                            receiptIntent.putExtra("stan",intent.getStringExtra("stan"));
                            receiptIntent.putExtra("mount",intent.getStringExtra("mount"));
                            receiptIntent.putExtra("rrn",intent.getStringExtra("rrn"));
                            receiptIntent.putExtra("isM35",1);
                            receiptIntent.putExtra("upload_picture_type",2);
                            startActivity(receiptIntent);
                        }
                    }).setNegativeButton("无需提现", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }
    /**
     * Sends the JPush registration with appType "0" and the login merchantID. Only a status "0"
     * reply saves "merchantID", which keeps onCreate from sending it again; errors and other
     * statuses are only logged.
     */
    private void pushJPushToServer(String registrationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(APP_TYPE, "0");
            jsonObject.put(DEVICE_TOKEN, registrationId);
            jsonObject.put(OS_TYPE, "0");
            jsonObject.put(USERID, merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.pushJPushToServer(this, jsonObject, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if ("0".equals(jsonObject.getString("status"))) {
                        SharedPreferencesUtil.setNewSP(MainActivity.this, "merchantID", merchantID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("SUN", "jsonObject =" + jsonObject.toString());
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("SUN", "volleyError =" + volleyError.getMessage());
            }
        });
    }

}
