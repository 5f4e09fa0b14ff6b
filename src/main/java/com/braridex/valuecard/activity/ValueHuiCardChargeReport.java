/*
 * Shows a paged recharge report: it posts a date range, a page number and the merchant id as JSON,
 * parses the returned rows with Gson and fills a pull-to-refresh list, twenty rows per request.
 * Page 0 is requested on create, on pull-down, on query, on reset and after a date pick that
 * completes a range. Scrolling to the end while idle asks for the next page. isRefreshFoot,
 * footloading and currentPage together gate that paging, and a footer row shows either an animated
 * loading state or an all-loaded message.
 */
package com.braridex.valuecard.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.HRTApplication;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;
import com.braridex.valuecard.adapter.HuiRechargeReportAdapter;
import com.braridex.valuecard.model.HuiRechargeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值报表
 */
public class ValueHuiCardChargeReport extends BaseActivity implements View.OnClickListener {

    /**
     * Set on every scroll callback: true when the last visible position reaches the item count,
     * e.g. first 10 plus 11 visible equals 21 total.
     */
    private boolean isRefreshFoot = false;
    /**
     * Means both that the footer is attached and that more pages may exist. It is also false while
     * a next page is loading. Paging stops while it is false.
     */
    private boolean footloading = false;
    //当前页
    private int currentPage = 0;
    private boolean position = false;

    private TextView tv_hui_recharge_query;
    private TextView tv_reset;

    private TextView tv_head;
    private LinearLayout ll_back;
    private TextView tv_nodata;

