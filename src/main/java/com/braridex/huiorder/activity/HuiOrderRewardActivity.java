/*
 * Shows a paged list of reward records with count and amount totals, filtered by a date range and
 * search text. initView binds the views and makes the date fields dialog-only, and initData
 * attaches the adapter, wires pull-to-refresh and load-more on MySwipe, and fires the first
 * request. Every fetch goes through getRewardListData, which builds a JSON body from the filters
 * and a page index. Its Volley callbacks post the result to a Handler that updates the totals and
 * the adapter, clearing the adapter when page is 0 and appending otherwise. The shared page and
 * hasNext fields connect these parts. Refresh, query, reset and the keyboard search action set
 * page to 0; load-more increments it only while hasNext is true; and a failed load-more decrements
 * it again.
 */
package com.braridex.huiorder.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.base.BaseActivity;
import com.braridex.common.net.BrariDexVolleyApi;
import com.braridex.common.view.MySwipe;
import com.braridex.huiorder.adapter.HuiOrderRewardAdapter;
import com.braridex.huiorder.model.HuiRewardBean;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  打赏报表
 */
public class HuiOrderRewardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * These are the message codes the Volley callbacks send to the handler.
     */
    private final int RESPONSE_SUCCESS = 0;
    private final int RESPONSE_FAIL = 1;
    private ListView lv_dish;
    private LinearLayout ib_back;
    private TextView tv_total_count, tv_total_money, tv_query,tv_nodata;
    private TextView btn_reset;
    /**
     * Zero-based index of the page most recently requested; the handler reads it to decide between
     * replacing and appending rows.
     */
    private int page = 0;
    /**
     * Copied from the hasData flag of the last successful response; load-more requests a new page
     * only while it is true.
     */
    private boolean hasNext;
    /**
     * Lets only the first getRewardListData call open the progress dialog by itself. Later calls
     * show it only if their caller does, as query and reset do.
     */
    private boolean flag = true;
    private InputMethodManager imm;
    Date startDate, endDate;
    /**
     * Parses the date fields in compareData to check their order.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private MySwipe mySwipe;
    private HuiOrderRewardAdapter rewardAdapter;
    private EditText et_order_code, time_start, time_end;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_huiorder_reward_chart);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_nodata = (TextView) findViewById(R.id.tv_reward_nodata);
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        time_start = (EditText) findViewById(R.id.time_start);
        // With no key listener the date fields cannot be typed into. Their text comes only from
        // showDateDialog, which opens on a click or when the field gains focus.
        time_start.setKeyListener(null);
        time_start.setOnClickListener(this);
        time_start.setOnFocusChangeListener(this);
        time_end = (EditText) findViewById(R.id.time_end);
        time_end.setKeyListener(null);
        time_end.setOnClickListener(this);
        time_end.setOnFocusChangeListener(this);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_query.setOnClickListener(this);
        btn_reset = (TextView) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(this);
        lv_dish = (ListView) findViewById(R.id.lv_dish);
        mySwipe = (MySwipe) findViewById(R.id.rewardSwipe);
        mySwipe.setChildView(lv_dish);
        mySwipe.addFooterView();
    }

    @Override
    protected void initData() {
        rewardAdapter = new HuiOrderRewardAdapter(this);
        lv_dish.setAdapter(rewardAdapter);
        // MyLoad is an inner class of MySwipe, so it is created on the mySwipe instance. When
        // hasNext is false, onLoad requests nothing and page stays unchanged.
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasNext) {
                    page++;
                    getRewardListData(page);
                }
            }

            @Override
            public void onLoadEnd() {
                mySwipe.clearFootAnimation();
                super.onLoadEnd();
            }
        });
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0, so the handler replaces the list instead of
                // appending to it.
                page = 0;
                getRewardListData(page);
            }
        });

        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search action, the done action, or an Enter key-down. The method
                // returns true in every case, so the editor action is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    page = 0;
                    getRewardListData(page);
                }
                return true;
            }
        });

        // This first load runs with page 0 while flag is still true, so it opens the progress
        // dialog.
        getRewardListData(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_reset:
                // Empty fields are sent as empty strings, which drops the date and search filters.
                time_start.setText("");
                time_end.setText("");
                et_order_code.setText("");
                page = 0;
                showProgressDialog("");
                getRewardListData(page);
                break;
            case R.id.time_start:
                showDateDialog(time_start);
                break;
            case R.id.time_end:
                showDateDialog(time_end);
                break;
            case R.id.tv_query:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // compareData stops the query only when both dates parse and the start date is
                // after the end date.
                if (!compareData()) {
                    return;
                }
                page = 0;
                showProgressDialog("");
                getRewardListData(page);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.time_start:
                if (hasFocus) {
                    showDateDialog(time_start);
                }
                break;
            case R.id.time_end:
                if (hasFocus) {
                    showDateDialog(time_end);
                }
                break;
        }
    }


    /**
     * The handler is created with the activity on the UI thread, so all view updates for responses
     * happen there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case RESPONSE_SUCCESS:
                    hideProgressDialog();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        String status = jsonObject.getString("status");
                        // message is read before status is checked. If it is missing,
                        // JSONException skips everything below, including clearing the loading and
                        // refreshing states.
                        String message = jsonObject.getString("message");
                        mySwipe.setLoading(false);
                        mySwipe.setRefreshing(false);
                        if ("0".equals(status)) {
                            // The totals are replaced on every successful page, including
                            // load-more pages.
                            String transCount = jsonObject.getString("transCount");
                            String totalPaid = jsonObject.getString("totalPaid");
                            tv_total_count.setText(Html.fromHtml("总笔数:<font color=\"#FF6633\">" + transCount + "</font>笔"));
                            tv_total_money.setText(Html.fromHtml("总金额:<font color=\"#FF6633\">" + totalPaid + "</font>元"));
                            JSONArray jsonArray = jsonObject.getJSONArray("body");
                            Gson gson = new Gson();
                            ArrayList<HuiRewardBean.bodyEntity> rewardList = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<HuiRewardBean.bodyEntity>>() {
                                    }.getType());
                            // Page 0 means a new query. Old rows are cleared, and the list is
                            // shown again in case an earlier empty result hid it.
                            if (page == 0) {
                                rewardAdapter.rewardListData.clear();
                                tv_nodata.setVisibility(View.GONE);
                                mySwipe.setVisibility(View.VISIBLE);
                                lv_dish.setVisibility(View.VISIBLE);
                            }
                            // The footer follows hasData: more pages reset the footer text, and no
                            // more pages show the all-loaded state.
                            hasNext = jsonObject.getBoolean("hasData");
                            if (hasNext) {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.resetText();
                            } else {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.loadAllData();

                            }
                            rewardAdapter.rewardListData.addAll(rewardList);
                            rewardAdapter.notifyDataSetChanged();
                        } else if ("1".equals(status)) {
                            if (page == 0) {
                                tv_total_count.setText(Html.fromHtml("总笔数:<font color=\"#FF6633\">0</font>笔"));
                                tv_total_money.setText(Html.fromHtml("总金额:<font color=\"#FF6633\">0</font>元"));
                                mySwipe.setVisibility(View.GONE);
                                lv_dish.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        } else if ("2".equals(status)) {
                            Toast.makeText(HuiOrderRewardActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESPONSE_FAIL:
                    // On a failed first page, refreshing stops and the list is redrawn with its
                    // current rows. On a failed later page, loading stops and page steps back: if
                    // load-more moved page from 2 to 3 and failed, page returns to 2, so the next
                    // load-more asks for 3 again.
                    if (page == 0) {
                        mySwipe.setRefreshing(false);
                        rewardAdapter.notifyDataSetChanged();
                    } else {
                        mySwipe.setLoading(false);
                        page--;
                    }
                    Toast.makeText(HuiOrderRewardActivity.this, getString(R.string.poor_network),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取打赏记录
     */
    private void getRewardListData(int page) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        JSONObject jsonRequest=null;
        try {
            String startDate1 = time_start.getText().toString();
            String endDate1 = time_end.getText().toString();
            // Each date field's text is passed through CommonMethod.getDate before it is sent.
            startDate1 = CommonMethod.getDate(startDate1);
            endDate1 = CommonMethod.getDate(endDate1);
            String searchContent1 = et_order_code.getText().toString().trim();
            
            JSONObject bodyParam = new JSONObject();
            // Example body for a first, unfiltered request:
            // {"body":{"rowsPerPage":20,"page":"0","merchantId":<stored
            // merchantID>,"startDate":"","endDate":"","searchContent":""}}. page goes as a string
            // while rowsPerPage is a number.
            bodyParam.put("rowsPerPage", 20);
            bodyParam.put("page", String.valueOf(page));
            bodyParam.put("merchantId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            bodyParam.put("startDate", TextUtils.isEmpty(startDate1) ? "" : startDate1);
            bodyParam.put("endDate", TextUtils.isEmpty(endDate1) ? "" : endDate1);
            bodyParam.put("searchContent", TextUtils.isEmpty(searchContent1) ? "" : searchContent1);
            jsonRequest=new JSONObject();
            jsonRequest.put("body",bodyParam);
            LogUtils.dlyj(jsonRequest + "上传参数");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Both callbacks hand off to the handler rather than touching views. The error path hides
        // the progress dialog here, and the success path hides it in the handler.
        BrariDexVolleyApi.huiRewardReport(this, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Message msg = new Message();
                msg.what = RESPONSE_SUCCESS;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                handler.sendEmptyMessage(RESPONSE_FAIL);
            }
        });

    }

    /**
     * Returns false only when both dates parse and the start is later than the end. If either
     * field fails to parse, for example because it is empty, the catch falls through to true and
     * the query goes ahead.
     */
    private boolean compareData() {
        try {
            startDate = sdf.parse(time_start.getText().toString().trim());
            endDate = sdf.parse(time_end.getText().toString().trim());
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(endDate);
            if (startDate.compareTo(endDate)>0) {
                Toast.makeText(this, R.string.time_start_end, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
