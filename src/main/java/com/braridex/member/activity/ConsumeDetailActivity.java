/*
 * Shows a member's exchange history as a paged list and lets the cashier exchange one goods item
 * for that member, using the memId and merId extras from the launching intent. onCreate sets up
 * the views and then calls goodsSpinner. Its reply, success or failure, requests history page 0
 * through getListByCondition. Later pages load when scrolling stops with the footer on screen and
 * the previous reply said hasNextPage; pull-down reloads page 0. currentPage, pageLoading and
 * footloading are shared by the scroll listener and the response callbacks, replies for any page
 * other than currentPage are dropped, and a successful exchange reloads the history from page 0.
 */
package com.braridex.member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.member.adapter.CasherInfomationAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.member.model.ExchangeInfor;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ConsumeDetailActivity.class.getSimpleName();
    private LinearLayout btn_back;
    private Button btn_seedetail;
    private Button btn_Exchange;
    private ListView lvQueryRecord;
    private PullToRefreshListView mpullListView;
    private TextView tv_addpoint_record_nodata;
    /**
     * Zero-based index of the newest history page requested: reset to 0 by pull-down and by a
     * successful exchange, raised by one for each scroll-triggered load.
     */
    private int currentPage = 0;
    private LinearLayout loadingLayout;
    /**
     * Set by onScroll: true while the last item, which is the loading footer, is on screen.
     */
    private boolean isRefreshFoot = false;
    /**
     * True when the last accepted reply reported hasNextPage, or after addBottomLoading re-adds
     * the footer; scroll paging runs only while it is true.
     */
    private boolean footloading = false;
    /**
     * True while a next-page request started by scrolling has not yet been answered.
     */
    private boolean pageLoading = false;
    private boolean position = false;
    private CasherInfomationAdapter casherInfomationAdapter = new CasherInfomationAdapter(this);
    //兑换功能
    private List<ExchangeInfor> list = new ArrayList<ExchangeInfor>();
    private Spinner goodsSpinner;
    private ArrayAdapter<String> adapter;
    /**
     * Backs adapter, so filling it and calling notifyDataSetChanged updates the spinner; it is
     * filled in the same order as list, so spinner row i names list.get(i).
     */
    private ArrayList<String> getGoods;
    /**
     * Index of the selected spinner row, which exchangeSubmit uses as an index into list.
     */
    private int itemUnit;
    /**
     * Lets getListByCondition show the progress dialog only on its first call; later loads run
     * without the dialog.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        list.clear();
        btn_seedetail = (Button) findViewById(R.id.btn_see_detail);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_Exchange = (Button) findViewById(R.id.btn_exchange);
        //兑换提交按钮
        btn_Exchange.setOnClickListener(this);
        //兑换部分
        goodsSpinner = (Spinner) findViewById(R.id.sn_goods_name);
        //填充空信息
        tv_addpoint_record_nodata = (TextView) findViewById(R.id.tv_addpoint_record_nodata);
        mpullListView = (PullToRefreshListView) findViewById(R.id.lv_query_consume_data);
        // Rows and the footer go on the inner ListView; the wrapper only supplies the pull-down
        // gesture and its refresh state.
        lvQueryRecord = mpullListView.getRefreshableView();
        // Inflated with no parent because it is attached as a list footer.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loading_more_progressbar_footer, null);
        // Added before setAdapter, which older Android releases require for footers; isSelectable
        // false keeps taps on the footer from selecting it.
        lvQueryRecord.addFooterView(loadingLayout, null, false);
        initBottomLoading();
        lvQueryRecord.setAdapter(casherInfomationAdapter);
        initListener();
        btn_back.setOnClickListener(this);
        btn_seedetail.setOnClickListener(this);
        getGoods = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getGoods);
        goodsSpinner.setAdapter(adapter);
        goodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            //动态生成的View获取为simple_spinner_item
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // exchangeSubmit later reads list.get(itemUnit); the spinner rows come from that
                // same list.
                itemUnit = position;
                // simple_spinner_item inflates a plain TextView, so this cast holds for rows from
                // this adapter.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.text_black));
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Loads the goods; its reply or error then starts the first history load, so the list
        // fills only after the goods request finishes.
        goodsSpinner();

        createAdapter();
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 0; the page-0 reply clears the old rows and
                // ends the refresh animation.
                currentPage = 0;
                getListByCondition(currentPage, 20);
            }
        });
        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当屏幕滚动停止状态时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only reacts when scrolling stops, so one fling gives at most one request,
                    // and pageLoading blocks another until this page's reply. For example, with
                    // currentPage 0 and hasNextPage true, stopping with the footer visible
                    // requests page 1 with 20 rows.
                    if (isRefreshFoot && footloading && !pageLoading) {
                        pageLoading = true;
                        currentPage++;
                        getListByCondition(currentPage, 20);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //当最后一个item全部显示时，则加载更多
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.sn_goods_name:
                goodsSpinner();
                break;
            case R.id.btn_exchange:
                exchangeSubmit();
                break;
        }
    }

    private void getListByCondition(final int page, int size) {
        if (flag) {
            this.showProgressDialog(null);
            flag=false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is hidden before the page check, so a stale reply still closes it.
                hideProgressDialog();
                // Drops a reply for a page that is no longer current, such as a page 2 reply
                // arriving after pull-down set currentPage back to 0, so old rows are not appended
                // to the refreshed list.
                if (page != currentPage) {
                    return;
                }
                // Cleared only for the current page, which lets the next scroll stop request the
                // following page.
                pageLoading = false;
                try {
                    String status = jsonObject.getString("status");
                    position = true;
                    if (status.equals("0")) {
                        Gson gson = new Gson();
                        // data must be a JSON array of ExchangeInfor objects; a parse failure goes
                        // to the catch and the rows stay as they were.
                        ArrayList<ExchangeInfor> listMember = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<ExchangeInfor>>() {
                        }.getType());
                        createAdapter();
                        // Page 0 replaces the rows instead of appending to them, both on the first
                        // load and after pull-down.
                        if (currentPage == 0) {
                            //下拉， 将原来的清空
                            casherInfomationAdapter.mExchangeInfo.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }

                        boolean hasNext = jsonObject.getBoolean("hasNextPage");
                        // The value is not used, but a reply without count throws JSONException
                        // here, and that skips the append below.
                        jsonObject.getString("count");
                        // hasNextPage decides whether scrolling may fetch more; when it is false,
                        // the footer becomes the gray all-loaded note.
                        if (hasNext) {
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        // Pages after 0 are appended in the order they arrive, and this matches
                        // page order because only the current page's reply gets this far.
                        casherInfomationAdapter.mExchangeInfo.addAll(listMember);
                        casherInfomationAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
                // Only a failure of the current page frees pageLoading for another scroll load.
                if (page == currentPage) {
                    pageLoading = false;
                }
                // Stops the pull-down animation when the failed request came from a refresh.
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
            }
        };


        try {
            JSONObject jsonRequest = new JSONObject();
            // The page number is sent zero-based; rowsPage is the page size, which is 20 at every
            // call site.
            jsonRequest.put("page", page);
            jsonRequest.put("memId", getIntent().getStringExtra("memId"));
            jsonRequest.put("merId", getIntent().getStringExtra("merId"));
            jsonRequest.put("rowsPage", size);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest,
                    "https://www.merchant-portal.example/CubeCoreConsole/mer/item/memExcHistoryGoodsInfo.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the pull list and its inner list visible on each successful reply. When no adapter
     * exists, one is created and addBottomLoading re-adds the footer and requests the current
     * page.
     */
    private void createAdapter() {

        if (casherInfomationAdapter == null) {
            casherInfomationAdapter = new CasherInfomationAdapter(this);
            addBottomLoading();
            lvQueryRecord.setAdapter(casherInfomationAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
    }

    private Animation ani1, ani2, ani3;
    private ImageView iv1, iv2, iv3;

    /**
     * Shows the footer's progress area and starts the three dot animations. When the third one
     * ends, handler restarts all three after 50 ms, so they keep repeating.
     */
    private void initBottomLoading() {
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
     * Built without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread, where view animations must start; message 0 restarts the three footer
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

    /**
     * Turns the footer into a gray end-of-list note; it is called when a reply says hasNextPage is
     * false.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(R.string.all_data_loaded);
        tv.setTextColor(Color.GRAY);

    }

    /**
     * Re-adds the footer only when paging is off and the list has no footer, and marks paging on.
     * It then restarts the footer animation and requests currentPage.
     */
    private void addBottomLoading() {
        //如果中途底部没有文件，则添加
        if (!footloading) {
            if (lvQueryRecord.getFooterViewsCount() == 0) {
                lvQueryRecord.addFooterView(loadingLayout, null, false);
                footloading = true;
            }
        }
        initBottomLoading();
        getListByCondition(currentPage, 20);
    }


    /**
     * Fetches the goods that can be exchanged and shows their names in the spinner. Either outcome
     * also starts the history load.
     */
    private void goodsSpinner() {
        VolleySingleton.getInstance(this).getRequestQueue();
        JSONObject spannerJson = new JSONObject();

        try {
            spannerJson.put("pointExchantOrMoneyBuy", 0);
            spannerJson.put("memId", getIntent().getStringExtra("memId"));
            spannerJson.put("merId", getIntent().getStringExtra("merId"));
        } catch (Exception e) {
            return;
        }
        Response.Listener<JSONObject> listener = new Response.
                Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // The history load starts on every reply, before status is checked, so a failed
                // goods query still fills the history list.
                getListByCondition(currentPage, 20);
                //关闭提示
                hideProgressDialog();
                try {
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {
                        Gson gson = new Gson();
                        //list获取list<ExchangeInfor>对象
                        list = gson.fromJson(jsonObject.getString("data"),
                                new TypeToken<ArrayList<ExchangeInfor>>() {
                                }.getType());
                        //list的长度
                        if (list != null && list.size() != 0) {
                            // Cleared and refilled in list order so spinner row i stays aligned
                            // with list.get(i).
                            getGoods.clear();
                            for (int i = 0; i < list.size(); i++) {
                                getGoods.add(list.get(i).getItemName());
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or null data array leaves the previous spinner rows in
                            // place and only shows this toast.
                            Toast.makeText(ConsumeDetailActivity.this, R.string.no_exchange_goods, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(ConsumeDetailActivity.this, R.string.commodity_information_query_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure still loads the history, so the list does not depend on the
                // goods request.
                getListByCondition(currentPage, 20);
                //关闭提示
                hideProgressDialog();
                //进入提示
                Toast.makeText(ConsumeDetailActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };
        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, spannerJson,
                "https://www.merchant-portal.example/CubeCoreConsole/mer/item/getExchangeGoods.do");

    }

    /**
     * Sends one exchange request for the goods item selected in the spinner, with itemData as a
     * one-element array holding its itemId.
     */
    private void exchangeSubmit() {
        VolleySingleton.getInstance(this).getRequestQueue();
        JSONObject exchangeJson = new JSONObject();

        try {
            exchangeJson.put("pointExchantOrMoneyBuy", "0");
            exchangeJson.put("memId", getIntent().getStringExtra("memId"));
            exchangeJson.put("merId", getIntent().getStringExtra("merId"));
            //创建一个json数组数组用来存放数组
            JSONArray jsonArray = new JSONArray();
            //创建一个json存放数据
            JSONObject json = new JSONObject();
            // An empty or null list throws here, for example list.get(0) on an empty list; the
            // catch shows exchange_fail and sends no request.
            json.put("itemId", list.get(itemUnit).getItemId());//itemUnit获取下拉框的值
            //将一个json对象放在数组中
            jsonArray.put(json);
            exchangeJson.put("itemData", jsonArray);
        } catch (Exception e) {
            Toast.makeText(ConsumeDetailActivity.this, R.string.exchange_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Response.Listener<JSONObject> listener = new Response.
                Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.dlyj(jsonObject + "返回信息");
                //关闭提示
                hideProgressDialog();
                try {
                    String status = jsonObject.getString("status");
                    // msg is read before status, so a reply without msg shows
                    // returned_information_failed even when status is 0.
                    String message = jsonObject.getString("msg");
                    if ("0".equals(status)) {
                        Toast.makeText(ConsumeDetailActivity.this, R.string.exchange_successful, Toast.LENGTH_SHORT).show();
                        // After a successful exchange, the history is reloaded from page 0.
                        currentPage = 0;
                        getListByCondition(currentPage, 20);
                    } else {
                        // Any status other than "0" shows the server's msg text as it is.
                        Toast.makeText(ConsumeDetailActivity.this,  message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ConsumeDetailActivity.this, R.string.returned_information_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //关闭提示
                hideProgressDialog();
                //进入提示
                Toast.makeText(ConsumeDetailActivity.this, getString(R.string.poor_network), Toast.LENGTH_SHORT).show();
            }
        };


        VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, exchangeJson,
                "https://www.merchant-portal.example/CubeCoreConsole/mer/item/getGoods.do");
    }

}
