/*
 * Shows a paged list of per-branch transaction totals for a date range picked on screen, and opens
 * a branch's trade details when a row is tapped. Each query posts a JSON body with page, row
 * count, the stored merchant id and both dates through the shared Volley queue. The response
 * handler fills the adapter and the parallel lv_data list. currentPage, hasData and lv_data are
 * shared by the load-more, refresh, reset and date-picker paths. Every path except load-more
 * restarts at page 0 so the response replaces the list instead of extending it.
 */
package com.braridex.hyb.huiorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.huiorder.adapter.BranchShopTransSumAdapter;
import com.braridex.hyb.huiorder.model.BranchShopTransBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分店交易金额
 */

public class BranchShopPayDetailsAty extends BaseActivity implements View.OnClickListener {
    private TextView no_data;
    private MySwipe mySwipe;
    private ImageView hui_head_back;
    private TextView hui_head_text;
    private TextView tv_date_start;
    private TextView tv_date_end;
    private TextView tv_reset;

    private ListView mList;
    private BranchShopTransSumAdapter transSumAdapter;
    private ArrayList<BranchShopTransBean> lv_data;

    /**
     * Copied from the "hasData" field of the last successful response; load-more fetches another
     * page only while it is true.
     */
    private boolean hasData;
    private int pageSize = 20;
    /**
     * Zero-based page index sent as "page"; load-more increments it and a failed request rolls it
     * back by one.
     */
    private int currentPage = 0;

