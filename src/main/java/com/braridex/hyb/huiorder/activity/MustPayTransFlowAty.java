/*
 * Shows a paged list of U-pay transaction records for the stored merchant, filtered by an order
 * number and a start/end date range. Every query goes through getTransFlowData. It reads the dates
 * straight from the two date views, posts them with the page number and order number, and on reply
 * either replaces or extends the adapter's rows. Searching, resetting, picking a date and
 * pull-to-refresh all restart from page 0, while load-more advances currentPage only while the
 * last reply reported hasData. The fields code, currentPage and hasData are shared by all of these
 * paths.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.DateFormatUtil;
import com.braridex.hyb.common.util.DateSetUtil;
import com.braridex.hyb.common.util.DateTimeGetUtil;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.huiorder.adapter.MustPayTransFlowAdapter;
import com.braridex.hyb.huiorder.model.MustPayTransFlowBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:U付交易流水
 */
@SuppressWarnings({"ConstantConditions", "unchecked"})
public class MustPayTransFlowAty extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private LinearLayout ll_back;
    private EditText et_order_search;
    private TextView tv_date_start, tv_date_end, tv_reset;
    private ListView mList;
    private MySwipe mySwipe;
    private String code = ""; // 单号

    // Zero-based page last requested; every new query resets it to 0 and only load-more increments
    // it.
    private int currentPage = 0;
    private int pageSize = 20;

    // Copied from the last successful reply; when false, load-more sends no request and only shows
    // the all-loaded footer.
    private boolean hasData;
    // True only until the first request, so the blocking progress dialog is shown once and later
    // requests rely on the swipe indicators.
    private boolean flag = true;
    private ArrayList<MustPayTransFlowBean> lv_data;
    private MustPayTransFlowAdapter transFlowAdapter;
    // Today's date as formatted by DateFormatUtil; both date filters start with it and go back to
    // it on reset.
    private String currentDate;
    private TextView no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_must_pay_trans_flow);
        mContext = MustPayTransFlowAty.this;
        ll_back = findViewById(R.id.ll_back);
        et_order_search = findViewById(R.id.et_order_search);
        tv_date_start = findViewById(R.id.tv_date_start);
        tv_date_end = findViewById(R.id.tv_date_end);
        tv_reset = findViewById(R.id.tv_reset);
        no_data = findViewById(R.id.no_data);
        mySwipe = findViewById(R.id.swipe_refresh);
        mList = findViewById(R.id.lv_data_list);
        ll_back.setOnClickListener(this);
        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        currentDate = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
        tv_date_start.setText(currentDate);
        tv_date_end.setText(currentDate);
        et_order_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The field is overwritten even with an empty string, so a blank search sends
                    // nothing now but clears the filter for later refreshes and page loads.
                    code = et_order_search.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (!TextUtils.isEmpty(code)) {
                        currentPage = 0;
                        getTransFlowData(code, currentPage, pageSize);
                    }
                    // Returning true consumes the search, done or enter action even when no
                    // request is sent.
                    return true;
                }
                return false;
            }
        });
        initMySwipe();
        // Initial load: page 0, empty order number, today to today.
        getTransFlowData(code, currentPage, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_start: // 选择开始日期
                // The tapped view and the opposite bound are passed in swapped order with
                // different type values; the reload happens through the callback in
                // showDateDialog.
                showDateDialog(tv_date_start, tv_date_end, 1);
                break;
            case R.id.tv_date_end: // 选择结束日期
                showDateDialog(tv_date_end, tv_date_start, 0);
                break;
            case R.id.tv_reset: // 重置
                // Both dates, the search text and the field are restored before reloading page 0,
                // because the request reads the views and the field.
                tv_date_start.setText(currentDate);
                tv_date_end.setText(currentDate);
                et_order_search.setText("");
                code = "";
                currentPage = 0;
                getTransFlowData(code, currentPage, pageSize);
                break;
            case R.id.ll_back: // 返回
                finish();
                break;
        }
    }

    private void initMySwipe() {
        mySwipe.setChildView(mList);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(mContext) {
            @Override
            public void onLoad() {
                super.onLoad();
                // hasData comes from the previous reply; for example, after page 0 reports hasData
                // true, this requests page 1 and that reply is appended.
                if (hasData) {
                    currentPage++;
                    getTransFlowData(code, currentPage, pageSize);
                } else {
                    // No more pages: shows the all-loaded footer and stops the spinner without a
                    // request.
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
                // Refresh reloads page 0 with the current filters; the reply's page 0 makes the
                // adapter drop the old rows.
                currentPage = 0;
                getTransFlowData(code, currentPage, pageSize);
            }
        });
        // The adapter is created once here, and every later reply clears or adds to this same
        // instance.
        transFlowAdapter = new MustPayTransFlowAdapter(mContext);
        mList.setAdapter(transFlowAdapter);
    }

    // The parameters code and currentPage shadow the fields of the same names; the request uses
    // the values passed in, which every caller takes from those fields.
    private void getTransFlowData(String code, int currentPage, int size) {
        if (flag) {
            showProgressDialog("");
            flag = false;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Indicators are stopped before the status is checked, so a status other than 0 or
                // 1 leaves the list as it was.
                hideProgressDialog();
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                String status = response.optString("status");
                String message = response.optString("message");
                if (status.equals("0")) {
                    mySwipe.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                    int page = response.optInt("page");
                    JSONObject jsonObject = response.optJSONObject("body");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    Gson gson = new Gson();
                    // lv_data holds only this reply's rows; the accumulated list lives in the
                    // adapter.
                    lv_data = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MustPayTransFlowBean>>() {
                    }.getType());
                    // Clearing depends on the page echoed by the server, not the page sent: page 0
                    // replaces the rows, and any other page appends.
                    if (page == 0) {
                        transFlowAdapter.clearDataList();
                    }
                    transFlowAdapter.addDataList(lv_data);
                    transFlowAdapter.notifyDataSetChanged();
                    hasData = response.optBoolean("hasData");
                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                    // The footer text is reset while more pages exist and switches to the
                    // all-loaded state otherwise.
                    if (hasData) {
                        mySwipe.resetText();
                    } else {
                        mySwipe.loadAllData();
                    }
                } else if (status.equals("1")) {
                    // Status 1 hides the list and shows the no-data view; a later status 0 reply
                    // makes the list visible again.
                    mySwipe.setVisibility(View.GONE);
                    mList.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                // A failure only stops the indicators and shows a toast; the list keeps its
                // existing rows.
                ToastUtil.show("网络连接不佳");
            }
        };
        JSONObject jsonRequest = new JSONObject();
        try {
            // Dates are read from the views at request time, so whatever the views display is the
            // filter sent.
            String startDate = tv_date_start.getText().toString().trim();
            String endDate = tv_date_end.getText().toString().trim();
            jsonRequest.put("page", currentPage);
            jsonRequest.put("rowsPerPage", size);
            // The merchant ID comes from shared preferences under the key merchantID.
            jsonRequest.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            jsonRequest.put("orderNo", code);
            jsonRequest.put("startDate", startDate);
            jsonRequest.put("endDate", endDate);
            // If building the JSON throws, the catch skips the send entirely.
            VolleySingleton.getInstance(this).addRequestWithHeader(listener, errorListener, jsonRequest,
                    "https://agent.example/HYBAdminConsole/juhepay/juHeTransReport.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择日期
     */
    private void showDateDialog(TextView start, TextView end, int type) {
        // loadData restarts from page 0 with the new dates; DateSetUtil decides when it is called.
        DateSetUtil.setDate(mContext, start, end, type, new DateSetUtil.DatePickerCallback() {
            @Override
            public void loadData() {
                currentPage = 0;
                getTransFlowData(code, currentPage, pageSize);
            }

            @Override
            public void showErrorMessage() {

            }
        });
    }
}
