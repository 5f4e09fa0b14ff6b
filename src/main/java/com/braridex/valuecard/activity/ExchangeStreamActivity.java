/*
 * Shows a merchant's exchange history as a paged list, fetched 20 rows at a time. A pull-down
 * refresh resets to page 0. Scrolling to the bottom and stopping loads the next page while the
 * server reports more. getExchangeStram sends the request, and its response listener appends rows,
 * advances currentPage and sets the footer state. The footer is added once by createAdapter. It
 * shows a prompt on the first page and a looping three-image animation, driven by the handler, on
 * later pages. The flags isRefreshFoot, footloading and pageLoading together decide when a scroll
 * may start another request.
 */
package com.braridex.valuecard.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.ExchangeStreamAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.utils.EcahangeStreamBean;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换流水
 */
public class ExchangeStreamActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ib_back;
    private ListView listview;
    private Context mContext;
    /**
     * Set by onScroll when the last row, footer included, is on screen.
     */
    private boolean isRefreshFoot = false;
    private ExchangeStreamAdapter exchangeStreamAdapter;

    private TextView emptyText;
    private LinearLayout loadingLayout;
    private PullToRefreshListView mpullListView;
    /**
     * True while the server reported another page; addBottomLoading also sets it when it adds the
     * footer.
     */
    private boolean footloading = false;
    /**
     * True while a load-more request is in flight, so only one is sent at a time.
     */
    private boolean pageLoading = false;
    /**
     * Counts pages appended so far. It rises by one per non-empty successful response and returns
     * to 0 on pull refresh.
     */
    private int currentPage = 0;
    private String merchantID;
    private TextView tv_addpoint_record_nodata;
    /**
     * Lets the progress dialog show only for the first request; later loads rely on the refresh
     * header or the footer.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.value_exchange_stream);
        this.mContext = this;
        tv_addpoint_record_nodata = (TextView) findViewById(R.id.tv_addpoint_record_nodata);
        // Inflated once here; it is attached to the list only when the first rows arrive.
        loadingLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_more_progressbar_footer, null);
        mpullListView = (PullToRefreshListView) findViewById(R.id.lv_addpoint_data);
        listview = mpullListView.getRefreshableView();
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        initListener();
        getExchangeStram(currentPage, 20);
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response clear the old rows instead of appending to
                // them.
                currentPage = 0;
                getExchangeStram(currentPage, 20);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops at the bottom and more pages are
                // expected. Pages count from 0, so the pages loaded so far number the next one.
                if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot && footloading && !pageLoading) {
                    pageLoading = true;
                    getExchangeStram(currentPage, 20);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With the first visible row at 15, 6 rows visible and 21 in total, 15 + 6 == 21,
                // so the bottom is reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
    }

    /**
     * The page argument only goes into the request; the response logic uses the currentPage field
     * as it stands when the reply arrives.
     */
    private void getExchangeStram(final int page, final int rowsPage) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        VolleySingleton.getInstance(mContext).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // Cleared on both the success and the error path, so a later scroll can ask again.
                pageLoading = false;
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                try {
                    String status = response.getString("status");
                    LogUtils.d("dev==status:" + status);
                    // Only status "0" is handled; any other status changes nothing on screen.
                    if (status.equals("0")) {
                        Gson gson = new Gson();
                        ArrayList<EcahangeStreamBean> listMember = gson.fromJson(response.getString("data"),
                                new TypeToken<ArrayList<EcahangeStreamBean>>() {
                                }.getType());
                        // Only an empty first page shows the no-data text. An empty later page
                        // changes nothing and leaves the footer as it was.
                        if (listMember.size() == 0 && currentPage == 0) {
                            mpullListView.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            tv_addpoint_record_nodata.setVisibility(View.VISIBLE);
                        } else {
                            mpullListView.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                            createAdapter();
                            if (currentPage == 0) {
                                // Page 0 replaces the existing rows, so a refresh does not
                                // duplicate them.
                                exchangeStreamAdapter.list.clear();
                                if (mpullListView.isRefreshing()) {
                                    mpullListView.onRefreshComplete();
                                }
                                mpullListView.onRefreshComplete();
                            }
                            // hasNextPage decides whether the footer keeps offering more rows or
                            // shows the all-loaded text.
                            boolean hasNext = response.getBoolean("hasNextPage");
                            if (hasNext) {
                                footloading = true;
                                initBottomLoading();
                            } else {
                                footloading = false;
                                changeBottomLoading();
                            }
                            exchangeStreamAdapter.list.addAll(listMember);
                            exchangeStreamAdapter.notifyDataSetChanged();
                            // Advancing only after rows are added means a failed request retries
                            // the same page.
                            currentPage = currentPage + 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                pageLoading = false;
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                System.out.println("error");
                Toast.makeText(mContext, getString(R.string.poor_network), Toast.LENGTH_LONG).show();
            }
        };
        try {
            merchantID = SharedPreferencesUtil.getInstance(mContext).getKey("merchantID");
            String url = "https://www.paycompany.example/CubeCoreConsole/mer/item/memExcHistoryGoodsInfo.do";

            // The body carries the page index, the rows per page, an empty member id and the
            // stored merchant id.
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("page", page);
            jsonRequest.put("rowsPage", rowsPage);
            jsonRequest.put("memId", "");
            jsonRequest.put("merId", merchantID);
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorListener, jsonRequest, url);

        } catch (JSONException e) {
            // If the body cannot be built, no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter and footer once. Later calls only make both list views visible.
     */
    private void createAdapter() {
        if (exchangeStreamAdapter == null) {
            exchangeStreamAdapter = new ExchangeStreamAdapter(mContext);
            // The footer is added before setAdapter, which some platform versions require for
            // footers to show.
            addBottomLoading();
            listview.setAdapter(exchangeStreamAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        listview.setVisibility(View.VISIBLE);
    }

    private void addBottomLoading() {
        // The footer-count check keeps a second footer from being added.
        if (!footloading && listview.getFooterViewsCount() == 0) {
            listview.addFooterView(loadingLayout, null, false);
            footloading = true;
        }
        initBottomLoading();
    }

    private void initBottomLoading() {
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        // The first page shows a pull-up prompt with no progress. Later pages show the progress
        // area and start the three animations.
        if (currentPage == 0) {
            loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
            tv.setText("上拉加载更多…");
        } else {
            loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
            iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
            iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
            iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
            ani1 = AnimationUtils.loadAnimation(this, R.anim.log_move);
            ani2 = AnimationUtils.loadAnimation(this, R.anim.log_move1);
            ani3 = AnimationUtils.loadAnimation(this, R.anim.log_move2);
            iv1.startAnimation(ani1);
            iv2.startAnimation(ani2);
            iv3.startAnimation(ani3);
            // When ani3 ends, a message goes to the handler 50 ms later. The handler restarts all
            // three animations, including ani3, so the loop keeps going.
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
            tv.setText(getResources().getString(R.string.loading));
        }
    }

    /**
     * Hides the progress area and greys the text to mark that no more pages exist.
     */
    private void changeBottomLoading() {
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getResources().getString(R.string.all_data_loaded));
        tv.setTextColor(Color.GRAY);
    }

    private Animation ani1;
    private Animation ani2;
    private Animation ani3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Message 0, posted when ani3 ends, restarts the three footer animations together.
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

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
