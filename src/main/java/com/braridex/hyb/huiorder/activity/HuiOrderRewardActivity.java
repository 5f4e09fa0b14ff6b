/*
 * Shows a paged, filterable list of reward records for the merchant ID kept in shared preferences,
 * with a total count and a total amount. Every load goes through getRewardListData, which builds a
 * JSON request from the two date fields and the order-code field and sends it with the Volley API.
 * Its callbacks post messages to the handler, which updates the totals, the list adapter and the
 * swipe footer. The page field is shared by all of them: refresh, query, reset and the keyboard
 * search action set it to 0 so the handler replaces the list, load-more raises it so results are
 * appended, and a failed load-more lowers it again. initData uses the views found in initView, so
 * initView must run first.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Context;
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
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.huiorder.adapter.HuiOrderRewardAdapter;
import com.braridex.hyb.huiorder.model.HuiRewardBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and focus changes, so the back, reset and query buttons and both date
 * fields all reach onClick or onFocusChange, which tell them apart by view id.
 */
public class HuiOrderRewardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Values for Message.what, set by the request callbacks in getRewardListData and matched in
     * the handler.
     */
    private final int RESPONSE_SUCCESS = 0;
    private final int RESPONSE_FAIL = 1;
    private LinearLayout ib_back;
    private InputMethodManager imm;
    private TextView tv_query;
    private TextView tv_total_count;
    private TextView tv_total_money;
    private TextView tv_nodata;
    private ListView lv_dish;
    private EditText time_start;
    private EditText time_end;
    private EditText et_order_code;
    private TextView btn_reset;
    private MySwipe mySwipe;
    /**
     * Copied from the server's "hasData" flag on each successful response; load-more asks for
     * another page only while this is true.
     */
    private boolean hasNext;
    /**
     * 0 marks a fresh first-page load: the handler then clears the list and may show the no-data
     * view, while any higher value appends.
     */
    private int page = 0;//请求页数
    private HuiOrderRewardAdapter rewardAdapter;
    /**
     * Only the first call to getRewardListData shows the progress dialog; after that, reset and
     * query show it themselves, while pull-to-refresh and load-more rely on the swipe indicators.
     */
    private boolean flag = true;
    /**
     * Used only by compareData to turn the text of the date fields into Date values.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Date startDate, endDate;
    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESPONSE_SUCCESS:
                    hideProgressDialog();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // getString throws JSONException for a missing key; the catch below only
                        // logs it, so the screen keeps its previous state.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // 查询成功
                        if ("0".equals(status)) {
                            // 笔数和总金额
                            String transCount = jsonObject.getString("transCount");
                            String totalPaid = jsonObject.getString("totalPaid");
                            // 给控件赋值
                            tv_total_count.setText(Html.fromHtml("总笔数:<font color=\"#FF6633\">" + transCount + "</font>笔"));
                            tv_total_money.setText(Html.fromHtml("总金额:<font color=\"#FF6633\">" + totalPaid + "</font>元"));
                            // 得到body里面的值
                            JSONArray jsonArray = jsonObject.getJSONArray("body");
                            // 把成功值得到的reward数组给reward集合
                            Gson gson = new Gson();
                            // The anonymous TypeToken keeps the element type of the generic list,
                            // so Gson builds bodyEntity objects instead of plain maps.
                            ArrayList<HuiRewardBean.bodyEntity> rewardList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<HuiRewardBean.bodyEntity>>() {
                            }.getType());
                            // The list is cleared only on page 0, so a refresh or a new query
                            // replaces the rows, while later pages are added after them further
                            // down.
                            if (page == 0) {
                                //刷新，首次访问清空list
                                rewardAdapter.rewardListData.clear();
                                tv_nodata.setVisibility(View.GONE);
                                mySwipe.setVisibility(View.VISIBLE);
                                lv_dish.setVisibility(View.VISIBLE);
                            }

                            hasNext = jsonObject.getBoolean("hasData");
                            // Without a next page the footer shows that all data is loaded;
                            // otherwise its text is reset so the user can load more.
                            if (!hasNext) {
                                // 没有下一页
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.loadAllData();
                            } else {
                                // 有下一页
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.resetText();
                            }
                            // 数据的填充
                            rewardAdapter.rewardListData.addAll(rewardList);
                            rewardAdapter.notifyDataSetChanged();
                        } else if ("1".equals(status)) {
                            // Status "1" means no records. On the first page the totals are set to
                            // 0 and the empty-state view replaces the list; on a later page the
                            // rows already shown stay and only the footer is marked as fully
                            // loaded.
                            if (page == 0) {
                                // 第一页
                                tv_total_count.setText(Html.fromHtml("总笔数:<font color=\"#FF6633\">" + 0 + "</font>笔"));
                                tv_total_money.setText(Html.fromHtml("总金额:<font color=\"#FF6633\">" + 0 + "</font>元"));
                                mySwipe.setVisibility(View.GONE);
                                lv_dish.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.loadAllData();
                        } else if ("2".equals(status)) {
                            // Status 2 shows the server's message text and ends the loading state.
                            Toast.makeText(HuiOrderRewardActivity.this, message, Toast.LENGTH_SHORT).show();
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case RESPONSE_FAIL:
                    // A failed first page only stops the refresh indicator. A failed later page
                    // undoes the increment made in onLoad, so the next pull asks for the same page
                    // again: if page 2 fails, page returns to 1 and the next onLoad requests 2.
                    if (page == 0) {
                        mySwipe.setRefreshing(false);
                        rewardAdapter.notifyDataSetChanged();
                    } else {
                        page--;
                        mySwipe.setLoading(false);
                    }
                    Toast.makeText(HuiOrderRewardActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        setContentView(R.layout.activity_huiorder_reward_chart);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_nodata = (TextView) findViewById(R.id.tv_reward_nodata);
        et_order_code = (EditText) findViewById(R.id.et_order_code);
        time_start = (EditText) findViewById(R.id.time_start);
        // Removing the key listener stops typing in the date fields, so they change only through
        // the date dialog opened on click or focus.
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
        // The swipe container is given the list as its child and a footer view before initData
        // sets its load listener.
        mySwipe.setChildView(lv_dish);
        mySwipe.addFooterView();
    }

    protected void initData() {
        rewardAdapter = new HuiOrderRewardAdapter(this);
        lv_dish.setAdapter(rewardAdapter);
        // onLoad fires when the user reaches the footer and requests the next page only while
        // hasNext is true; with page 1 shown and hasNext true, page becomes 2 and
        // getRewardListData(2) is called.
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(HuiOrderRewardActivity.this) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasNext) {
                    page++;
                    getRewardListData(page);
                } else {
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }

            }

            @Override
            public void onLoadEnd() {
                mySwipe.clearFootAnimation();
                super.onLoadEnd();
            }
        });
        // Pull-to-refresh always reloads from page 0 with the current filters.
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                page = 0;
                getRewardListData(page);
            }
        });
        et_order_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search or done keyboard action, or an Enter key-down, hides the keyboard and
                // queries from page 0. Returning true for every action means the editor's default
                // handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //查询
                    page = 0;
                    getRewardListData(page);

                }
                return true;
            }
        });
        // Loads the first page with empty filters as soon as the screen is set up.
        getRewardListData(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_reset:
                // Reset clears all three filters before requesting, so the reload returns the
                // unfiltered first page.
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
                // compareData returns false only when both dates parse and the start is after the
                // end; in that case the query is not sent.
                if (!compareData()) {
                    break;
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
                // Opening the picker on focus gain as well as on click also covers focus reaching
                // a date field without a click.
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
     * Builds the request from the current filter fields and passes the results to the handler: a
     * response goes through as RESPONSE_SUCCESS, and a Volley error as RESPONSE_FAIL after the
     * progress dialog is hidden.
     */
    private void getRewardListData(int page) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        String startDate, endDate, searchContent;
        JSONObject jsonRequest = null;
        try {
            startDate = CommonMethod.getDate(time_start.getText().toString());
            endDate = CommonMethod.getDate(time_end.getText().toString());
            searchContent = et_order_code.getText().toString().trim();
            jsonRequest = new JSONObject();
            // Requests 20 rows per page; the page number is sent as a string.
            jsonRequest.put("rowsPerPage", 20);
            jsonRequest.put("page", String.valueOf(page));
            jsonRequest.put("merchantId", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            // Empty filters are sent as empty strings instead of being left out of the request.
            jsonRequest.put("startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
            jsonRequest.put("endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
            jsonRequest.put("searchContent", TextUtils.isEmpty(searchContent) ? "" : searchContent);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        BrariDexVolleyApi.huiRewardReport(this, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response object travels in msg.obj, and the handler casts it back to
                // JSONObject.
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
     * 判断时间是否合法
     *
     */
    private boolean compareData() {
        try {
            // If either field is empty or not in yyyy-MM-dd form, parse throws, the catch only
            // logs it, and the method returns true, so the query still runs.
            startDate = sdf.parse(time_start.getText().toString().trim());
            endDate = sdf.parse(time_end.getText().toString().trim());
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(endDate);

            // compareTo greater than 0 means the start date is after the end date; equal dates
            // pass.
            if (startDate.compareTo(endDate) > 0) {
                Toast.makeText(this, R.string.time_start_end, Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


}
