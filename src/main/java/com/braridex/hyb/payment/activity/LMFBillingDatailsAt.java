/*
 * Shows a merchant's billing totals and per-day records for one store, over the last seven days by
 * default. initData asks the getBranch endpoint for the merchant's stores and fills the drop-down
 * adapter and the header. onResume posts the daily-bills query with the current store, date range,
 * channel and refund filter. Both requests go through VolleySingleton. Bill responses and errors
 * are passed as Messages to mHandler, which parses them with Gson and fills the totals and an
 * expandable list. Picking a store in the pop-up queries again, and the ScreeningActivity result
 * changes the filters that the next onResume query uses.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.adapter.BranchAdapter;
import com.braridex.hyb.payment.adapter.LMFMemberBillingDetailAP;
import com.braridex.hyb.payment.model.HyglBillingDABean;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.payment.view.BranchBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LMFBillingDatailsAt extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes set by queryBillingData's listeners and switched on in mHandler.
     */
    private static final int SUCCESS=0x1001;
    private static final int ERROR=0x1002;
    private Gson mGson;
    private LMFMemberBillingDetailAP mLMFMemberBillingDetailAP;
    private ExpandableListView mExpandableListView;
    private TextView tv_sum;
    private TextView tv_summay;
    private TextView tv_noData;
    private LinearLayout ib_back;

    private String str;
    private String msg;
    private TextView tv_head;
    private LinearLayout ll_branch_name;
    private PopupWindow window;
    private String timeStart;
    private String timeEnd;
    private String dataStart;
    private String dataEnd;
    /**
     * 8 is the default and is sent as an empty payChannel; any other value is sent as it is.
     */
    private int payType=8;
    private Button bt_scree;
    private String merchantID;
    private BranchAdapter mBranchAdapter;
    private List<BranchBean.Data> transFlowInfoBranch;
    private int page=0;
    private String count;
    /**
     * Pop-up state: 2 while initPopWindow's window is open, 1 after it is dismissed, and 0 before
     * it has ever opened. The ll_branch_name click toggles on it.
     */
    private int flag=0;
    private Button img_add,img_donw;//加号
    private String merId;
    private String mid;
    private TextView tv_account;//账户类型 总计 近7日交易
    private String accountFlag;
    /**
     * Set from the screening result. "1" sends queryRefund=1; any other value, including null,
     * sends an empty string.
     */
    private String checBox;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmf_billing_da);
        HybUtils.changeStatusBar(LMFBillingDatailsAt.this,false);
        //获取门店ID
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
        // The store and merchant IDs start from shared preferences and are replaced when a store
        // is picked in the pop-up.
        mid = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("mid");
        img_add = (Button) findViewById(R.id.img_add);
        img_donw = (Button) findViewById(R.id.img_donw);
        tv_account = (TextView) findViewById(R.id.tv_account);//近7日交易
        tv_account.setText("近七日交易");
        // The plus icon shows at first. branchData hides it when there is exactly one store, and
        // the pop-up swaps it for the down icon while open.
        img_add.setVisibility(View.VISIBLE);
        mBranchAdapter = new BranchAdapter(LMFBillingDatailsAt.this);
        mExpandableListView = (ExpandableListView)findViewById(R.id.el_billing_da);
        ll_branch_name = (LinearLayout) findViewById(R.id.ll_branch_name);
        ll_branch_name.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_noData = (TextView) findViewById(R.id.tv_billing_record_nodata);
        tv_summay = (TextView) findViewById(R.id.tv_summay);
        tv_sum = (TextView) findViewById(R.id.tv_num);
        bt_scree = (Button) findViewById(R.id.bt_scree);
        bt_scree.setOnClickListener(this);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        Calendar mCalendar=Calendar.getInstance();
        SimpleDateFormat formatter   = new SimpleDateFormat  ("yyyy-MM-dd");
        // The lenient Calendar moves the day back six days and rolls into the previous month when
        // needed. For example, on the 3rd the field becomes -3, which lands six days earlier in
        // the prior month. Today plus the six earlier days make the seven-day range.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH)-6);
        Date nowTime=mCalendar.getTime();
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // dataStart holds the later date and dataEnd the earlier one; queryBillingData sends them
        // as endDate and startDate.
        dataStart  = formatter.format(curDate);//当前时间
        dataEnd = formatter.format(nowTime);//6天前时间


    }

    @Override
    protected void initData() {
        // Only the store list is requested here; the first bill query comes from onResume.
        branchData();
    }

    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may update views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    JSONObject response = (JSONObject) msg.obj;
                    LogUtils.d("返回的数据是："+response.toString());
                    try {
                        mGson = new Gson();
                        bean = mGson.fromJson(response.toString(), HyglBillingDABean.class);
                        // The totals are written before status is checked, so they update from any
                        // response that parses.
                        count = bean.getTotalCount();
                        tv_sum.setText(count+"笔");//交易笔数
                        tv_summay.setText("￥" + bean.getTotalAmt());//交易金额
                        String status = bean.getStatus();

                        if ("0".equals(status)) {
                            List<HyglBillingDABean.MemberDataBean> dataBeanXes = bean.getData();
                            LogUtil.d(dataBeanXes.size()+"====大小");
                            // An empty list hides the expandable list and shows the no-data text.
                            // Otherwise a new adapter replaces the old one and every group is
                            // expanded, so all records show without tapping.
                            if (dataBeanXes.size()==0) {
                                hideProgressDialog();
                                mExpandableListView.setVisibility(View.GONE);
                                tv_noData.setVisibility(View.VISIBLE);
                            }else{
                                mExpandableListView.setVisibility(View.VISIBLE);
                                tv_noData.setVisibility(View.INVISIBLE);
                                mLMFMemberBillingDetailAP = new LMFMemberBillingDetailAP(LMFBillingDatailsAt.this,dataBeanXes);
                                mExpandableListView.setAdapter(mLMFMemberBillingDetailAP);
                                for (int i = 0; i < mLMFMemberBillingDetailAP.getGroupCount(); i++) {
                                    mExpandableListView.expandGroup(i);
                                }
                            }
                        } else {
                            hideProgressDialog();
                            //暂无数据
                            tv_noData.setVisibility(View.VISIBLE);
                            // the adapter only exists after a first successful load
                            if (mLMFMemberBillingDetailAP != null) {
                                mLMFMemberBillingDetailAP.clearData();
                            }
                        }


                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case ERROR:
                    // The error text carried in msg.obj is not displayed; the toast uses a fixed
                    // string resource.
                    ToastUtil.show(GetResourceUtil.getString(R.string.network_err_info));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The last parsed bill response, replaced on each SUCCESS message.
     */
    HyglBillingDABean bean=null;


    /**
     * Posts the daily-bills request and shows a progress dialog until one of the listeners fires.
     * Both listeners hide the dialog and pass the result to mHandler instead of touching the views
     * themselves.
     */
    private void queryBillingData(int pageNum, String mid) {
        showProgressDialog("");
        Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(response+"返回数据");
                hideProgressDialog();
                // Message.obtain takes a pooled Message; what selects the SUCCESS branch and obj
                // carries the JSON.
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = SUCCESS;
                mHandler.sendMessage(msg);
            }
        };

        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.obj = error.getMessage();
                msg.what = ERROR;
                mHandler.sendMessage(msg);

            }

        };


        JSONObject jsonObject_body = new JSONObject();
        JSONObject jsonRequest = new JSONObject();
        try {
            // The later date goes in endDate and the earlier one in startDate, matching how
            // initView filled dataStart and dataEnd.
            jsonObject_body.put("endDate", dataStart);
            jsonObject_body.put("startDate", dataEnd);
            jsonObject_body.put("merId", merchantID);
            jsonObject_body.put("mid", mid);
            jsonObject_body.put("quickChannel","0");
            // payType 8 sends an empty string; for example, payType 3 sends the number 3.
            jsonObject_body.put("payChannel",payType==8?"":payType);
            if ("1".equals(checBox)) {
                jsonObject_body.put("queryRefund", "1");
            }else{
                jsonObject_body.put("queryRefund", "");
            }
            jsonRequest.put("body", jsonObject_body);
            LogUtils.d(jsonRequest.toString()+"----jsonRequest");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleySingleton.getInstance(LMFBillingDatailsAt.this).addJsonObjectRequest(mListener, mErrorListener, jsonRequest, "https://agent.payments.example/HYBAdminConsole/juhebill/queryDailyBills.do");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_branch_name:
                // flag 2 means the pop-up is open, so a second tap closes it and restores the plus
                // icon. Any other value opens a new pop-up.
                if (flag==2) {
                    flag=1;
                    window.dismiss();
                    img_add.setVisibility(View.VISIBLE);
                    img_donw.setVisibility(View.GONE);
                }else{
                    initPopWindow();
                }
                break;
            case R.id.bt_scree:
                Intent intent = new Intent(LMFBillingDatailsAt.this, ScreeningActivity.class);
                // Request code 101 identifies the screening result in onActivityResult.
                startActivityForResult(intent, 101);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored. onActivityResult runs before
        // onResume, so the filters stored here are used by the query that onResume posts next.
        if(requestCode ==101 && resultCode == RESULT_OK) {
            dataStart = data.getStringExtra("dataStart");//开始时间
            dataEnd = data.getStringExtra("dataEnd");//结束时间
            // A missing payType falls back to 8, the same default the field starts with.
            payType = data.getIntExtra("payType", 8);
            checBox = data.getStringExtra("checBox");
            accountFlag = data.getStringExtra("accountFlag");
            // Only "1" changes the label; other values leave its current text.
            if ("1".equals(accountFlag)) {
                tv_account.setText("总 计");
            }
            LogUtil.d(payType+"-----payType");
            page=0;
        }
    }

    /**
     * Fetches the stores for merchantID and keeps the response's message in msg. On status "0" the
     * data array becomes the adapter's list, the first store's name goes into the header and row 0
     * is marked. Any other status, or a JSON error, leaves the adapter unchanged.
     */
    private void branchData() {
        VolleySingleton.getInstance(LMFBillingDatailsAt.this).getRequestQueue();
        Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d(response+"返回数据");
                try {
                    msg = response.getString("message");
                    String status = response.getString("status");
                    if ("0".equals(status)) {
                        JSONObject json = response.getJSONObject("body");
                        JSONArray array = json.getJSONArray("data");
                        Gson gson = new Gson();
                        transFlowInfoBranch = gson.fromJson(array.toString(), new TypeToken<ArrayList<BranchBean.Data>>() { }.getType());
                        LogUtil.d(transFlowInfoBranch.size()+"数量");
                        // With a single store there is nothing to choose between, so the plus icon
                        // is hidden.
                        if (transFlowInfoBranch.size()==1) {
                            img_add.setVisibility(View.GONE);
                        }
                        if (!transFlowInfoBranch.isEmpty()) {
                            tv_head.setText(transFlowInfoBranch.get(0).getMerName());
                        }
                            if (transFlowInfoBranch.size()!=0||transFlowInfoBranch!=null) {
                                mBranchAdapter.clearData();
                            }
                            // Marks row 0 so the selection matches the header, which shows the
                            // first store's name.
                            mBranchAdapter.right(0);
                            mBranchAdapter.addData(transFlowInfoBranch);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(GetResourceUtil.getString(R.string.network_err_info));
            }

        };

        JSONObject jsonObject_body = new JSONObject();
        JSONObject jsonRequest = new JSONObject();
        try {

            jsonObject_body.put("merId", merchantID);


            jsonRequest.put("body", jsonObject_body);
            LogUtils.d(jsonRequest.toString()+"----jsonRequest");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleySingleton.getInstance(LMFBillingDatailsAt.this).addJsonObjectRequest(mListener, mErrorListener, jsonRequest, "https://agent.payments.example/HYBAdminConsole/limafuReport/getBranch.do");

    }


    //弹出门店查询选项
    private void initPopWindow() {
        // Builds a new PopupWindow on each call over the shared mBranchAdapter, so a store list
        // that loads later appears the next time it opens.
        View contentView = getLayoutInflater().inflate(R.layout.branch_popuw, null);
        ListView lsvMore = (ListView) contentView.findViewById(R.id.list);
        lsvMore.setAdapter(mBranchAdapter);
        window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //记录加号的状态，改变图标状态
        flag=2;
        img_add.setVisibility(View.GONE);
        img_donw.setVisibility(View.VISIBLE);
        // A focusable window with a background dismisses itself on a touch outside it, which fires
        // the dismiss listener below.
        window.setFocusable(true);
        window.showAsDropDown(ll_branch_name,10,20);
       window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("触摸事件");
                // Every dismissal resets flag to 1 and swaps the icons back, whether it comes from
                // an outside touch, the header tap or a row pick.
                flag=1;
                img_add.setVisibility(View.VISIBLE);
                img_donw.setVisibility(View.GONE);
                window.dismiss();
            }
        });
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The picked row's merId and mid replace the current store, so this query and
                // later onResume queries use it.
                tv_head.setText(mBranchAdapter.dataList.get(position).getMerName());
                merchantID = mBranchAdapter.dataList.get(position).getMerId();
                mid = mBranchAdapter.dataList.get(position).getMid();
                mBranchAdapter.right(position);
                mBranchAdapter.notifyDataSetChanged();
                flag=1;
                img_add.setVisibility(View.VISIBLE);
                img_donw.setVisibility(View.GONE);
                window.dismiss();
                queryBillingData(page, mid);
            }

        });


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, including after the screening screen, using
        // the current store and filters.
        queryBillingData(page, mid);
    }
}
