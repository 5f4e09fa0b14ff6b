/*
 * Shows a paged list of transaction records for the selected merchant branch, with a total count
 * and amount above it. onCreate binds the views, then initDatas sets up refresh and load-more on
 * the swipe container, fetches the branch list and requests page 0 for today's date. Every records
 * request posts its JSON result or error to mHandler, which updates the totals, replaces or
 * appends adapter rows, and steps page back when a load-more fails. The filter screen, a branch
 * chosen in the popup, a pull-to-refresh and every resume after the first all reset page to 0 and
 * refetch. merchantID, mid, the date range, payType and checBox are fields shared by every request
 * getData builds.
 */
package com.braridex.hyb.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.OrderTransFlowAdapter;
import com.braridex.hyb.member.model.OrderTransFlowBean;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.activity.ReconciliationActivity;
import com.braridex.hyb.payment.activity.ScreeningActivity;
import com.braridex.hyb.payment.activity.TransFlowDetailActivity;
import com.braridex.hyb.payment.adapter.BranchAdapter;
import com.braridex.hyb.payment.view.BranchBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:交易流水
 */
public class PaymentTransFlowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds only the page most recently parsed in the handler; the accumulated rows live in
     * transFlowAdapter.
     */
    private List<OrderTransFlowBean.BodyBean> transFlowInfos;//交易流水对象
    private MySwipe mySwipe;
    private String merId;
    /**
     * Sent as "merId" in both requests; it starts from the stored "merchantID" preference and is
     * replaced when a branch is picked in the popup.
     */
    private String merchantID;
    private String transCount;
    private String transSummary;
    private Button btn_select;
    /**
     * The server's "hasData" flag from the last successful page; onLoad asks for the next page
     * only while it is true.
     */
    private boolean hasData;
    private OrderTransFlowAdapter transFlowAdapter;
    private Context mContext;
    private LinearLayout btn_back;
    private TextView tv_title;
    private TextView tv_count_total;
    private TextView tv_amount_total;
    /**
     * Zero-based page sent to the server. onLoad advances it, and refresh, the filter result, a
     * branch choice and later resumes reset it to 0. endFailedLoad steps it back after a failed
     * load-more.
     */
    private int page = 0;
    /**
     * Values for Message.what so mHandler can tell a parsed response from a Volley error.
     */
    private static final  int SUCCESS = 0x1001;
    private static final  int ERROR = 0x1002;
    private Gson mGson;
    /**
     * Range bounds in "yyyy-MM-dd" form; initViews sets both to today, and the filter screen
     * result replaces them.
     */
    private String dataStart;
    private String dataEnd;
    private String timeStart;
    private String timeEnd;
    private TextView tv_noData;
    /**
     * Channel filter; 6 is the default and is sent as an empty payChannel, and any other value is
     * sent as the integer.
     */
    private int payType = 6;
    /**
     * When "1", getData sends queryRefund "1"; any other value, including null before a filter is
     * applied, sends an empty queryRefund.
     */
    private String checBox;
    private Button btn_settlement_bill;
    /**
     * Two arrow buttons; img_add shows while the branch popup is closed and img_add_donw while it
     * is open.
     */
    private Button img_add,img_add_donw;
    private ListView listView;
    private ListView mListView;
    /**
     * Sent as "mid" with merchantID; read from preferences at start and replaced by the chosen
     * branch's mid.
     */
    private String mid;
    private RelativeLayout rl_branch;
    private TextView tv_name;
    private PopupWindow window;
    private boolean isFirst;
    /**
     * Branch list parsed in branchData; its entries also go into mBranchAdapter, which the popup
     * reads.
     */
    private List<BranchBean.Data> transFlowInfoBranch;
    private BranchAdapter mBranchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_trans_flow_payment);

        initViews();
        initDatas();
    }

    private void initDatas() {
        handleList();
        branchData();
        getData(page,false);
    }

    private void initViews() {
        // Both ids are read here, before initDatas runs, because branchData and getData put them
        // straight into their request bodies.
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
        LogUtil.d(merchantID+"===merchantID");
        mid = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("mid");

        Calendar.getInstance();
        // Start and end are formatted from the same instant, so the first query covers a single
        // day.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        dataEnd = DateFormat.format(curDate);
        dataStart = DateFormat.format(curDate);
        mContext = this;
        mGson = new Gson();
        mySwipe = (MySwipe) findViewById(R.id.lv_query_consume_data);
        listView = (ListView) findViewById(R.id.lv_transaction_flow);
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("流 水");
        tv_count_total = findViewById(R.id.tv_count_total);
        tv_amount_total = findViewById(R.id.tv_amount_total);
        tv_noData = findViewById(R.id.tv_consume_record_nodata);
        btn_select = findViewById(R.id.btn_select);
        btn_settlement_bill = findViewById(R.id.btn_settlement_bill);
        btn_settlement_bill.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        rl_branch = findViewById(R.id.rl_branch);
        rl_branch.setOnClickListener(this);
        transFlowInfos = new ArrayList<>();
        transFlowInfoBranch = new ArrayList<>();
        transFlowAdapter = new OrderTransFlowAdapter(mContext);
        listView.setAdapter(transFlowAdapter);
        mBranchAdapter = new BranchAdapter(mContext);
        tv_name = (TextView) findViewById(R.id.tv_name);
        img_add = (Button) findViewById(R.id.img_add);
        img_add_donw = (Button) findViewById(R.id.img_add_donw);
        // Tapping a row opens the detail screen with that record's fields taken from the adapter's
        // transInfos.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the last position are ignored; with a count of 6, only positions 0 to 4
                // open the detail screen.
                if (position<listView.getCount()-1){
                    Intent detailIntent = new Intent(mContext, TransFlowDetailActivity.class);
                    detailIntent.putExtra("transAmount", transFlowAdapter.transInfos.get(position).getTransAmount());
                    detailIntent.putExtra("orderNo", transFlowAdapter.transInfos.get(position).getOrderNo());
                    detailIntent.putExtra("payChannel", transFlowAdapter.transInfos.get(position).getPayChannel());
                    detailIntent.putExtra("transDate", transFlowAdapter.transInfos.get(position).getTransDate());
                    detailIntent.putExtra("tid", transFlowAdapter.transInfos.get(position).getTid());
                    detailIntent.putExtra("description", transFlowAdapter.transInfos.get(position).getDescription());
                    detailIntent.putExtra("refundSuccessDate", transFlowAdapter.transInfos.get(position).getRefundSuccessDate());
                    detailIntent.putExtra("sevenDate", transFlowAdapter.transInfos.get(position).getSevenDate());
                    detailIntent.putExtra("status", transFlowAdapter.transInfos.get(position).getStatus());
                    detailIntent.putExtra("payStyle", transFlowAdapter.transInfos.get(position).getPayStyle());
                    detailIntent.putExtra("isScanPay", transFlowAdapter.transInfos.get(position).getIsScanPay());
                    // merId for the detail screen comes from GetApplicationInfoUtil, not from the
                    // branch currently chosen in the popup.
                    detailIntent.putExtra("merId", GetApplicationInfoUtil.getMerchantId());
                    startActivity(detailIntent);
                }
            }
        });
    }




    /**
     * Attaches the list to the swipe container and installs its load-more and refresh callbacks.
     * initDatas calls this before any request is sent.
     */
    private void handleList(){
        mySwipe.setChildView(listView);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this){
            @Override
            public void onLoad() {
                super.onLoad();

                // Loads the next page without a progress dialog while the last page reported more
                // data. Otherwise it marks everything loaded and clears the loading state at once.
                if (hasData) {
                    page ++;
                    getData(page, true);
                }else {
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mySwipe.clearFootAnimation();
            }
        });

        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {

            @Override
            public void onRefresh() {

                // Refresh restarts at page 0 without a dialog; because page is 0, the handler then
                // clears the old rows before adding the new ones.
                page = 0;
                getData(page, true);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_branch:
                // flag 2 means the popup is open, so a second tap on the branch row closes it and
                // restores the closed arrow. Any other value builds and shows a new popup.
                if (flag==2){
                    flag=1;
                    window.dismiss();
                    img_add.setVisibility(View.VISIBLE);
                    img_add_donw.setVisibility(View.GONE);
                }else {
                    initPopWindow();
                }
                break;
            case R.id.btn_settlement_bill:
                //清算信息
                Intent RlIntent=new Intent(this,ReconciliationActivity.class);
                startActivity(RlIntent);
                break;
            case R.id.btn_select:
                Intent intent = new Intent(this, ScreeningActivity.class);
                // Request code 101 is the one onActivityResult checks before applying the filter
                // values.
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * Builds the paged records query from the shared filter fields and sends it. A progress dialog
     * is shown only for calls that do not come from list gestures, and both listeners hide it.
     */
    private void getData(final int page, final boolean isFromListView){
        if (!isFromListView){
            showProgressDialog("");
        }
        // volley
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("xyz-----response" + response.toString());
                //关闭对话框
                hideProgressDialog();

                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = SUCCESS;
                // arg1 is 1 only for a load-more (a list gesture with page above 0), and arg2
                // keeps the page requested. For example, if onLoad moves page from 2 to 3 and page
                // 3 fails, the message carries 1 and 3, and endFailedLoad returns page to 2.
                msg.arg1 = isFromListView && page > 0 ? 1 : 0;
                msg.arg2 = page;
                // Success and failure both go through mHandler, so list and footer updates follow
                // a single path.
                mHandler.sendMessage(msg);
            }
        };

        // 错误监听器
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.obj = error.getMessage();
                msg.what = ERROR;
                msg.arg1 = isFromListView && page > 0 ? 1 : 0;
                msg.arg2 = page;
                mHandler.sendMessage(msg);

            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("mid", mid);
            dataParam.put("merId", merchantID);
            dataParam.put("page", page);
            // Fixed page size of 20 rows per request.
            dataParam.put("rowsPerPage", 20);
            dataParam.put("startDate", dataStart);
            dataParam.put("endDate", dataEnd);
            if ("1".equals(checBox)) {
                dataParam.put("queryRefund","1");
            }else {
                dataParam.put("queryRefund","");
            }
            // The default channel 6 becomes an empty string; for example, payType 2 is sent as the
            // number 2.
            dataParam.put("payChannel", payType==6?"":payType);
            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.example/AdminConsole/juhebill/queryJuHeBill.do");
    }

    /**
     * Fetches the branches for merchantID. On status "0", it parses body.data into BranchBean.Data
     * entries, shows the first branch name and refills mBranchAdapter for the popup.
     */
    private void branchData() {
        VolleySingleton.getInstance(this).getRequestQueue();
        // volley
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(response+"返回数据");
                try {
                    String status = response.getString("status");
                    if ("0".equals(status)){
                        JSONObject body = response.getJSONObject("body");
                        JSONArray data = body.getJSONArray("data");
                        Gson gson = new Gson();
                        transFlowInfoBranch  =gson.fromJson(data.toString(),new TypeToken<ArrayList<BranchBean.Data>>(){}.getType());
                        LogUtil.d(transFlowInfoBranch.size()+"数量");
                        if (!transFlowInfoBranch.isEmpty()) {
                            tv_name.setText(transFlowInfoBranch.get(0).getMerName());
                        }
                        if (transFlowInfoBranch.size()!=0||transFlowInfoBranch!=null){
                            mBranchAdapter.clearData();
                        }
                        // The branch row is made visible whenever the count is not exactly 1; this
                        // method never hides it.
                        if (transFlowInfoBranch.size()!=1){
                            rl_branch.setVisibility(View.VISIBLE);

                        }
                        // right is given 0 here and the tapped position in the popup, keeping it
                        // in step with the branch whose name is shown.
                        mBranchAdapter.right(0);
                        mBranchAdapter.addData(transFlowInfoBranch);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // 错误监听器
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A branch failure reuses the ERROR path. arg1 stays 0 in an obtained message, so
                // endFailedLoad never changes page for it.
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.obj = error.getMessage();
                msg.what = ERROR;
                mHandler.sendMessage(msg);

            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject dataParam = new JSONObject();
            jsonRequest = new JSONObject();
            dataParam.put("merId",merchantID);

            jsonRequest.put("body", dataParam);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.example/AdminConsole/limafuReport/getBranch.do");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies the filter result only for request 101 with RESULT_OK. It takes the new range,
        // the channel (6 if absent) and the refund flag, then reloads page 0 with a dialog.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            dataStart = data.getStringExtra("dataStart");
            dataEnd = data.getStringExtra("dataEnd");
            payType = data.getIntExtra("payType", 6);
            checBox = data.getStringExtra("checBox");
            LogUtil.d(payType + "-----payType");
            page = 0;
            getData(page, false);
        }


    }

    /**
     * Processes records responses and errors posted by getData and branchData, updating totals,
     * adapter rows and the swipe container's footer state.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    JSONObject response = (JSONObject) msg.obj;
                    LogUtils.d("返回的数据是：" + response.toString());
                    String status = response.optString("status");

                    // Status "0" is success. Any other status zeroes both totals, shows the server
                    // message and ends the load as a failure.
                    if ("0".equals(status)){
                        JSONArray body = response.optJSONArray("body");
                        //总笔数
                        transCount = response.optString("transCount");
                        //总金额
                        transSummary = response.optString("transSummary");
                        // Missing "hasData" reads as false, so the footer then shows that
                        // everything is loaded.
                        hasData = response.optBoolean("hasData");
                        tv_count_total.setText("交易笔数：" + transCount + "笔");
                        tv_amount_total.setText("交易金额：" + transSummary + "元");


                        // The parsed page replaces transFlowInfos; rows only accumulate inside the
                        // adapter.
                        transFlowInfos = mGson.fromJson(body.toString(), new TypeToken<List<OrderTransFlowBean.BodyBean>>() {}.getType());

                        if (transFlowInfos != null && transFlowInfos.size() > 0) {
                            mySwipe.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.INVISIBLE);
                            // This checks the activity's current page field, not arg2. Page 0
                            // clears the adapter first, so refresh, filter and branch changes
                            // replace the old rows instead of appending.
                            if (page == 0) {
                                transFlowAdapter.clearData();
                            }
                            transFlowAdapter.addData(transFlowInfos);
                            transFlowAdapter.notifyDataSetChanged();

                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            // If no more data remains, the footer switches to its all-loaded
                            // state; otherwise its text is reset for the next load.
                            if (!hasData) {
                                mySwipe.loadAllData();
                            } else {
                                mySwipe.resetText();
                            }
                        } else {
                            // An empty page 0 swaps the list for the no-data text. An empty later
                            // page keeps the rows already shown.
                            if (page == 0) {
                                mySwipe.setVisibility(View.INVISIBLE);
                                tv_noData.setVisibility(View.VISIBLE);
                                transFlowAdapter.clearData();
                            }
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            if (!hasData) {
                                mySwipe.loadAllData();
                            } else {
                                mySwipe.resetText();
                            }
                        }
                    }else {
                        String message = response.optString("message");
                        tv_count_total.setText("交易笔数：" + "0 " + "笔");
                        tv_amount_total.setText("交易金额：" + "0 " + "元");
                        ToastUtil.show(message);
                        endFailedLoad(msg);
                    }
                    break;
                case ERROR:
                    // Network errors show a fixed resource string; the Volley message in msg.obj
                    // is not displayed.
                    ToastUtil.show(GetResourceUtil.getString(R.string.network_err_info));
                    endFailedLoad(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stops both indicators, and rolls page back only for a failed load-more while page still
     * equals the page requested. For example, page 3 fails with page at 3 and goes back to 2; if a
     * refresh has since set page to 0, 0 differs from 3 and page stays 0.
     */
    private void endFailedLoad(Message msg) {
        mySwipe.setRefreshing(false);
        mySwipe.setLoading(false);
        if (msg.arg1 == 1 && page == msg.arg2) {
            page--;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst is false on the first resume, because onCreate has already sent a request
        // through initDatas. Later resumes reload from page 0. After a screening result,
        // onActivityResult has already sent a page-0 request before this runs.
        if (isFirst) {
            page = 0;
            getData(page, false);
        }
        isFirst = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks six preference keys named after the filter values when the activity is destroyed.
        // This activity keeps its own filters in fields and does not read these keys.
        SharedPreferencesUtil.getInstance(this).putKey("dataStart", "");
        SharedPreferencesUtil.getInstance(this).putKey("dataEnd", "");
        SharedPreferencesUtil.getInstance(this).putKey("timeStart", "");
        SharedPreferencesUtil.getInstance(this).putKey("timeEnd", "");
        SharedPreferencesUtil.getInstance(this).putKey("checBoxFlag", "");
        SharedPreferencesUtil.getInstance(this).putKey("payType", "");
    }

    /**
     * Set to 1 whenever the popup closes; any value other than 2 makes a tap on rl_branch build a
     * new popup.
     */
    int flag = 0;//分店弹窗状态，2 表示已展开
    /**
     * Inflates a new branch popup on each call, sharing mBranchAdapter, then swaps the arrow icons
     * and sets flag to 2 to record that it is open.
     */
    private void initPopWindow() {
        //-----------------分店------------
        View popupView = getLayoutInflater().inflate(R.layout.branch_popuw, null);
        ListView lsvMore = (ListView) popupView.findViewById(R.id.list);


        lsvMore.setAdapter(mBranchAdapter);
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));

        flag = 2;
        img_add.setVisibility(View.GONE);
        img_add_donw.setVisibility(View.VISIBLE);

        // A focusable popup takes key and outside-touch events; when it closes, the dismiss
        // listener resets flag and the arrows.
        window.setFocusable(true);
        // Anchored below the branch row, offset 10 px right and 10 px down.
        window.showAsDropDown(rl_branch, 10, 10);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("触摸事件");
                flag=1;
                img_add.setVisibility(View.VISIBLE);
                img_add_donw.setVisibility(View.GONE);
                window.dismiss();
            }
        });

        // Choosing a branch switches merchantID and mid to that entry, marks it in the adapter,
        // closes the popup and reloads page 0 with a dialog.
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_name.setText(mBranchAdapter.dataList.get(position).getMerName());
                merchantID = mBranchAdapter.dataList.get(position).getMerId();
                mid = mBranchAdapter.dataList.get(position).getMid();
                mBranchAdapter.right(position);
                mBranchAdapter.notifyDataSetChanged();
                flag=1;
                img_add.setVisibility(View.VISIBLE);
                img_add_donw.setVisibility(View.GONE);
                window.dismiss();
                page = 0;
                getData(page, false);
            }
        });

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window != null && window.isShowing()) {

        }
        return super.onTouchEvent(event);
    }
}
