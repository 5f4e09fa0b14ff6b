/*
 * Main tab screen of the merchant app. It builds a ViewPager whose pages depend on the stored
 * flags isLiMaFuMerchant and isHuiOrderMerchant, and it keeps the bottom tab highlight in step
 * with the page through setTabSelection. At start it either shows an update dialog from the launch
 * bundle or, when agentId is "0", fetches merchant statistics and may show a summary dialog. It
 * registers the push registration ID with the server and sets a push alias derived from
 * merchantID; failed alias calls are retried through mHandler. Back needs two presses within 2 s
 * to exit, and a "finish" broadcast closes the activity.
 */
package com.braridex.hyb;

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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.base.BaseFragmentActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.jpush.JPushUtils;
import com.braridex.hyb.huiorder.HuiOrderFragment;
import com.braridex.hyb.member.activity.MemberBirthdayRemindActivity;
import com.braridex.hyb.member.fragment.CouponFragment;
import com.braridex.hyb.member.fragment.HYBMainFragments;
import com.braridex.hyb.member.service.UpdatePicService;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.view.DialogF;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.PaymentFragment;
import com.braridex.hyb.valuecard.fragment.ValueCardFragment;
import com.braridex.hyb.valuecard.model.MemberInfoData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TextView tv_hyb,tv_mpos,tv_value_card,tv_coupon,tv_payment;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Replaced by initFragments; the list order fixes the page indexes that onClick,
     * onPageSelected and onActivityResult rely on.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ImageView iv_hyb;
    private ImageView iv_mpos;
    private ImageView iv_value_card;
    private ImageView iv_coupon;
    private   ImageView iv_payment;
    private static final String APP_TYPE ="appType";
    private static final String DEVICE_TOKEN ="deviceToken";
    private static final String OS_TYPE ="osType";
    private static final String USERID ="userId";
    private Intent feedBackIntent;
    /**
     * Message code that makes mHandler call setAliasAndTags with the alias built from merchantID.
     */
    private static final int JPUSH_ORDER =4096;
    private static final int BACK=4098;
    private DialogF alertdialog;
    /**
     * Finishes this activity on any "finish" broadcast; registered in onResume and unregistered in
     * onDestroy.
     */
    BroadcastReceiver broadcastReceiver=new Broadcast();
    /**
     * The "config" preferences file holding the last notice text ("data") and the
     * do-not-show-again flag ("is_hint").
     */
    private SharedPreferences preferences;
    private String isHuiOrder;
    private String jhMid;
    private String isLiMaFuMerchant;
    /**
     * Read from stored key "merchantID" in onCreate; it is both the userId sent at device
     * registration and the source of the push alias.
     */
    private String merchantID=null;
    /**
     * 是否弹出更新界面
     */
    private boolean hasNewVersion=false;
    /**
     * 是否退出标志
     */
    private static boolean isExit = false;
    /**
     * Set when an intent carries feedBack "0", in onCreate or onNewIntent.
     */
    public boolean hasNoReadMessage= false;
    /*********更新********/
    /**
     * 新版本更新apk的url
     */
    private String updateUrl;
    /**
     * 新版本更新的描述
     * */
    private String updateDesc;
    /**
     * "0" means a forced update (see ShowUpdateDailog); it is set to "" when the bundle lacks it.
     */
    private String isForceUpdate;

    private Intent updataService;
    private View view;

    private MemberInfoData infodata = null;
    private Context context;
    /**
     * Lets the member summary dialog open at most once per activity instance, on the first
     * selection of page 1.
     */
    private boolean firstSwitch = true;

    /**
     * Result 0 stores requestId under "alias", which onCreate compares with the current alias on
     * the next launch to skip the call. Result 6002 repeats the alias call 2000 ms later through
     * mHandler. Other codes are ignored, so no retry happens.
     */
    private JPushUtils.JPushCallback jPushCallback = new JPushUtils.JPushCallback() {
        @Override
        public void gotResult(int responseCode, String requestId, Set<String> alias) {
            switch (responseCode) {
                case 0:
                    SharedPreferencesUtil.setNewSP(MainActivity.this,"alias",requestId);
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(JPUSH_ORDER),2000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removes every hyphen, e.g. "12-34-56" gives "123456"; null is passed through as null.
     */
    private String getAlias(String merchantID) {
        if (merchantID == null) return merchantID;
        return merchantID.replace("-", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        // Copies the stored "isFestival" picture status into the application, defaulting to "-1".
        HRTApplication.getInstance().changePicStatus = SharedPreferencesUtil.getPicStatus(this,"isFestival","-1");
        // Push is initialised before any alias call that mHandler may run later.
        JPushUtils.initJPush();
        HRTApplication.getInstance().addActivity(this);

        // With an update and a non-empty URL only the update dialog appears, and getData is
        // deferred until a non-forced Cancel. In every other case the stats request runs when
        // agentId is "0".
        Bundle bundleExtra = getIntent().getBundleExtra("updateInfo");
        if(bundleExtra!=null){
            boolean hasNewVersion = bundleExtra.getBoolean("hasNewVersion",false);
            if(hasNewVersion){
                updateUrl = bundleExtra.getString("updateUrl","");
                updateDesc = bundleExtra.getString("updateDesc","");
                isForceUpdate = bundleExtra.getString("isForceUpdate","");
                if (!TextUtils.isEmpty(updateUrl)) {
                    ShowUpdateDailog();
                }
            }else {
                if ("0".equals(SharedPreferencesUtil.getInstance(this).getKey("agentId"))) {
                    getData();
                }
            }
        }else {
            if ("0".equals(SharedPreferencesUtil.getInstance(this).getKey("agentId"))) {
                getData();
            }
        }
        String registrationID = JPushInterface.getRegistrationID(this);
        merchantID = SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        // The registration ID is sent only when merchantID differs from the value saved after the
        // last successful registration in pushJPushToServer, so an unchanged merchant does not
        // re-register.
        if(!merchantID.equals(SharedPreferencesUtil.getAlias(this,"merchantID"))){
            pushJPushToServer(registrationID);
        }
        String alias = getAlias(merchantID);
        // A mismatch with the alias saved by jPushCallback posts JPUSH_ORDER at once; the handler
        // runs it on the main thread.
        if (!alias.equals(SharedPreferencesUtil.getAlias(this,"alias"))) {
            mHandler.sendMessage(mHandler.obtainMessage(JPUSH_ORDER));
        }
        // Needed later by getNotice and showNoticeDialog.
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        findViewById(R.id.rl_hyb).setOnClickListener(this);
        findViewById(R.id.rl_mpos).setOnClickListener(this);
        findViewById(R.id.rl_value_card).setOnClickListener(this);
        findViewById(R.id.rl_coupon).setOnClickListener(this);
        findViewById(R.id.rl_payment).setOnClickListener(this);
        tv_mpos = (TextView) findViewById(R.id.tv_mpos);
        tv_hyb = (TextView) findViewById(R.id.tv_hyb);
        tv_value_card = (TextView) findViewById(R.id.tv_value_card);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_payment = (TextView)findViewById(R.id.tv_payment);

        iv_coupon = (ImageView) findViewById(R.id.iv_coupon);
        iv_hyb = (ImageView) findViewById(R.id.iv_hyb);
        iv_mpos = (ImageView) findViewById(R.id.iv_mpos);
        iv_value_card = (ImageView) findViewById(R.id.iv_value_card);
        iv_payment = (ImageView)findViewById(R.id.iv_payment);

        // These flags must be read before initFragments, which picks the page list from them.
        isHuiOrder = SharedPreferencesUtil.getInstance(this).getKey("isHuiOrderMerchant");
        isLiMaFuMerchant = SharedPreferencesUtil.getInstance(this).getKey("isLiMaFuMerchant");
        LogUtils.d("isLiMaFuMerchant" +isLiMaFuMerchant);
        jhMid=SharedPreferencesUtil.getInstance(this).getKey("mid");
        initFragments();
        LogUtils.d("mid" +jhMid);
        // Three layouts. If isLiMaFuMerchant is "0", payment is the first tab and the mpos and
        // coupon tabs are hidden. If isHuiOrder is "yes", mpos is first. Otherwise payment is
        // first. The highlight is set directly rather than left to the page listener.
        if("0".equals(isLiMaFuMerchant)){
            mViewPager.setCurrentItem(0,false);
            setTabSelection(R.id.rl_payment);
            findViewById(R.id.rl_mpos).setVisibility(View.GONE);
            findViewById(R.id.rl_payment).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_coupon).setVisibility(View.GONE);
        }else {
            if ("yes".equals(isHuiOrder)) {
                mViewPager.setCurrentItem(0,false);
                setTabSelection(R.id.rl_mpos);
                findViewById(R.id.rl_mpos).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_payment).setVisibility(View.GONE);
            } else {
                mViewPager.setCurrentItem(0,false);
                setTabSelection(R.id.rl_payment);
                findViewById(R.id.rl_mpos).setVisibility(View.GONE);
                findViewById(R.id.rl_payment).setVisibility(View.VISIBLE);
            }
        }
        // feedBack "0" moves to page 0 and raises hasNoReadMessage; onNewIntent repeats this for
        // later intents.
        feedBackIntent = getIntent();
        String feedBack = feedBackIntent.getStringExtra("feedBack");
        if("0".equals(feedBack)){
            mViewPager.setCurrentItem(0,true);
            hasNoReadMessage = true;
        }
    }

    /**
     * Builds the summary dialog from infodata, so infodata must already be set by getData.
     */
    private void initDialog() {
        View view = getLayoutInflater().inflate(R.layout.hybmain_dialog, null);
        final DialogF builder = new DialogF(MainActivity.this, 0, 0, view, 0,1);
        Context context = builder.getContext();
        // The title divider is looked up by name. When it is absent, findViewById returns null and
        // the step is skipped.
        int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = builder.findViewById(divierId);
        if (null != divider) {
            // Color.alpha(0) yields 0, and a background color of 0 is fully transparent, which
            // hides the divider.
            divider.setBackgroundColor(Color.alpha(0));
        }
        builder.setCancelable(false);
        Button but = (Button) view.findViewById(R.id.x);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView huimaidan = (TextView) view.findViewById(R.id.dialogb);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text1_title = (TextView) view.findViewById(R.id.text1_title);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        TextView text2_title = (TextView) view.findViewById(R.id.text2_title);
        TextView text3 = (TextView) view.findViewById(R.id.text_in1);
        TextView text3_title = (TextView) view.findViewById(R.id.text_in1_title);
        TextView text4 = (TextView) view.findViewById(R.id.text_in2);
        TextView text4_title = (TextView) view.findViewById(R.id.text_in2_title);
        TextView text5 = (TextView) view.findViewById(R.id.text_in3);
        TextView text5_title = (TextView) view.findViewById(R.id.text_in3_title);
        RelativeLayout rl_text_in1 = (RelativeLayout) view.findViewById(R.id.rl_text_in1);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_text_in2);
        RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.rl_text_in3);
        // merType "0" shows member counts in three rows and leaves rows 4 and 5 as laid out. Any
        // other type fills all five rows with payment figures, makes rows 4 and 5 visible and
        // greys rows 3 to 5 with opaque 0xff7b7b7b.
        if (infodata.getMerType().equals("0")) {
            huimaidan.setVisibility(View.GONE);
            text1_title.setText("昨日新增会员");
            text1.setText(infodata.getYdayNumNewMem() + "人");
            text2_title.setText("共有会员");
            text2.setText(infodata.getHistNumMem() + "人");
            text3_title.setText("今日生日会员");
            text3.setText(infodata.getTodayBirthdayNumMem() + "人");
            rl_text_in1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, MemberBirthdayRemindActivity.class);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH counts from 0, so January becomes 1 here; typeOder 1 goes
                    // with today's date to the birthday reminder screen.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    intent.putExtra("typeOder", 1);
                    startActivity(intent);
                }
            });
        } else {
            text1_title.setText("昨日实付");
            text1.setText(infodata.getYdayHmdPaidAmount() + "元");
            text2_title.setText("昨日消费");
            text2.setText(infodata.getYdayHmdTransCount() + "笔");
            text3_title.setText("历史实付");
            text3_title.setTextColor(0xff7b7b7b);
            text3.setText(infodata.getHistHmdPaidAmount() + "元");
            text3.setTextColor(0xff7b7b7b);
            text4_title.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);
            text4_title.setText("历史消费");
            text4.setText(infodata.getHistHmdTransCount() + "笔");
            text4.setTextColor(0xff7b7b7b);
            text4_title.setTextColor(0xff7b7b7b);
            text5_title.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text5_title.setText("惠余额");
            text5.setText(infodata.getBalance() + "元");
            text5.setTextColor(0xff7b7b7b);
            text5_title.setTextColor(0xff7b7b7b);
        }
        builder.show();
    }

    /**
     * Posts {"body":{"merId":<merchantID>}} through the shared Volley queue. On status "0" the
     * "body" array becomes a list of MemberInfoData and only the first entry is kept. The dialog
     * opens immediately only for merType "1"; a merType "0" result waits until page 1 is selected.
     */
    private void getData() {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtils.d("response=="+response);
                    // A missing "status" makes getString throw, and the exception is only logged,
                    // so no toast is shown.
                    if ("0".equals(response.getString("status"))) {
                        Gson gson = new Gson();
                        ArrayList<MemberInfoData> list = gson
                                .fromJson(response.optString("body"),
                                        new TypeToken<ArrayList<MemberInfoData>>() {
                                        }.getType());

                        // An empty or null list leaves infodata unchanged, so neither dialog path
                        // can run.
                        if (list != null && list.size() != 0) {
                            infodata = list.get(0);
                            LogUtils.d("返回的商户信息是：" + infodata.toString());
                            if (infodata.getMerType().equals("1")) {//显示对话框
                                initDialog();
                            }
                        }
                    } else {
                        ToastUtil.shortShow(MainActivity.this, "网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Any Volley failure only shows the network-error toast; nothing is retried.
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.shortShow(MainActivity.this, "网络异常");
            }
        };
        try {
            JSONObject bodyParam = new JSONObject();
            bodyParam.put("merId", SharedPreferencesUtil.getInstance(MainActivity.this).getKey("merchantID"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("body", bodyParam);
            VolleySingleton.getInstance(MainActivity.this).addJsonObjectRequest(listener, errorListener, jsonObject, "https://admin.example/console/merchant/queryMerDataHist.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered only in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * LiMaFu merchants get 3 pages: Payment, member main, ValueCard. Everyone else gets 4:
     * HuiOrder or Payment, member main, Coupon, ValueCard.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        HYBMainFragments fragment1 = new HYBMainFragments();
        if("0".equals(isLiMaFuMerchant)){
            mFragments.add(new PaymentFragment());
            mFragments.add(fragment1);
        }else {
            if ("yes".equals(isHuiOrder)) {
                mFragments.add(new HuiOrderFragment());
                mFragments.add(fragment1);
                mFragments.add(new CouponFragment());
            } else {
                mFragments.add(new PaymentFragment());
                mFragments.add(fragment1);
                mFragments.add(new CouponFragment());
            }
        }
        mFragments.add(new ValueCardFragment());


        mViewPager = (ViewPager) findViewById(R.id.fragment_view_pager);

        // The adapter reads mFragments on each call, so it serves whatever list this method just
        // built.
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

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Page 0 is highlighted as payment when jhMid is non-empty. Otherwise
                        // isHuiOrder "yes" picks mpos and "no" picks payment; any other value
                        // leaves the highlight unchanged.
                        if(!TextUtils.isEmpty(jhMid)){
                            setTabSelection(R.id.rl_payment);
                        }else {
                            if (TextUtils.isEmpty(jhMid) && "yes".equals(isHuiOrder)) {
                                setTabSelection(R.id.rl_mpos);
                            } else if (TextUtils.isEmpty(jhMid) && "no".equals(isHuiOrder)) {
                                setTabSelection(R.id.rl_payment);
                            }
                        }
                        break;
                    case 1:
                        setTabSelection(R.id.rl_hyb);
                        // Only merType "0" data opens the dialog here, because merType "1" was
                        // already shown when getData returned.
                        if (infodata!=null&& infodata.getMerType().equals("0")) {
                            if(firstSwitch){
                                firstSwitch = false;
                                initDialog();
                            }

                        }
                        break;
                    case 2:
                        // In the 3-page LiMaFu list, index 2 is ValueCard rather than Coupon.
                        if("0".equals(isLiMaFuMerchant)){
                            setTabSelection(R.id.rl_value_card);
                        }else {
                            setTabSelection(R.id.rl_coupon);
                        }
                        break;
                    case 3:
                        setTabSelection(R.id.rl_value_card);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Resets all five tabs to grey text and off icons, then lights only the one matching id. An
     * unknown id leaves every tab off.
     */
    private void setTabSelection(int id) {
        int color_off = Color.parseColor("#707070");
        int color_on = Color.parseColor("#FF6633");
        tv_hyb.setTextColor(color_off);
        tv_mpos.setTextColor(color_off);
        tv_value_card.setTextColor(color_off);
        tv_coupon.setTextColor(color_off);
        tv_payment.setTextColor(color_off);
        iv_hyb.setImageResource(R.drawable.navigator_hyb_off);
        iv_mpos.setImageResource(R.drawable.navigator_mpos_off);
        iv_value_card.setImageResource(R.drawable.navigator_value_card_off);
        iv_coupon.setImageResource(R.drawable.navigator_coupon_off);
        iv_payment.setImageResource(R.drawable.payment_icon_off);

        switch (id) {
            case R.id.rl_mpos:
                tv_mpos.setTextColor(color_on);
                iv_mpos.setImageResource(R.drawable.navigator_mpos);
                break;
            case R.id.rl_payment:
                tv_payment.setTextColor(color_on);
                iv_payment.setImageResource(R.drawable.payment_icon_on);
                break;
            case R.id.rl_hyb:
                tv_hyb.setTextColor(color_on);
                iv_hyb.setImageResource(R.drawable.navigator_hyb);
                break;
            case R.id.rl_coupon:
                tv_coupon.setTextColor(color_on);
                iv_coupon.setImageResource(R.drawable.navigator_coupon);
                break;
            case R.id.rl_value_card:
                tv_value_card.setTextColor(color_on);
                iv_value_card.setImageResource(R.drawable.navigator_value_card);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mpos and payment both map to page 0, since onCreate shows only one of them and both
            // sit at index 0.
            case R.id.rl_mpos:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_payment:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_hyb:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_coupon:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rl_value_card:
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Sends the agent id to the notice endpoint and hands the reply to getNotice; failures show
     * the poor-network toast.
     */
    private void getMerchantNotice() {
        BrariDexVolleyApi.getNotice(this, UploadAgentId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("xiao" + response);
                getNotice(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MainActivity.this, R.string.poor_network, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Concatenating with "" makes agent_id a JSON string whatever type Constant.AGENT_ID has.
     */
    private JSONObject UploadAgentId() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("agent_id", "" + Constant.AGENT_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest;
    }
    private String noticeData;
    /**
     * optString returns "" when "status" is missing, so neither branch runs and equals cannot fail
     * on null.
     */
    private void getNotice(JSONObject response) {
        String status;
        try {
            status = response.optString("status");
            if ("1".equals(status)) {
                noticeData = response.getString("data");
                // If the user opted out and the stored text is non-empty but differs from the new
                // notice, the opt-out is cleared. For example, stored "A" and new "B" set is_hint
                // back to false.
                boolean isHint = preferences.getBoolean("is_hint", false);
                if (isHint) {
                    String data = preferences.getString("data", "");
                    if (!data.equals("")) {
                        if (!data.equals(noticeData)) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("is_hint", false);
                            editor.commit();
                        }
                    }
                }
            } else if (status.equals("2")) {
                // Status "2" clears the first-guide flag, but only while page 0 is showing.
                if(mViewPager.getCurrentItem() == 0){
                    if(SharedPreferencesUtil.getInstance(MainActivity.this).getBooleanKey("isFirstGuid")){
                        SharedPreferencesUtil.getInstance(MainActivity.this).putBooleanKey("isFirstGuid",false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the notice, or a placeholder when data is empty. If the checkbox is ticked on confirm,
     * the field noticeData rather than the parameter is stored with is_hint true, which getNotice
     * later compares against.
     */
    private void showNoticeDialog(String data) {
        final android.app.AlertDialog builderNotice = new android.app.AlertDialog.Builder(this).create();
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
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (not_hint.isChecked()) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("data", noticeData);
                    editor.putBoolean("is_hint", true);
                    editor.commit();
                }
                builderNotice.dismiss();
                if (mViewPager.getCurrentItem() == 0) {
                    if (SharedPreferencesUtil.getInstance(MainActivity.this).getBooleanKey("isFirstGuid")) {
                        SharedPreferencesUtil.getInstance(MainActivity.this).putBooleanKey("isFirstGuid", false);
                    }
                }
            }
        });
        builderNotice.setView(viewNotice);
        builderNotice.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the default back handling does not run and exit()
        // alone decides what happens.
        boolean exit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return exit;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Non-cancelable update prompt showing updateDesc; the layout view is kept in the view field.
     */
    private void ShowUpdateDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_update, null);
        builder.setTitle(getResources().getString(R.string.update_notification));
        TextView textView = (TextView) view.findViewById(R.id.tv_version_desc);
        textView.setText(getResources().getString(R.string.update_notification_title) + "\n " + updateDesc);
        builder.setView(view);
        // isForceUpdate "0" marks a forced update. The negative button then reads "退出" and
        // closes the app instead of dismissing. onCreate supplies "" rather than null when
        // the extra is absent.
        builder.setNegativeButton(isForceUpdate.equals("0") ? "退出" : "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isForceUpdate.equals("0")) {
                    HRTApplication.getInstance().finishAllActivities();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    dialogInterface.dismiss();
                    if ("0".equals(SharedPreferencesUtil.getInstance(MainActivity.this).getKey("agentId"))) {
                        getData();
                    }
                }
            }
        }).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Records "gengxin" as "1", then opens updateUrl with ACTION_VIEW so another app
                // handles the download.
                SharedPreferencesUtil.getInstance(MainActivity.this).putKey("gengxin", "1");
                if (!TextUtils.isEmpty(updateUrl)) {
                    Uri download_uri = Uri.parse(updateUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, download_uri);
                    startActivity(intent);
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 退出
     * */
    private void exit(){
        // First press: set the flag, show the hint toast and schedule message 0 in 2000 ms, which
        // clears the flag. A second press inside that window finishes all tracked activities,
        // starts UpdatePicService, asks to kill background processes and kills this process.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            HRTApplication.getInstance().finishAllActivities();
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            updateResourceToLocal();
            am.killBackgroundProcesses(getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * Codes 1 and 2 show download-error toasts, and JPUSH_ORDER sets the alias. Every message,
     * including an alias retry, ends by clearing isExit, which shortens the double-Back window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unable_to_download_without_sdcard), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fail_to_download), Toast.LENGTH_LONG).show();
                    break;
                case JPUSH_ORDER:
                    JPushUtils.setAliasAndTags(getAlias(merchantID),null,jPushCallback);
                    break;
                default:
                    break;
            }
            isExit = false;
        }
    };

    /**
     * Starts UpdatePicService; exit() calls it just before the process is killed.
     */
    private void updateResourceToLocal() {
        startService(new Intent(this, UpdatePicService.class));
    }

    /**
     * Handles later intents delivered to this existing instance with the same feedBack rule as
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        feedBackIntent=intent;
        String feedBack = feedBackIntent.getStringExtra("feedBack");
        if("0".equals(feedBack)){
            mViewPager.setCurrentItem(0,true);
            hasNoReadMessage = true;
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
        // Removes this activity from the application's list so finishAllActivities no longer
        // reaches it.
        HRTApplication.getInstance().removeActivity(this);
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any intent that matches the "finish" filter closes this activity.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
    /**
     * Index of the visible page; usable only after onCreate has built the pager.
     */
    public int getCurentItem() {
        return mViewPager.getCurrentItem();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded only to the fragment at index 0, which is Payment or HuiOrder.
        mFragments.get(0).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs connection and disconnection; it keeps no binder.
     */
    public class MyServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.iking("bind success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.iking("bind failed");
        }

    }

    /**
     * Sends appType "1", deviceToken, osType "0" and userId. On status "0" the merchantID is
     * saved, which lets onCreate skip this call next time. Failures are only logged, so the call
     * repeats on the next launch.
     */
    private void pushJPushToServer(String registrationID){
        JSONObject requestJson=new JSONObject();
        try {
            requestJson.put(APP_TYPE,"1");
            requestJson.put(DEVICE_TOKEN,registrationID);
            requestJson.put(OS_TYPE,"0");
            requestJson.put(USERID,merchantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.pushJPushToServer(this, requestJson,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if("0".equals(jsonObject.getString("status"))){
                                SharedPreferencesUtil.setNewSP(MainActivity.this,"merchantID",merchantID);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("SUN","jsonObject ="+jsonObject.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("SUN","volleyError ="+volleyError.getMessage());
                    }
                });
    }
}
