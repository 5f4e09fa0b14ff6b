/*
 * Shows a merchant's trade records as a paged list with totals, filtered by order code, a date
 * range and a payment channel. The search box, the date pickers, the radio group, the reset
 * button, pull-to-refresh and load-more all end in getListByCondition, which posts the filters as
 * JSON and parses the reply. Successful rows go through mHandler, which replaces the adapter
 * contents on page 0 and appends on later pages. The callbacks share currentPage, code, payChannel
 * and hasData, and a new filter always sets currentPage to 0 before it requests. The channel
 * choice lives in shared preferences under "payChannel", and each request reads it back from
 * there.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.MainActivity;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.util.DateCompareUtil;
import com.braridex.hyb.common.util.DateFormatUtil;
import com.braridex.hyb.common.util.DateSetUtil;
import com.braridex.hyb.common.util.DateTimeGetUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.huiorder.adapter.HuiOrderTradeAdapter;
import com.braridex.hyb.huiorder.model.HuiOrederTradeBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * name:汇订单交易界面
 */

public class HuiOderTradActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    private LinearLayout ib_back;
    private EditText et_order_code;
    private TextView tv_allcount,tv_hybpay_all,tv_paidAmount;//总笔数/实收金额/实付金额
    private RelativeLayout rl_hyb_huiorder;
    private LinearLayout ll_hyb_show;
    private View view_1;
    private View view_2;

    private TextView reset;//重置
    private TextView time_start, time_end;//开始和结束时间选择
    /**
     * all_count is bound to the same view as tv_allcount.
     */
    public TextView all_count,all_number;//总笔数
    /**
     * 查询
     */
    private TextView btn_sures;
    private Calendar calendar;
    /**
     * 结束日期
     */
    public static String endDate = null;
    /**
     * 开始日期
     */
    public static String startDate = null;
    /**
     * 智能查询
     */
    public static int flag = 0;
    /**
     * 当前日期
     */
    private String currentDate;
    private long startTime;
    private long endTime;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 约束订单号搜索
     */
    private String code = null;
    /**
     * 约束开始日期和结束日期
     */
    private Date startTimeDate = null;
    private Date endTimeDate = null;
    private ListView mlist;

    /**
     * Holds the rows parsed from the latest successful reply, and is read again by the query
     * button.
     */
    private ArrayList<HuiOrederTradeBean> list;
    private HuiOrderTradeAdapter madapter;
    private MySwipe myswipe;
    /**
     * Comes from the launching intent; when it is empty, requests fall back to the stored
     * "merchantID" key.
     */
    private String merchantID;
    private Date timeDate;
    private long timeDates;
    private TextView no_data;
    private RadioGroup paymentMethod;//支付类型
    private String endDateHand;
    private String startDateHand;

    private RadioButton rbAll, rbWX, rbZFB;//全部/微信/支付宝
    /**
     * Local copy of the stored channel: "" for all channels, "wx" or "zfb" otherwise.
     */
    private String payChannel;
    /**
     * Zero-based page sent as "page"; while it is 0, the handler replaces the adapter contents
     * instead of appending.
     */
    private int currentPage =0;
    /**
     * Sent as the string "20" in rowsPerPage.
     */
    private int pageSize = 20;
    /**
     * Copied from the server's "hasData" flag; load-more only requests another page while it is
     * true.
     */
    private boolean hasData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_hui_oder_trad);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_allcount = (TextView) findViewById(R.id.tv_allcount);
        tv_hybpay_all = (TextView) findViewById(R.id.tv_hybpay_all);
        rl_hyb_huiorder = (RelativeLayout)findViewById(R.id.rl_hyb_huiorder);
        tv_paidAmount = (TextView) findViewById(R.id.tv_paidAmount);
        ll_hyb_show = (LinearLayout)findViewById(R.id.ll_hyb_show);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        reset = (TextView) findViewById(R.id.btn_reset);
        reset.setOnClickListener(this);
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        et_order_code.setOnClickListener(this);
        time_start = (TextView) findViewById(R.id.time_start);
        time_start.setOnClickListener(this);
        time_end = (TextView) findViewById(R.id.time_end);
        time_end.setOnClickListener(this);
        all_count = (TextView) findViewById(R.id.tv_allcount);
        btn_sures = (TextView) findViewById(R.id.btn_sures);
        btn_sures.setOnClickListener(this);
        no_data = (TextView) findViewById(R.id.no_data);
        myswipe = (MySwipe) findViewById(R.id.mMySwipe);
        mlist = (ListView) findViewById(R.id.mListView);
        paymentMethod = (RadioGroup) findViewById(R.id.rg_payment_method);
        paymentMethod.setOnCheckedChangeListener(this);
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbWX = (RadioButton) findViewById(R.id.rb_wx);
        rbZFB = (RadioButton) findViewById(R.id.rb_zfb);
        // Empty box text is stored as "" rather than passed through.
        code = CommonMethod.isEmpty(et_order_code.getText().toString()) ? ""
                : et_order_code.getText().toString();
        // Today's date, used as the default range and restored by the reset button.
        currentDate = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
        Intent intent = getIntent();
        merchantID = intent.getStringExtra("merchantID");
        startDateHand = intent.getStringExtra("startDate");
        endDateHand = intent.getStringExtra("endDate");
         // Both extras must be non-empty; if only one is supplied, both labels fall back to today.
         if(!TextUtils.isEmpty(startDateHand) && !TextUtils.isEmpty(endDateHand)){
             time_start.setText(startDateHand);
             time_end.setText(endDateHand);
             startDate = startDateHand;
             endDate = endDateHand;
         }else{

             time_start.setText(currentDate);
             time_end.setText(currentDate);
             startDate = currentDate;
             endDate = currentDate;
         }
        // First load: page 0, no order code, channel "" (all). isFromList is false, so a progress
        // dialog is shown.
        getListByCondition("", currentPage, false, "");
        initMySwipe();
    }

    @Override
    protected void initData() {
        super.initData();
        flag = 1;

        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search/done actions may arrive with a null event, so the Enter-key test
                // checks event first. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    code = et_order_code.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    // An empty code still runs the search, and the request then carries an empty
                    // searchContent.
                    if (code != null) {//当输入框订单号输入之后启动对应的订单号搜索
                        currentPage = 0;
                        // The channel is read from preferences so the last radio choice still
                        // applies.
                        payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");
                        //支付类型范围默认
                        getListByCondition(code, currentPage, false, payChannel);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * @return void
     * @Title initMySwipe
     */
    private void initMySwipe() {
        myswipe.setChildView(mlist);
        myswipe.addFooterView();
        //加载更多
        myswipe.setOnLoadListener(myswipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // When the last reply said there is no more data, the footer switches to its
                // all-loaded state and the spinner stops without a request.
                if(hasData){
                    // The page is advanced before the request. If it fails, the error listener
                    // rolls it back: at page 2, this makes it 3, and a failed request sets it to 3
                    // - 1 = 2.
                    currentPage++;
                    payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");
                    LogUtils.d("paychannel--"+payChannel);
                    getListByCondition(code, currentPage, true, payChannel);
                }
                else{
                    myswipe.loadAllData();
                    myswipe.setLoading(false);
                    return;
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                myswipe.clearFootAnimation();
            }
        });
        //下拉刷新
        myswipe.startOnRefresh(new MySwipe.MyOnRefresh() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 with isFromList true, so no dialog appears and the
                // handler clears the old rows.
                currentPage =0 ;
                payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");
                getListByCondition(code, currentPage, true, payChannel);
            }

        });
        madapter = new HuiOrderTradeAdapter(this);
        mlist.setAdapter(madapter);
    }
    /**
     * 根据条件查询

     * @return void
     * @Title getListByCondition
     */
    private void getListByCondition(String code, final int page, final boolean isFromList, String payChannel) {
        if(!isFromList){
            showProgressDialog("");
        }
        // When CommonMethod.isEmpty reports the code as empty, an empty searchContent is sent.
        if (CommonMethod.isEmpty(code)) {
            code = "";
        }
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (!isFromList) {
                    hideProgressDialog();
                }
                LogUtils.dlyj(response + "返回数据");
                try {
                    // status "0" means rows, "1" means nothing found, and any other value is shown
                    // as a network error. A missing status or message throws JSONException, which
                    // is caught below.
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if ("0".equals(status)) {
                        no_data.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // body is parsed as a JSON array of HuiOrederTradeBean into the list
                        // field.
                        list = gson.fromJson(response.getString("body"), new TypeToken<ArrayList<HuiOrederTradeBean>>() {}.getType());


                        // optString yields "" for a missing key, so the totals then show an empty
                        // number.
                        String transCount = response.optString("transCount");
                        String totalPaid = response.optString("totalPaid");
                        String paidAmount = response.optString("paidAmount");
                        tv_allcount.setText(Html.fromHtml("总笔数:"+"<font color=\"#FF6633\">"+transCount+"</font>"+"笔"));
                        // Values longer than six characters get a line break after the label, so
                        // "1234.56" (7 chars) wraps and "123.45" (6) stays inline.
                        if(totalPaid.length()>6){//判断金额的长度

                            tv_hybpay_all.setText(Html.fromHtml("实收金额:" +"<br>"+ "<font color=\"#FF6633\">" + totalPaid + "</font>"+"元"));
                        }else {
                            tv_hybpay_all.setText(Html.fromHtml("实收金额:"  + "<font color=\"#FF6633\">" + totalPaid + "</font>"+"元"));
                        }
                        if(paidAmount.length()>6){
                            tv_paidAmount.setText(Html.fromHtml("实付金额:"+"<br>"+"<font color=\"#FF6633\">"+paidAmount+"</font>"+"元"));
                        }else{
                            tv_paidAmount.setText(Html.fromHtml("实付金额:"+"<font color=\"#FF6633\">"+paidAmount+"</font>"+"元"));
                        }
                            // getBoolean throws when "hasData" is absent, and then the rows are
                            // never posted. This local flag hides the static field.
                            final boolean flag =response.getBoolean("hasData");
                            if(flag){
                                hasData = true;
                            }else{
                                hasData = false;
                            }

                        // Rows are handed to mHandler, which updates the adapter and the swipe
                        // indicators.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = list;
                        mHandler.sendMessage(msg);

                    }
                     //未查询到数据
                    else if("1".equals(status)) {
                        // On page 0 the totals are zeroed, the list is hidden and the server
                        // message is toasted. On a later page it only means the end was reached,
                        // so hasData is cleared and the footer shows all-loaded.
                        if(currentPage==0){
                            tv_allcount.setText(Html.fromHtml("总笔数:" + "<font color=\"#FF6633\">" + 0 + "</font>" + "笔"));
                            tv_hybpay_all.setText(Html.fromHtml("实收金额:" + "<font color=\"#FF6633\">" + 0 + "</font>" + "元"));
                            tv_paidAmount.setText(Html.fromHtml("实付金额:" + "<font color=\"#FF6633\">" + 0 + "</font>" + "元"));
                            myswipe.setVisibility(View.GONE);
                            Toast.makeText(HuiOderTradActivity.this, message, Toast.LENGTH_SHORT).show();
                            no_data.setVisibility(View.VISIBLE);
                        }
                        else{
                            hasData = false;
                            myswipe.setLoading(false);
                            myswipe.loadAllData();
                            return;
                        }
                    } else {
                        // INVISIBLE hides the list but keeps its layout space, unlike the GONE
                        // used when nothing is found.
                        myswipe.setVisibility(View.INVISIBLE);
                        ToastUtil.shortShow(HuiOderTradActivity.this, "网络异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFromList) {
                    hideProgressDialog();
                }
                // Only a failed swipe load past page 0 rolls the page back; button-triggered
                // queries already run at page 0.
                if (isFromList && page > 0) {
                    currentPage = page - 1;
                }
                // Both indicators stop whatever started the request.
                myswipe.setRefreshing(false);
                myswipe.setLoading(false);
                ToastUtil.shortShow(HuiOderTradActivity.this, "网络异常");
            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            // The merchant from the intent wins, and the stored "merchantID" is used only when the
            // extra is empty.
            if (TextUtils.isEmpty(merchantID)) {
                jsonObject.put("merchantId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            } else {
                jsonObject.put("merchantId", merchantID);
            }
            jsonObject.put("page",currentPage);
            jsonObject.put("rowsPerPage", ""+pageSize);
            jsonObject.put("searchContent", code);
            jsonObject.put("payChannel", payChannel);
            // Dates are read from the two labels, so the request uses exactly what the pickers
            // display.
            jsonObject.put("startDate", time_start.getText().toString().trim());
            jsonObject.put("endDate", time_end.getText().toString().trim());
            LogUtils.d("jsonObject---" + jsonObject);
            BrariDexVolleyApi.getTrade(this, jsonObject, responseListener, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Handles only what == 0: rows from a successful reply. Page 0 clears the adapter first, so a
     * refresh or new filter replaces the rows while load-more appends them. It then stops both
     * indicators and sets the footer from hasData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The list is shown again because the no-data path hid it with GONE.
                    myswipe.setVisibility(View.VISIBLE);
                    List<HuiOrederTradeBean> objList = (List) msg.obj;
                    if (currentPage == 0) {
                        madapter.clear();
                    }
                    madapter.addData(objList);
                    madapter.notifyDataSetChanged();
                    myswipe.setRefreshing(false);
                    myswipe.setLoading(false);
                    if(!hasData){
                        myswipe.loadAllData();
                    }
                    else{
                        myswipe.resetText();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()){
         // Clears the static date range and closes the screen without opening MainActivity.
         case R.id.ib_back:
             startDate = null;
             endDate = null;
             finish();

             break;
         // Restores today's range, clears the order code and returns to page 0. Checking rbAll
         // when another button was selected fires onCheckedChanged, which stores "" and sends its
         // own query before the one below.
         case R.id.btn_reset:
             flag = 1;
             startDate = currentDate;
             endDate = currentDate;
             startTime = 0;
             endTime = 0;
             time_start.setText(currentDate);
             time_end.setText(currentDate);
             et_order_code.setText("");
             code = "";
             currentPage = 0;
             rbAll.setChecked(true);
             rbZFB.setChecked(false);
             rbWX.setChecked(false);
             getListByCondition(code,currentPage,false,"");
             break;
         case R.id.time_start:
             // Type 1 edits the start label and compares it against the end label; the end case
             // passes them the other way round with type 0.
             showDateDialog(time_start, time_end, 1);
             break;
         case R.id.time_end:
             showDateDialog(time_end, time_start, 0);
             break;
         case R.id.btn_sures:
             // Clearing right after adding leaves the list empty until the reply arrives. The
             // request restarts at page 0, so the handler replaces the adapter contents.
             code = et_order_code.getText().toString().trim();
             currentPage = 0;
             if (list!=null){
                 madapter.addData(list);
                 madapter.clear();
                 madapter.notifyDataSetChanged();
                 // The stored channel keeps the radio choice applied to a button-triggered search.
                 payChannel = SharedPreferencesUtil.getInstance(this).getKey("payChannel");
                 getListByCondition(code, currentPage, false,payChannel);//返回的结果集
             }
             else {
                 payChannel = SharedPreferencesUtil.getInstance(this).getKey("payChannel");
                 getListByCondition(code, currentPage, false,payChannel);//返回的结果集

             }

             break;
         default:
             break;
     }
    }
    /**
     * 开始和结束日期的选择

     * @param time_start 要设置的日期控件
     * @param time_end   用于比较的日期控件
     * @param type       按钮的类型
     * @return void
     * @Title showDateDialog
     */
    private void showDateDialog(final TextView time_start, final TextView time_end, int type) {
        DateSetUtil.setDate(this, time_start, time_end, type, new DateSetUtil.DatePickerCallback() {

            @Override
            public void showErrorMessage() {
                // The date-error toast is suppressed while DateCompareUtil.futureTime is set.
                if (!DateCompareUtil.futureTime) {
                    ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
                }
            }

            @Override
            public void loadData() {
                code = et_order_code.getText().toString().trim();
                currentPage = 0;
                payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");
                LogUtils.d(payChannel+"---payChannel");
                getListByCondition(code, currentPage, false, payChannel);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            //所有支付方式
            case R.id.rb_all:
                SharedPreferencesUtil.getInstance(this).putKey("payChannel","");
                code = et_order_code.getText().toString().trim();
                if(code!=null){//选择支付方式的时候订单号查询
                    currentPage = 0;
                    payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");

                    getListByCondition(code, currentPage, false, payChannel);
                }
                else{
                    getListByCondition("", currentPage, false, "");
                }
                break;
            //微信
            case R.id.rb_wx:
                SharedPreferencesUtil.getInstance(this).putKey("payChannel","wx");
                code = et_order_code.getText().toString().trim();
                if(code!=null){//选择支付方式的时候订单号查询
                    currentPage = 0;
                    payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");
                    getListByCondition(code, currentPage, false, payChannel);
                }
                else{
                    getListByCondition("", currentPage, false, "wx");
                }

                break;
            //支付宝
            case R.id.rb_zfb:
                SharedPreferencesUtil.getInstance(this).putKey("payChannel","zfb");
                code = et_order_code.getText().toString().trim();
                if(code!=null){//选择支付方式的时候订单号查询
                    currentPage = 0;
                    payChannel = SharedPreferencesUtil.getInstance(HuiOderTradActivity.this).getKey("payChannel");
                    getListByCondition(code, currentPage, false, payChannel);
                }
                else{
                    getListByCondition("", currentPage,false,"zfb");
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        HRTApplication.getInstance().removeActivity(this);
        // The stored channel is cleared, so the next time this screen opens it starts with all
        // channels.
        SharedPreferencesUtil.getInstance(this).putKey("payChannel","");
        super.onDestroy();
    }
}
