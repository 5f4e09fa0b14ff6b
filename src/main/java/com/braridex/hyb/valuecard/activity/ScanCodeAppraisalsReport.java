/*
 * Shows a paged, filterable list of scan-code appraisal records together with a transaction count
 * and two payment totals. Setup wires the views and the pull-to-refresh widget, then loads the
 * first page. Refresh, load-more, keyboard search, reset and query all go through getScanCodeList,
 * which posts a JSON request. The network callbacks forward the response as a Message to the
 * handler, which updates the totals, the adapter list and the empty-state views. The page field is
 * shared by all of these paths, and the handler reads it to decide whether to replace or append
 * rows.
 */
package com.braridex.hyb.valuecard.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.valuecard.adapter.ScanCodeAppraisalsAdapter;
import com.braridex.hyb.valuecard.model.ScanCodeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *扫码评价明细
 */

public class ScanCodeAppraisalsReport extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

    private LinearLayout ib_back;

    private TextView btn_reset;
    private TextView tv_query;
    private TextView tv_nodata;

    private EditText time_start,time_end,et_order_code;
    private TextView tv_all,tv_hyb,tv_mem;
    private ListView lv_dish;

    private MySwipe mySwipe;
    /**
     * Zero-based page index. It is set to 0 by refresh, search, reset and query, incremented by
     * load-more, and stepped back by the handler when a load-more request fails.
     */
    private int page = 0;
    private ScanCodeAppraisalsAdapter scanCodeAppraisalsAdapter;

    /**
     * Message codes that let the handler tell a successful response from a network error.
     */
    private final int RETURN_SUCEESS = 10086;
    private final int RETURN_FAILE = 10000 ;

    private String startTimeContent;
    private String endTimeContent;
    Date startDate, endDate;
    /**
     * Pattern used by compareData to parse the two date fields; text in any other format fails to
     * parse.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public ScanCodeAppraisalsReport() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.layout_scan_code_report);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_nodata = (TextView) findViewById(R.id.tv_scan_code_nodata);
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        time_start = (EditText) findViewById(R.id.time_start);
        // Removing the key listener stops typing, so the date fields change only through
        // showDateDialog, opened by click or focus.
        time_start.setKeyListener(null);
        time_start.setOnClickListener(this);
        time_start.setOnFocusChangeListener(this);
        time_end = (EditText) findViewById(R.id.time_end);
        time_end.setKeyListener(null);
        time_end.setOnClickListener(this);
        time_end.setOnFocusChangeListener(this);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_query.setOnClickListener(this);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_hyb = (TextView) findViewById(R.id.tv_hyb);
        tv_mem = (TextView) findViewById(R.id.tv_mem);

        btn_reset = (TextView) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(this);
        lv_dish = (ListView) findViewById(R.id.lv_dish);
        mySwipe = (MySwipe) findViewById(R.id.scancodeSwipe);

        // The swipe widget is given the list as its child and a footer for the load-more
        // indicator.
        mySwipe.setChildView(lv_dish);
        mySwipe.addFooterView();

    }

    @Override
    protected void initData() {
        scanCodeAppraisalsAdapter = new ScanCodeAppraisalsAdapter(this);
        lv_dish.setAdapter(scanCodeAppraisalsAdapter);

        // Load-more advances the page before requesting it, so the response is appended after the
        // rows already shown.
        Objects.requireNonNull(mySwipe).setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                page++;
                getScanCodeList(page);

            }

            @Override
            public void onLoadEnd() {
                mySwipe.clearFootAnimation();
                super.onLoadEnd();
            }
        });
        // Pull-to-refresh restarts from page 0, so the handler clears the list before adding the
        // new rows.
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                page = 0;
                getScanCodeList(page);

            }
        });

        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Triggers a first-page search on the IME search or done action, or on a hardware
                // Enter key-down. Returning true consumes every editor action, including ones that
                // do not match.
                if( (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
                        ||(event!=null && KeyEvent.KEYCODE_ENTER==event.getKeyCode() &&KeyEvent.ACTION_DOWN==event.getAction())){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    page = 0;
                    getScanCodeList(page);
                }

                return true;
            }
        });
        // Initial load of page 0 with empty filters.
        getScanCodeList(page);
    }

    /**
     * Set to false after the first call, so getScanCodeList shows the progress dialog only once.
     * Later reset and query calls show it themselves, while refresh and load-more rely on the
     * swipe indicators.
     */
    private boolean flag = true;
    /**
     * The parameter shadows the page field and is used only for the request body; the handler
     * reads the field. Callers always pass the field, so the two match.
     */
    private void getScanCodeList(int page){

        if(flag){
            showProgressDialog("");
            flag = false;
        }
        JSONObject jsonObject = new JSONObject();
        startTimeContent = time_start.getText().toString().trim();
        endTimeContent = time_end.getText().toString().trim();
        String contentSearch = et_order_code.getText().toString().trim();
        try {
            jsonObject.put("merId",
                    SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            // An empty search text is sent as an empty string rather than omitted.
            if(CommonMethod.isEmpty(contentSearch)){
                contentSearch = "";
            }
            jsonObject.put("nameOrOrder", contentSearch);
            jsonObject.put("rowsPerPage", 20);
            // Page is sent as a string, while the page size is a number fixed at 20 rows.
            jsonObject.put("page", String.valueOf(page));
            // An empty date field is sent as an empty string for that bound.
            jsonObject.put("startDate", TextUtils.isEmpty(startTimeContent)?"":startTimeContent);
            jsonObject.put("endDate", TextUtils.isEmpty(endTimeContent)?"":endTimeContent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks only wrap the outcome in a Message, so all view changes happen in the
        // handler.
        BrariDexVolleyApi.staffScanCode(this, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("sun","sun="+response.toString());
                        Message message = new Message();
                        message.obj = response;
                        message.what = RETURN_SUCEESS;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        handler.sendEmptyMessage(RETURN_FAILE);
                    }
                });
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread constructing the
     * activity, and handleMessage runs there.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case RETURN_SUCEESS:

                    hideProgressDialog();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    LogUtils.d("response=="+jsonObject.toString());
                    try {
                        String status = jsonObject.getString("status");
                        // Status "0" means success. The totals are rewritten only when the message
                        // text is one of the two exact strings checked below; otherwise the labels
                        // keep their previous values.
                        if ("0".equals(status)) {

                            String transCount = jsonObject.getString("transCount");
                            String hybPaySum = jsonObject.getString("hybPaySum");
                            String memPaySum = jsonObject.getString("memPaySum");

                            if(jsonObject.getString("message").equals("查询成功！")){
                                tv_all.setText(Html.fromHtml("共:<font color=\"#FF6633\">" + transCount + "</font>笔"));
                                tv_hyb.setText(Html.fromHtml("会员宝:<font color=\"#FF6633\">" + hybPaySum + "</font>元"));
                                tv_mem.setText(Html.fromHtml("会员:<font color=\"#FF6633\">" + memPaySum  + "</font>元"));

                            }else if(jsonObject.getString("message").equals("列表为空！") && jsonObject.getString("page").equals("0")){
                                tv_all.setText(Html.fromHtml("共:<font color=\"#FF6633\">" + 0 + "</font>笔"));
                                tv_hyb.setText(Html.fromHtml("会员宝:<font color=\"#FF6633\">" + 0 + "</font>元"));
                                tv_mem.setText(Html.fromHtml("会员:<font color=\"#FF6633\">" + 0  + "</font>元"));
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("body");
                            Gson gson = new Gson();
                            // Gson maps each element of the body array to a bodyEntity.
                            ArrayList<ScanCodeBean.bodyEntity> scanCodeBeanList = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<ScanCodeBean.bodyEntity>>() {
                                    }.getType());
                            // On the first page the old rows are dropped, so a refresh or new
                            // search replaces the list instead of appending to it.
                            if (page == 0){
                                scanCodeAppraisalsAdapter.list.clear();
                            }

                            // Both branches stop the indicators. When hasData is false,
                            // loadAllData is also called, signalling the swipe widget that the
                            // last page has been reached.
                            boolean hasNext = jsonObject.getBoolean("hasData");
                            if (hasNext) {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                            } else {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.loadAllData();
                            }
                            scanCodeAppraisalsAdapter.list.addAll(scanCodeBeanList);
                            scanCodeAppraisalsAdapter.notifyDataSetChanged();

                            // Only an empty first page hides the list and shows the no-data text.
                            // An empty later page leaves the existing rows visible.
                            if (page == 0 && scanCodeBeanList.isEmpty()) {
                                mySwipe.setVisibility(View.GONE);
                                lv_dish.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }else {
                                mySwipe.setVisibility(View.VISIBLE);
                                lv_dish.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                            }

                        } else {
                            // For a non-zero status, the indicators stop and the server's message
                            // is shown; optString avoids a throw if the message is absent.
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            Toast.makeText(ScanCodeAppraisalsReport.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                    }

                    break;

                case RETURN_FAILE:
                    hideProgressDialog();
                    // A failed first page only ends the refresh. A failed load-more rolls the page
                    // back so the next load retries it: if page 3 fails, page becomes 2, and the
                    // next onLoad requests 3 again.
                    if (page == 0){
                        mySwipe.setRefreshing(false);
                        scanCodeAppraisalsAdapter.notifyDataSetChanged();
                    }else {
                        mySwipe.setLoading(false);
                        page--;
                    }
                    Toast.makeText(ScanCodeAppraisalsReport.this,getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            // Clears all three filters and reloads from page 0, so the request carries empty dates
            // and an empty search text.
            case R.id.btn_reset:
                time_start.setText("");
                time_end.setText("");
                et_order_code.setText("");
                page = 0;
                showProgressDialog("");
                getScanCodeList(page);
                break;
            case R.id.time_start:
                showDateDialog(time_start);
                break;
            case R.id.time_end:
                showDateDialog(time_end);
                break;
            case R.id.tv_query:

                // The query stops when compareData rejects the date range; otherwise it reloads
                // from page 0.
                if(!compareData()){
                    break;
                }

                page = 0;
                showProgressDialog("");
                getScanCodeList(page);
                break;
        }
    }

    /**
     * Returns false only when both fields parse and the start date is later than the end date. If
     * either field is empty or unparseable, the caught exception leaves the result true, so the
     * query runs with whatever text is present.
     */
    private boolean compareData() {
        try {
            startDate = sdf.parse(time_start.getText().toString().trim());
            endDate = sdf.parse(time_end.getText().toString().trim());
            Calendar tempCal    =   Calendar.getInstance();
            tempCal.setTime(endDate);

            if(startDate.compareTo(endDate) > 0){
                Toast.makeText(this, R.string.time_start_end,Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opening the dialog on focus gain as well as on click means the first tap, which only moves
     * focus to the field, also opens the picker.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()){

            case R.id.time_start:
                if(hasFocus){
                    showDateDialog(time_start);
                }
                break;
            case R.id.time_end:
                if(hasFocus){
                    showDateDialog(time_end);
                }
                break;
        }
    }
}