    /**
     * True only before the first request, so the blocking progress dialog appears once; later
     * loads rely on the swipe view's own indicators.
     */
    private boolean flag = true;
    /**
     * Today's date as formatted by DateFormatUtil, kept so the reset button can restore both date
     * fields to it.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_branch_shop_pay_details);
        hui_head_back = (ImageView) findViewById(R.id.hui_head_back);
        hui_head_text = (TextView) findViewById(R.id.hui_head_text);
        hui_head_text.setText("分店交易汇总及明细");

        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        no_data = (TextView) findViewById(R.id.no_data);

        mySwipe = (MySwipe) findViewById(R.id.swipe_refresh);
        mList = (ListView) findViewById(R.id.lv_data_list);

        hui_head_back.setOnClickListener(this);
        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        currentDate = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
        tv_date_start.setText(currentDate);
        tv_date_end.setText(currentDate);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of lv_data are ignored, so only rows backed by a
                // parsed bean open the details screen.
                if (position < lv_data.size()) {
                    BranchShopTransBean transBean = lv_data.get(position);
                    String startDate = tv_date_start.getText().toString().trim();
                    String endDate = tv_date_end.getText().toString().trim();

                    // Passes the branch id together with the dates currently on screen, so the
                    // details screen queries the same range as this summary.
                    Intent intent = new Intent(BranchShopPayDetailsAty.this, HuiOderTradActivity.class);
                    intent.putExtra("merchantID", transBean.getSubMerId());
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    startActivity(intent);
                }
            }
        });

        initMySwipe();
        getTotalTransData(currentPage, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_start:
                // The start field is checked against the end field (type 1), and the end field
                // against the start field (type 0); DateSetUtil calls loadData or showErrorMessage
                // in the callback below.
                showDateDialog(tv_date_start, tv_date_end, 1);
                break;
            case R.id.tv_date_end:
                showDateDialog(tv_date_end, tv_date_start, 0);
                break;
            case R.id.tv_reset:
                tv_date_start.setText(currentDate);
                tv_date_end.setText(currentDate);
                // Back to page 0 so the response clears the adapter rather than appending to it.
                currentPage = 0;
                getTotalTransData(currentPage, pageSize);
                break;
            case R.id.hui_head_back:
                finish();
                break;
        }
    }

    private void initMySwipe() {
        mySwipe.setChildView(mList);
        mySwipe.addFooterView();

        // MyLoad is an inner class of MySwipe, so it must be created through a MySwipe instance;
        // requireNonNull throws at once if that instance is null.
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(this) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasData) {
                    currentPage++;
                    getTotalTransData(currentPage, pageSize);
                } else {
                    // With no more pages, the footer is switched to its all-loaded state and the
                    // loading flag is dropped without a request.
                    mySwipe.loadAllData();
                    mySwipe.setLoading(false);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }
        });

        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0, so the response replaces the list.
                currentPage = 0;
                getTotalTransData(currentPage, pageSize);
            }
        });

        transSumAdapter = new BranchShopTransSumAdapter(BranchShopPayDetailsAty.this);
        mList.setAdapter(transSumAdapter);
    }

    /**
     * The currentPage parameter shadows the field and is captured by both listeners, so the
     * response is handled for the page this request asked for. For example, load-more on page 2
     * sets the field to 3; if page 3 fails, the error listener sets the field back to 2.
     */
    private void getTotalTransData(final int currentPage, int pageSize) {
        if (flag) {
            showProgressDialog("");
            flag = false;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                String status = response.optString("status");
                String message = response.optString("message");
                // Only status "0" updates the list; any other status shows the server message and
                // leaves the rows as they were.
                if (status.equals("0")) {
                    JSONArray jsonArray = response.optJSONArray("body");
                    // An empty first page hides the list and shows the no-data view.
                    if (jsonArray.length() == 0 && currentPage == 0) {
                        mySwipe.setVisibility(View.GONE);
                        mList.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    } else {
                        mySwipe.setVisibility(View.VISIBLE);
                        mList.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                    }
                    Gson gson = new Gson();
                    // The body array is parsed with Gson into a new list of beans for this page
                    // only.
                    ArrayList<BranchShopTransBean> pageData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<BranchShopTransBean>>() {}.getType());
                    // lv_data mirrors every row shown in the list, so item clicks map to the right bean
                    if (currentPage == 0 || lv_data == null)
                        lv_data = new ArrayList<>();
                    lv_data.addAll(pageData);
                    // A first-page response clears the adapter before adding, which is what makes
                    // refresh, reset and date changes replace rather than append.
                    if (currentPage == 0)
                        transSumAdapter.clearDataList();
                    transSumAdapter.addDataList(pageData);
                    // optBoolean yields false when the key is absent, which ends further load-more
                    // requests.
                    hasData = response.optBoolean("hasData");

                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                    // The footer shows the normal load prompt while more pages exist, and the
                    // all-loaded state otherwise.
                    if (hasData) {
                        mySwipe.resetText();
                    } else {
                        mySwipe.loadAllData();
                    }
                } else {
                    ToastUtil.show(message);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                // Undoes the increment made by load-more so the next attempt asks for the same
                // page again; page 0 needs no rollback.
                if (currentPage > 0) {
                    BranchShopPayDetailsAty.this.currentPage = currentPage - 1;
                }
                ToastUtil.show("网络连接不佳");
            }
        };
        JSONObject jsonRequest = new JSONObject();
        try {
            String startDate = tv_date_start.getText().toString().trim();
            String endDate = tv_date_end.getText().toString().trim();
            // Page and row count are sent as strings; merId comes from the "merchantID" key stored
            // in SharedPreferences.
            jsonRequest.put("page", "" + currentPage);
            jsonRequest.put("rowsPerPage", "" + pageSize);
            jsonRequest.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            jsonRequest.put("startDate", startDate);
            jsonRequest.put("endDate", endDate);

            VolleySingleton.getInstance(BranchShopPayDetailsAty.this)
                    .addRequestWithHeader(
                    listener, errorListener, jsonRequest,
                    "https://agent.merchant-api.example/HYBAdminConsole/huimaidan/merchant/hmdHeadOfficeSummary.do");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the date picker for one field; a valid pick triggers a page-0 reload, and an invalid
     * one shows the date error string.
     */
    private void showDateDialog(TextView datePicker, TextView compareTv, int type) {
        DateSetUtil.setDate(BranchShopPayDetailsAty.this, datePicker, compareTv, type, new DateSetUtil.DatePickerCallback() {
            @Override
            public void loadData() {
                currentPage = 0;
                getTotalTransData(currentPage, pageSize);
            }

            @Override
            public void showErrorMessage() {
                ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
            }
        });
    }
}
