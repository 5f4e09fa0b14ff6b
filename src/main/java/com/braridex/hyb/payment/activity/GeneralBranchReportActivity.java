/*
 * Shows a merchant's branch report for a date range, with totals above a list of per-branch rows.
 * initView binds the views and sets both dates to today, and initData sends the first query. The
 * filter button then checks that the chosen span is under 30 days and queries again.
 * getValueCardBalanceData posts merchantID, dataStart and dataEnd through Volley. Both of its
 * callbacks hand their result to mHandler as a Message, and the handler fills the totals, the
 * adapter and the no-data view. The two date rows open pickers and swap their arrow icons while a
 * picker is open.
 */
package com.braridex.hyb.payment.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.util.DateCompareUtil;
import com.braridex.hyb.common.util.DateSetUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.adapter.GeneralBranchReportAdapter;
import com.braridex.hyb.valuecard.model.GeneralBranchReportBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralBranchReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for Message.what that tell mHandler whether obj holds a JSONObject response or the
     * text of a Volley error.
     */
    private static final int SUCCESS = 0x1001;
    private static final int ERROR = 0x1002;
    private ListView listview;
    private Gson mGson;
    private List<GeneralBranchReportBean.GeneralBranchReport> generalBranchReports;
    /**
     * Read once in initView from shared preferences and sent as merId with every query.
     */
    private String merchantID;
    private LinearLayout ib_back;
    private TextView data_start;
    private TextView data_end;
    private LinearLayout ll_start_date;
    private LinearLayout ll_end_date;
    private Button bt_scree;
    private TextView tv_num;
    private TextView tv_amount;
    private TextView tv_total_num;
    private TextView tv_noData;
    private GeneralBranchReportAdapter generalBranchReportAdapter;
    /**
     * Pattern yyyy-MM-dd is used to write the default dates and to parse the date fields again in
     * onClick, so any text the pickers write must match it or the filter does nothing.
     */
    private SimpleDateFormat DateFormat;
    /**
     * The range sent by the next request; it changes only when the filter button copies it from
     * the date fields, so picking a date does not re-query by itself.
     */
    private String dataEnd;
    private String dataStart;
    private Date curDate;
    private Date nowTime;
    private ImageView img_donw;
    private ImageView img_add;
    private ImageView img_end_add;
    private ImageView img_end_donw;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.general_branch_report_activity);
        merchantID = SharedPreferencesUtil.getInstance(HRTApplication.getInstance()).getKey("merchantID");
        listview = (ListView) findViewById(R.id.listview);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        data_start = (TextView) findViewById(R.id.data_start);
        data_end = (TextView) findViewById(R.id.data_end);
        ll_start_date = (LinearLayout) findViewById(R.id.ll_start_date);
        ll_end_date = (LinearLayout) findViewById(R.id.ll_end_date);
        bt_scree = (Button) findViewById(R.id.bt_scree);
        ib_back.setOnClickListener(this);
        ll_start_date.setOnClickListener(this);
        ll_end_date.setOnClickListener(this);
        bt_scree.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        tv_noData = (TextView) findViewById(R.id.tv_consume_record_nodata);
        img_donw = (ImageView) findViewById(R.id.img_donw);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_end_add = (ImageView) findViewById(R.id.img_end_add);
        img_end_donw = (ImageView) findViewById(R.id.img_end_donw);
        Calendar mCalendar = Calendar.getInstance();
        DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        curDate = new Date(System.currentTimeMillis());
        // Lenient Calendar rolls a day below 1 into the previous month: on the 3rd of March, 3 - 6
        // = -3 becomes the 25th of February, which is six days earlier.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 6);
        nowTime = mCalendar.getTime();
        // Start and end both default to today, so the first query covers a single day.
        dataStart = DateFormat.format(curDate);
        dataEnd = DateFormat.format(curDate);
        data_start.setText(dataStart);
        data_end.setText(dataEnd);
        // The adapter starts empty; mHandler replaces the contents of its generalBranchReports
        // list after each successful query.
        generalBranchReportAdapter = new GeneralBranchReportAdapter(this);
        listview.setAdapter(generalBranchReportAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on merchantID, dataStart and dataEnd having been set in initView before this
        // runs.
        getValueCardBalanceData();
    }

    private void getValueCardBalanceData() {
        // The dialog shown here is hidden in both callbacks before the Message is posted.
        showProgressDialog("");
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("lyf-----response" + response.toString());
                hideProgressDialog();
                // The response travels to the main thread in obj, with SUCCESS in what.
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = SUCCESS;
                mHandler.sendMessage(msg);
            }
        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                // Only the error text is passed on; the ERROR branch shows a fixed network message
                // and does not read it.
                msg.obj = error.getMessage();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        };

        JSONObject jsonRequest = null;
        try {
            // Request shape is {"body":{"merId","startDate","endDate"}}, with both dates as
            // yyyy-MM-dd strings.
            jsonRequest = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("merId", merchantID);
            body.put("startDate", dataStart);
            body.put("endDate", dataEnd);

            jsonRequest.put("body", body);
            LogUtils.d(jsonRequest.toString() + "----jsonRequest");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest, "https://agent.payments.example/HYBAdminConsole/generalBranch/queryGeneralBranchInfo.do");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:

                finish();
                break;
            case R.id.bt_scree:
                // The trimmed text of the date fields becomes the query range here, before
                // validation, so a rejected span still replaces dataStart and dataEnd.
                dataStart = data_start.getText().toString().trim();
                dataEnd = data_end.getText().toString().trim();
                try {
                    Date startdate = DateFormat.parse(dataStart);
                    Date enddate = DateFormat.parse(dataEnd);
                    long cha = enddate.getTime() - startdate.getTime();
                    // Milliseconds are cut down to whole days. From day 1 to day 31 of the same
                    // month gives 30 and is refused; day 1 to day 30 gives 29 and is queried,
                    // which allows at most 30 calendar days counting both ends.
                    long day = cha / 1000 / 60 / 60 / 24;
                    if (day > 29) {
                        ToastUtil.longShow("开始时间与结束时间不能大于30天");
                    } else {
                        getValueCardBalanceData();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_start_date:
            /*开始日期*/
                img_add.setVisibility(View.GONE);
                img_donw.setVisibility(View.VISIBLE);
                // data_start is the field being edited and data_end is passed as the other bound;
                // the end picker passes them the other way round, with 0 in place of 1.
                DateSetUtil.setDate(this, data_start, data_end, 1, new DateSetUtil.DatePickerCallback() {
                    @Override
                    public void loadData() {
                        img_add.setVisibility(View.VISIBLE);
                        img_donw.setVisibility(View.GONE);

                    }

                    @Override
                    public void showErrorMessage() {
                        // The icons are restored and the toast shown only when
                        // DateCompareUtil.futureTime is false; otherwise this callback leaves the
                        // open-state icons in place.
                        if (!DateCompareUtil.futureTime) {
                            img_add.setVisibility(View.VISIBLE);
                            img_donw.setVisibility(View.GONE);
                            ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
                        }
                    }
                });
                break;

            case R.id.ll_end_date:
              /*结束日期*/
                img_end_add.setVisibility(View.GONE);
                img_end_donw.setVisibility(View.VISIBLE);
                DateSetUtil.setDate(this, data_end, data_start, 0, new DateSetUtil.DatePickerCallback() {
                    @Override
                    public void loadData() {
                        img_end_add.setVisibility(View.VISIBLE);
                        img_end_donw.setVisibility(View.GONE);
                    }

                    @Override
                    public void showErrorMessage() {
                        if (!DateCompareUtil.futureTime) {

                            img_end_add.setVisibility(View.VISIBLE);
                            img_end_donw.setVisibility(View.GONE);
                            ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that creates the activity, the main thread,
     * and may update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    JSONObject response = (JSONObject) msg.obj;
                    LogUtils.d("返回的数据是：" + response.toString());
                    String status = response.optString("status");
                    // The totals are written before status is checked, so they change even on a
                    // failed query; a missing key gives an empty string followed by the unit.
                    tv_num.setText(response.optString("branchNum") + "个");
                    tv_amount.setText(response.optString("totalAmount") + "元");
                    tv_total_num.setText(response.optString("totalCount") + "笔");
                    if ("0".equals(status)) {
                        JSONArray body = response.optJSONArray("data");
                        mGson = new Gson();
                        // A missing data array is parsed as "[]", which yields an empty list and
                        // the no-data view.
                        generalBranchReports = mGson.fromJson(body == null ? "[]" : body.toString(), new TypeToken<List<GeneralBranchReportBean.GeneralBranchReport>>() {
                        }.getType());
                        if (generalBranchReports != null && generalBranchReports.size() > 0) {
                            if (generalBranchReportAdapter != null) {
                                // Clearing before addAll makes each successful query replace the
                                // rows rather than add to them.
                                generalBranchReportAdapter.generalBranchReports.clear();
                            }
                            generalBranchReportAdapter.generalBranchReports.addAll(generalBranchReports);
                            generalBranchReportAdapter.notifyDataSetChanged();
                            // show the list again after an earlier empty result hid it
                            listview.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.GONE);
                        } else {
                            // An empty result hides the list so that stale rows from an earlier
                            // query are not shown.
                            listview.setVisibility(View.GONE);
                            tv_noData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A non-zero status hides the list and toasts the server's message field.
                        listview.setVisibility(View.GONE);
                        tv_noData.setVisibility(View.VISIBLE);
                        String message = response.optString("message");
                        ToastUtil.show(message);
                    }
                    break;
                case ERROR:
                    ToastUtil.show(GetResourceUtil.getString(R.string.network_err_info));
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
