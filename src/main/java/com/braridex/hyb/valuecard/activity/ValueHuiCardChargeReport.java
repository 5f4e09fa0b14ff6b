/*
 * Shows a paged recharge report for the merchant stored under "merchantID" in shared preferences,
 * optionally filtered by a start and end date. getListByCondition posts one page request, and its
 * listener either replaces the adapter rows (page 0) or appends to them. The refresh and load-more
 * callbacks of MySwipe drive currentPage and hasData. Dates are filled from a DatePickerDialog,
 * and setDatetime checks the range before a query runs; a pick can also start the query itself
 * when flagRequest is armed. Every call asks for 20 rows per page.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.adapter.HuiRechargeReportAdapter;
import com.braridex.hyb.valuecard.model.HuiRechargeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueHuiCardChargeReport extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private ListView huiRechargeList;
    /**
     * Zero-based page last requested. Refresh, reset and query set it to 0, load-more increments
     * it, and a failed load-more steps it back.
     */
    private int currentPage = 0;
    private boolean position=false;
    /**
     * Armed when a date pick should run the query at once: picking a start while an end exists, or
     * picking an end.
     */
    private boolean flagRequest = false;
    /**
     * Copied from the response's hasData flag; false makes onLoad stop instead of requesting
     * another page.
     */
    private boolean hasData;
    private TextView tv_nodata;
    private HuiRechargeReportAdapter huiRechargeReportAdapter;
    private String startDate;
    private String endDate;
    private String[] currentData=new String[]{"",""};
    private String start;
    private String yesterday;
    private TextView endTime;
    private TextView startTime;
    /**
     * True until the first request, so the blocking progress dialog appears only for the initial
     * load. Later requests rely on the swipe indicators, though each response still calls
     * hideProgressDialog.
     */
    private boolean flag=true;
    private MySwipe mySwipe;
    private TextView tv_reset;
    private TextView tv_head;
    private TextView tv_hui_recharge_query;
    /**
     * Parses the text of both date fields in setDatetime.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date endDate1;
    Date startDate1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_huicharge_report);

        tv_reset = (TextView)findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setText("惠买单充值报表");
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_nodata = (TextView)findViewById(R.id.tv_huicharge_nodata);
        startTime = (TextView)findViewById(R.id.et_starttime);
        startTime.setOnClickListener(this);
        tv_hui_recharge_query = (TextView)findViewById(R.id.tv_hui_recharge_query);
        tv_hui_recharge_query.setOnClickListener(this);
        endTime = (TextView)findViewById(R.id.et_endtime);
        endTime.setOnClickListener(this);
        huiRechargeList = (ListView)findViewById(R.id.lv_dish);
        mySwipe = (MySwipe)findViewById(R.id.scancodeSwipe);
        initMySwipe();
        // Initial load: page 0 while both date fields are still empty.
        getListByCondition(currentPage,20);
    }

    /**
     * Must run before the first request, because the response listener writes into
     * huiRechargeReportAdapter, which is created here.
     */
    private void initMySwipe() {
        mySwipe.setChildView(huiRechargeList);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {

            @Override
            public void onLoad() {
                super.onLoad();
                // When the last response reported no further rows, the footer switches to its
                // all-loaded state and loading stops, instead of requesting page currentPage + 1.
                if (hasData){
                    currentPage++;
                    getListByCondition(currentPage, 20);
                }else{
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
                // A refresh restarts at page 0, which the listener treats as a replacement of all
                // rows.
                currentPage=0;
                getListByCondition(currentPage,20);
            }

        });
        huiRechargeReportAdapter=new HuiRechargeReportAdapter(this);
        huiRechargeList.setAdapter(huiRechargeReportAdapter);
    }

    /**
     * page is captured as final, so the callbacks compare against the page this request asked for
     * even after currentPage has moved on.
     */
    private void getListByCondition(final int page, final int size) {
        if (flag){
            showProgressDialog(null);
            flag=false;
        }
            VolleySingleton.getInstance(this).getRequestQueue();
            Response.Listener<JSONObject> listener=new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.d("rpt=response:"+response);
                    hideProgressDialog();
                    try {
                        String status = response.getString("status");
                        String message=response.getString("message");
                        position=true;
                        // Status "0" carries the rows as a JSON string under body.data, which Gson
                        // decodes into HuiRechargeBean items.
                        if (status.equals("0")){
                            mySwipe.setVisibility(View.VISIBLE);
                            huiRechargeList.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            Gson gson=new Gson();
                            ArrayList<HuiRechargeBean> HuiRechargeInfos = gson.fromJson(response.getJSONObject("body").getString("data"), new TypeToken<ArrayList<HuiRechargeBean>>() {
                            }.getType());

                            // This checks the page argument of this request to decide whether to
                            // replace or append rows.
                            if (page == 0) {
                                huiRechargeReportAdapter.listData.clear();
                            }
                            // A missing hasData key throws here, so the catch skips the append and
                            // the swipe resets below.
                            boolean hasNext=response.getBoolean("hasData");
                            if (!hasNext){
                                hasData=false;
                                mySwipe.setRefreshing(false);
                                mySwipe.setLoading(false);
                                mySwipe.loadAllData();
                            }else{
                                hasData=true;
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.resetText();
                            }
                            huiRechargeReportAdapter.listData.addAll(HuiRechargeInfos);
                            huiRechargeReportAdapter.notifyDataSetChanged();
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                        }else if (status.equals("1") ){
                            mySwipe.loadAllData();
                            mySwipe.setLoading(false);
                            if (page==0){
                                mySwipe.setVisibility(View.GONE);
                                Toast.makeText(ValueHuiCardChargeReport.this,message,Toast.LENGTH_SHORT).show();
                                huiRechargeList.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
        Response.ErrorListener errorlistener=new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                    // Rolls back a failed load-more so the next onLoad asks for the same page
                    // again: page 3 failing while currentPage is 3 leaves currentPage at 2. The
                    // equality check skips the rollback when a refresh or query has already reset
                    // currentPage in the meantime.
                    if (page > 0 && currentPage == page) {
                        currentPage--;
                    }
                }
            };

            try {
                // The date texts pass through CommonMethod.getDate. A null or empty result is sent
                // as "", so the body always carries both date keys.
                String start = CommonMethod.getDate(startTime.getText().toString());
                String end = CommonMethod.getDate(endTime.getText().toString());
                JSONObject head = new JSONObject();
                head.put("channel", "android");
                head.put("agent_id", Constant.AGENT_ID);
                head.put("version_no", HRTApplication.versionName);
                JSONObject body = new JSONObject();
                body.put("page",page);
                body.put("rowsPerPage",size);
                if (TextUtils.isEmpty(start)){
                    start="";
                }
                body.put("startDate",start);
                if (TextUtils.isEmpty(end)){
                    end="";
                }
                body.put("endDate",end);
                // The merchant ID is re-read from shared preferences on every request.
                body.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
                JSONObject param = new JSONObject();
                param.put("header", head);
                param.put("body", body);
                String url =  "https://agent.merchant.example/AdminConsole/report/merHMD/hmdRechargeReport.do";
                VolleySingleton.getInstance(this).addJsonObjectRequest(listener,errorlistener,param,url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reset://重置查询变量
                startTime.setText("");
                endTime.setText("");
                // Clearing both dates and returning to page 0 reloads the list with no date filter
                // text.
                currentPage = 0;
                getListByCondition(currentPage, 20);
                    break;
            case R.id.ll_back://返回
                    finish();
                    break;

            case R.id.et_starttime:
                  // TYPE_NULL stops the end field from taking typed input, so its value comes from
                  // the picker.
                  endTime.setInputType(InputType.TYPE_NULL);
                  // With an end date already present, picking a start runs the query as soon as
                  // the date is set.
                  if (!TextUtils.isEmpty(endTime.getText().toString().trim())){
                      flagRequest=true;
                   }
                   showTimeDialog(startTime);
                   break;
            case R.id.et_endtime:
                 endTime.setInputType(InputType.TYPE_NULL);
                 // An end date can be picked only after a start date; otherwise a toast asks for
                 // the start time and no picker opens.
                 if (TextUtils.isEmpty(startTime.getText())){
                     Toast.makeText(getApplicationContext(),"请选择起始时间",Toast.LENGTH_SHORT).show();
                 }else{
                     flagRequest=true;
                     showTimeDialog(endTime);
                 }
                 break;
            case R.id.tv_hui_recharge_query:
                 // When the range is rejected no request is sent.
                 if (setDatetime()){
                     currentPage=0;
                     getListByCondition(currentPage,20);
                 }
                 break;
        }
    }
    /**
     * The parameter shadows the startTime field, so the picked date goes to whichever field was
     * passed in. The picker opens on today's date.
     */
    public void showTimeDialog(final TextView startTime){
        Calendar cal=Calendar.getInstance();
        DatePickerDialog dateDlg=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the + 1. Parts are not zero-padded, so month
                // index 2 and day 5 give year-3-5.
                startDate=(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                startTime.setText(startDate);
                // flagRequest is cleared whether or not the range passed, so each armed pick runs
                // at most one query.
                if (flagRequest){
                    if (setDatetime()){
                        currentPage=0;
                        getListByCondition(currentPage,20);
                    }
                    flagRequest=false;
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dateDlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dateDlg.show();
    }
    /**
     * Returns true when the range may be queried: both fields parse and the start is not after the
     * end. Equal dates pass, because compareTo returns 0 for them.
     */
    private boolean setDatetime(){
        boolean flag=false;
        try {
            startDate1 = sdf.parse(startTime.getText().toString().trim());
             endDate1 = sdf.parse(endTime.getText().toString().trim());
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(endDate1);
            if (startDate1.compareTo(endDate1) > 0) {
                // A start after the end shows the start/end error string and leaves flag false, so
                // callers skip the request.
                Toast.makeText(this,getString(R.string.time_start_end),Toast.LENGTH_SHORT).show();
            }else {
                flag=true;
            }
        }catch (Exception e){
            e.printStackTrace();
            // A parse failure, such as an empty field, resets the fields to the values held in
            // yesterday and start, once both are set.
            if (yesterday != null && start != null) {
                endTime.setText(yesterday);
                startTime.setText(start);
            }
            // unparsable dates still count as a valid query
            flag=true;
        }
      return flag;
    }
}