    private TextView startTime;
    private TextView endTime;
    private String startDate;
    private String endDate;
    private PullToRefreshListView mpullListView;
    private ListView huiRechargeList;
    private HuiRechargeReportAdapter huiRechargeReportAdapter;
    private LinearLayout loadingLayout;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Makes the next date picked in the dialog also run a query. It is set when the start field is
     * clicked while the end field has text, or when the end field is opened, and cleared after the
     * pick.
     */
    private boolean flagRequest = false;
    private String[] currentData = {"", ""};
    /**
     * The dialog writes month and day without zero padding; the numeric fields of this pattern
     * still parse one or two digits.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String yesterday;
    private String start;
    Date startDate1;
    Date endDate1;
    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    /**
     * Only the first request shows the blocking progress dialog; after that refreshes, queries and
     * paging run without it.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_huicharge_report);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("惠买单充值报表");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_nodata = (TextView) findViewById(R.id.tv_huicharge_nodata);

        startTime = (TextView) findViewById(R.id.et_starttime);
        startTime.setOnClickListener(this);

        tv_hui_recharge_query = (TextView) findViewById(R.id.tv_hui_recharge_query);
        tv_hui_recharge_query.setOnClickListener(this);

        endTime = (TextView) findViewById(R.id.et_endtime);
        endTime.setOnClickListener(this);
        // Inflated once with no parent; it is attached as the list footer in addBottomLoading and
        // its child views are switched by the footer helpers.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);

        mpullListView = (PullToRefreshListView) findViewById(R.id.lv_hui_recharge);
        huiRechargeList = mpullListView.getRefreshableView();
        initListener();

        // The date fields are still empty here, so the first page goes out with blank start and
        // end dates.
        getListByCondition(currentPage, 20);
    }

    //监听
    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the response clear the old rows before adding new ones.
                currentPage = 0;
                getListByCondition(currentPage, 20);
            }
        });

        huiRechargeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only when scrolling stops with the last row visible and more
                // data is expected. Clearing footloading before the call stops a second idle event
                // from asking for the same page again; the response or the error listener sets it
                // back.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isRefreshFoot
                        && footloading) {
                    //假设每页为20条数据
                    footloading = false;
                    currentPage++;
                    getListByCondition(currentPage, 20);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isRefreshFoot = ((firstVisibleItem + visibleItemCount) == totalItemCount);
            }
        });
    }

    /**
     * Shows the footer row with its spinner and loading text and starts the three image
     * animations. When the third one ends, a message 0 is posted with a 50 ms delay and the
     * handler restarts all three, so they loop until the footer is hidden. The image and animation
     * fields are rebound on every call.
     */
    private void initBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
        iv1.startAnimation(ani1);
        iv2.startAnimation(ani2);
        iv3.startAnimation(ani3);
        ani3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(0, 50);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv.setText(R.string.loading);
    }

    /**
     * The adapter is built once. Later calls only make the list visible again and hide the no-data
     * text, which undoes the empty-state hiding.
     */
    private void createAdapter() {
        if (huiRechargeReportAdapter == null) {
            huiRechargeReportAdapter = new HuiRechargeReportAdapter(this);
            addBottomLoading();
            huiRechargeList.setAdapter(huiRechargeReportAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        huiRechargeList.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }

    //添加底部加载条
    private void addBottomLoading() {
        // The footer is added only once, when paging is off and the list has none; footloading
        // becomes true so the first page can be followed by more. Adding it before setAdapter in
        // createAdapter also suits platform versions that refuse footers added after the adapter.
        if (!footloading) {
            if (huiRechargeList.getFooterViewsCount() == 0) {
                huiRechargeList.addFooterView(loadingLayout, null, false);
                footloading = true;
            }
        }
        initBottomLoading();
    }

    /**
     * Hides the whole footer row. Every response calls this first, and the success branch then
     * shows it again in its loading or all-loaded state.
     */
    private void hideBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.GONE);
    }

    /**
     * End-of-data state: footer row visible, spinner hidden, gray all-loaded text.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(R.string.all_data_loaded);
        tv.setTextColor(Color.GRAY);
    }

    /**
     * 根据条件获取充值列表
     */
    private void getListByCondition(final int page, final int size) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // page is captured per request, so each response and error is handled against the
                // page it asked for, not the current value of currentPage.
                hideProgressDialog();
                hideBottomLoading();
                try {

                    // A missing status key makes getString throw; the catch below swallows it and
                    // the list stays as it was.
                    String status = response.getString("status");
                    LogUtils.d("lyf=status:" + status);
                    response.getString("message");
                    position = true;
                    // Status "0" fills the list. Status "1" on page 0 switches to the no-data
                    // view. Any other status, or "1" on a later page, only hides the dialog and
                    // footer.
                    if (status.equals("0")) {
                        Gson gson = new Gson();
                        ArrayList<HuiRechargeBean> HuiRechargeInfos = null;

                        JSONObject body = response.getJSONObject("body");
                        String data = body.getString("data");
                        // body.data is read as a string holding a JSON array, which Gson turns
                        // into bean objects.
                        HuiRechargeInfos = gson.fromJson(data, new TypeToken<ArrayList<HuiRechargeBean>>() {
                        }.getType());
                        LogUtils.d("lyf=HuiRechargeInfos:" + HuiRechargeInfos);

                        createAdapter();

                        // This checks the page argument of this request to decide whether to
                        // replace or append rows.
                        if (page == 0) {
                            huiRechargeReportAdapter.listData.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }

                        // hasData is read from the top level of the response, not from body. True
                        // shows the loading footer and enables paging again; false shows the
                        // all-loaded message and keeps paging off.
                        boolean hasNext = response.getBoolean("hasData");
                        if (hasNext) {
                            initBottomLoading();
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        // Because page 0 cleared the rows above, page 0 replaces the list and
                        // later pages extend it, e.g. 40 shown rows plus a page of 20 gives 60.
                        huiRechargeReportAdapter.listData.addAll(HuiRechargeInfos);
                        huiRechargeReportAdapter.notifyDataSetChanged();
                    } else if (page == 0 && status.equals("1")) {
                        mpullListView.setVisibility(View.GONE);
                        huiRechargeList.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // On a network failure the dialog and the refresh indicator are hidden, and a failed next
        // page is rolled back so it can be requested again. The list stays as it was.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                // The rollback is skipped if currentPage has moved on, for example after a
                // pull-down reset it to 0. Page 3 failing while currentPage is 3 sets it back to
                // 2, and the next idle scroll at the end asks for page 3 again.
                if (page > 0 && currentPage == page) {
                    currentPage--;
                    footloading = true;
                }
            }
        };
        try {
            // The dates are read from the text fields when the request is built and passed through
            // CommonMethod.getDate. Empty results are sent as empty strings, so both keys are
            // always present.
            String start = CommonMethod.getDate(startTime.getText().toString());
            String end = CommonMethod.getDate(endTime.getText().toString());

            JSONObject head = new JSONObject();
            head.put("channel", "android");
            head.put("agent_id", Constant.AGENT_ID);
            head.put("version_no", HRTApplication.versionName);

            JSONObject body = new JSONObject();
            body.put("page", page);
            body.put("rowsPerPage", size);
            if (TextUtils.isEmpty(start)) {
                start = "";
            }
            body.put("startDate", start);
            if (TextUtils.isEmpty(end)) {
                end = "";
            }
            body.put("endDate", end);
            // The merchant id comes from shared preferences under the key merchantID.
            body.put("merId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));

            JSONObject params = new JSONObject();
            params.put("header", head);
            params.put("body", body);

            // The agentId preference chooses the endpoint: "1000" gets the first URL, every other
            // value, null included, gets the second.
            String url = "";
            String agentId = SharedPreferencesUtil.getInstance(this).getKey("agentId");
            if("1000".equals(agentId)){//重庆1000
                url = "https://www.merchant-portal.example/CubeCoreConsole/report/merHMD/hmdChongQingRechargeReport.do";
            }else{
                url = "https://www.merchant-portal.example/CubeCoreConsole/report/merHMD/hmdRechargeReport.do";
            }
            // The request runs asynchronously; the listeners above run later with the page value
            // captured for this call.
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, params, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.et_starttime:
                endTime.setInputType(InputType.TYPE_NULL);
                // Opening the start date triggers a query after the pick only if an end date is
                // already present. The end date can only be picked once a start date exists, and
                // picking it always queries.
                if (!TextUtils.isEmpty(endTime.getText().toString().trim())) {
                    flagRequest = true;
                }
                showTimeDialog(startTime);
                break;
            case R.id.et_endtime:
                endTime.setInputType(InputType.TYPE_NULL);
                if (TextUtils.isEmpty(startTime.getText())) {
                    Toast.makeText(getApplicationContext(), "请选择起始时间", Toast.LENGTH_SHORT).show();
                } else {
                    flagRequest = true;
                    showTimeDialog(endTime);
                }
                break;
            case R.id.tv_hui_recharge_query:
                // A reversed range shows a toast and sends no query.
                if (setDatetime()) {
                    currentPage = 0;
                    getListByCondition(currentPage, 20);
                }
                break;
            // Clearing both fields means the reload of page 0 goes out with no date filter.
            case R.id.tv_reset:
                startTime.setText("");
                endTime.setText("");
                currentPage = 0;
                getListByCondition(currentPage, 20);
                break;
        }
    }

    /**
     * The parameter is whichever field was clicked, start or end, and it shadows the field of the
     * same name. The dialog opens on today's date, not on the field's current value. DatePicker
     * months start at 0, so month index 2 is written as "3"; the text is also stored in startDate
     * whichever field was picked.
     */
    public void showTimeDialog(final TextView startTime) {
        Calendar ca = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                startTime.setText(startDate);
                // flagRequest is cleared even when setDatetime rejects the range, so a rejected
                // pick runs no query.
                if (flagRequest) {
                    if (setDatetime()) {
                        currentPage = 0;
                        getListByCondition(currentPage, 20);
                    }
                    flagRequest = false;
                }
            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH));
        // FLAG_ALT_FOCUSABLE_IM without FLAG_NOT_FOCUSABLE keeps the dialog window from working
        // with the input method, so no soft keyboard comes up over the picker.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }

    // 仅当开始时间晚于结束时间时返回false
    private boolean setDatetime() {
        // Both fields must parse for a real comparison. Start after end shows the toast and
        // returns false. Equal days compare as 0 and pass. If either field is empty or
        // unparseable, the exception path returns true, so the query runs with whatever dates the
        // fields hold.
        boolean result = false;
        Calendar tempCal;
        try {
            startDate1 = sdf.parse(startTime.getText().toString().trim());
            endDate1 = sdf.parse(endTime.getText().toString().trim());
            tempCal = Calendar.getInstance();
            tempCal.setTime(endDate1);
            if (startDate1.compareTo(endDate1) > 0) {
                Toast.makeText(this, getString(R.string.time_start_end), Toast.LENGTH_SHORT)
                        .show();
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (yesterday != null && start != null) {
                endTime.setText(yesterday);
                startTime.setText(start);
            }
            result = true;
        }
        return result;
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper. It only
     * handles message 0, posted when the third footer animation ends, and restarts all three
     * animations.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    break;
            }
        }
    };
}
