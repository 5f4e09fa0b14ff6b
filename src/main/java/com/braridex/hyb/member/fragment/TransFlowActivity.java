/*
 * Shows the merchant's card transaction records as a paged list, filtered by card number and a
 * start and end date. Each filter change (the search key, a date pick, reset) sets page back to 0
 * and calls getData with a progress dialog. Pull-to-refresh and load-more from MySwipe call
 * getData without the dialog. getData posts the filters as a JSON body, and both Volley listeners
 * pass the outcome to mHandler as a Message. mHandler replaces or appends rows and sets hasData,
 * which decides whether the next load-more asks for another page. page is shared by all these
 * paths: load-more increments it and mHandler steps it back after a failed request.
 */
package com.braridex.hyb.member.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.TransFlowAdapter;
import com.braridex.hyb.member.model.TransFlowInfo2;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransFlowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message.what codes that the Volley listeners use to tell mHandler whether the request
     * succeeded.
     */
    private static final int SUCCESS = 0x1001;
    private static final int ERROR = 0x1002;
    /**
     * Zero-based page index of the last request; 0 means the next non-empty response replaces the
     * list instead of appending to it.
     */
    private int page=0;
    private LinearLayout ll_back;
    private EditText et_search;
    private TextView tv_start_date, tv_end_date, tv_reset,tv_noData;
    private ListView listView;
    private TransFlowAdapter mAdapter;
    private ArrayList<TransFlowInfo2> transFlowInfos;

    private Context mContext;
    private Gson mGson;
    private String currentDate;
    private MySwipe mySwipe;
    /**
     * Set by mHandler from the last response and read by load-more; true only when the body's
     * hasNext equals "0".
     */
    private boolean hasData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_trans_flow);
        initViews();
        initDatas();
    }

    private void initDatas() {
        handleList();
        getData(page,false);

    }

    private void initViews() {
        mContext = this;
        mGson = new Gson();
        mySwipe = (MySwipe) findViewById(R.id.lv_query_consume_data);
        listView = (ListView) findViewById(R.id.lv_transaction_flow);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.search_box);
        tv_start_date = (TextView) findViewById(R.id.start_date);
        tv_end_date = (TextView) findViewById(R.id.end_date);
        tv_reset = (TextView) findViewById(R.id.reset);
        tv_noData=(TextView)findViewById(R.id.tv_consume_record_nodata);


        // Both date fields start at today, and reset restores this same string; getData sends the
        // fields' text unchanged as startDate and endDate.
        currentDate = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
        tv_start_date.setText(currentDate);
        tv_end_date.setText(currentDate);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key reloads, from page 0; returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page=0;
                    getData(page,false);
                }
                return false;
            }
        });

        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each date field passes itself, the opposite field and a flag (1 here, 0 for the
                // end date) to DateSetUtil; loadData reloads from page 0 and showErrorMessage
                // toasts the date error.
                DateSetUtil.setDate(mContext, tv_start_date, tv_end_date, 1, new DateSetUtil.DatePickerCallback() {
                    @Override
                    public void loadData() {
                        page=0;
                        getData(page, false);
                    }

                    @Override
                    public void showErrorMessage() {
                        showDateErrorMessage();
                    }
                });
            }
        });

        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateSetUtil.setDate(mContext, tv_end_date, tv_start_date, 0, new DateSetUtil.DatePickerCallback() {
                    @Override
                    public void loadData() {
                        page=0;
                        getData(page, false);
                    }

                    @Override
                    public void showErrorMessage() {
                        showDateErrorMessage();
                    }
                });
            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                tv_start_date.setText(currentDate);
                tv_end_date.setText(currentDate);
                page=0;
                getData(page,false);
            }
        });
        // The adapter starts with this empty list; mHandler later reassigns the field to each
        // parsed page, and those rows reach the adapter only through addData.
        transFlowInfos = new ArrayList<>();
        mAdapter = new TransFlowAdapter(mContext, transFlowInfos);
        listView.setAdapter(mAdapter);
    }

    private void showDateErrorMessage() {
        ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
    }

    /**
     * Uses mySwipe and listView, so it must run after initViews, as onCreate/initDatas order it.
     */
    private void handleList() {
        mySwipe.setChildView(listView);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                // page is incremented before the request; if the request fails, mHandler
                // decrements it so the same page is asked for again.
                if (hasData) {
                    page++;
                    getData(page,true);
                } else {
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
                page=0;
                getData(page, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * isFromListView is true for swipe refresh and load-more, which skip the progress dialog;
     * filter changes pass false and show it.
     */
    private void getData(int pages,boolean isFromListView) {
        if(!isFromListView) {
            showProgressDialog("");
        }
        // Get a RequestQueue
        VolleySingleton.getInstance(this).getRequestQueue();
        // The success message carries the whole JSONObject; the error message carries
        // error.getMessage(), which mHandler does not read.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d("myy", "response" + response.toString());
                hideProgressDialog();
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
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.obj = error.getMessage();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        };
        JSONObject jsonRequest = null;
        try {
            JSONObject json = new JSONObject();
            json.put("merId", GetApplicationInfoUtil.getMerchantId());
            // The page number is sent as a string, and "pages" is always the fixed string "20".
            json.put("page",pages+"");
            json.put("pages","20");
            // Card number and dates are read from the views at request time, so a load-more uses
            // whatever filters are currently shown.
            String cardNo = et_search.getText().toString().trim();
            json.put("cardNo", cardNo);
            String start_date = tv_start_date.getText().toString().trim();
            json.put("startDate", start_date);
            String end_date = tv_end_date.getText().toString().trim();
            json.put("endDate", end_date);
            jsonRequest = new JSONObject();
            jsonRequest.put("body", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                "https://agent.merchant-admin.example/HYBAdminConsole/newValueCard/getCardTradInf.do");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    JSONObject response = (JSONObject) msg.obj;
                    String status = response.optString("status");
                    JSONObject body=response.optJSONObject("body");
                    // Example: body {"hasNext":"0"} gives hasData true; "1", a missing key or a
                    // missing body gives false.
                    hasData=body!=null&&body.optString("hasNext").equals("0");

                    LogUtils.d("返回的数据是：" + response.toString());
                    // Only status "0" parses rows; any other status just toasts the server's
                    // message and leaves the list and swipe state as they were.
                    if ("0".equals(status)) {
                        transFlowInfos = mGson.fromJson(body.optString("data"), new TypeToken<List<TransFlowInfo2>>() {
                        }.getType());
                        if(transFlowInfos!=null&&transFlowInfos.size()>0){
                            mySwipe.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.INVISIBLE);
                            // Page 0 (new filter or refresh) clears the old rows first. Later
                            // pages append: 20 rows already shown plus a page-1 response of 20
                            // gives 40.
                            if(page==0){
                                mAdapter.clearData();
                            }
                            mAdapter.addData(transFlowInfos);
                            mAdapter.notifyDataSetChanged();
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            // The footer shows all-loaded when hasNext was not "0", otherwise its
                            // normal text is restored.
                            if(!hasData){
                                mySwipe.loadAllData();
                            }else{
                                mySwipe.resetText();
                            }
                        }else{
                            // An empty later page leaves the existing rows untouched and only
                            // stops the swipe indicators. Only an empty first page switches to the no-data text.
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            if(page==0) {
                                mySwipe.setVisibility(View.INVISIBLE);
                                tv_noData.setVisibility(View.VISIBLE);
                                mAdapter.clearData();
                            }
                        }


                    } else {
                        String message = response.optString("message");
                        ToastUtil.show(message);
                    }
                    break;
                case ERROR:
                    ToastUtil.show(GetResourceUtil.getString(R.string.network_err_info));
                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                    // Undoes the load-more increment, so after a failure on page 3 the next
                    // load-more asks for page 3 again; page 0 stays 0.
                    if(page>0){
                        page--;
                    }
                    break;
            }
            // Passes the message on to the default Handler processing after the case has run.
            super.handleMessage(msg);
        }
    };




}
