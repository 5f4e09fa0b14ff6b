/*
 * Shows a merchant's vouchers in a pull-to-refresh list, twenty rows per page. The rows come from
 * one of two JSON endpoints, chosen once in onCreate by the "sendCoupon" intent extra. The two
 * fetch methods share the paging state (currentPage, footloading, isLoadingMore) with the scroll
 * and refresh listeners: a pull-down reloads page 0, and an idle scroll at the list end asks for
 * currentPage + 1. Each successful response builds the adapter once, switches the footer between
 * an animated loading row and an all-loaded text, and appends the parsed Voucher rows. The adapter
 * receives the handler, and a message with what 10 carrying a Voucher returns its fields as the
 * activity result and closes the screen.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.braridex.member.adapter.VoucherModeAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.member.model.Voucher;
import com.braridex.member.model.VoucherMode;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VoucherActivity.class.getSimpleName();
    private Context context;

    private LinearLayout ibBack;
    private TextView tv_availableCoupon_num, tv_availableVoucher_num, tv_history_point;
    private PullToRefreshListView pullRefreshListView;
    private ListView lvVoucherMode;
    private VoucherModeAdapter adapter;
    private LinearLayout loadingLayout;
    /**
     * True while the last list row is on screen; set by onScroll and read when scrolling stops to
     * decide whether to fetch the next page.
     */
    private boolean isRefreshFoot = false;
    /**
     * True when the server reported a further page; it gates next-page loading and also stops
     * addBottomLoading from adding the footer a second time.
     */
    private boolean footloading = false;
    /**
     * Guards against overlapping next-page requests; it is set before a next-page call and cleared
     * by both the success and error callbacks.
     */
    private boolean isLoadingMore = false;
    /**
     * Index of the last page that loaded successfully. Only the success callbacks change it, so
     * after a failed request the next scroll asks for the same page again.
     */
    private int currentPage = 0;
    private TextView tv_nodata;
    private ArrayList<VoucherMode> listVocherMode;
    private ImageView iv1, iv2, iv3;
    private Animation ani1, ani2, ani3;
    private TextView emptyText;
    private Intent intent;
    /**
     * Either empty or "isSingleSend"; selects which endpoint the refresh and scroll listeners
     * call, and is handed to the adapter when it is created.
     */
    private String flag = "";
    private String url = "";

    /**
     * Makes the progress dialog appear only for the first request of this activity; later
     * refreshes and page loads run without it.
     */
    private boolean isflag = true;

    /**
     * Messages come from the footer animation (what 0) and from whatever holds this handler
     * through the adapter (what 10). Any other what value skips the switch and just closes the
     * screen with no result set.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The cast happens before the switch, so messages without an object, such as what 0,
            // give a null voucher that is never read.
            Voucher voucher = (Voucher) msg.obj;
            Intent intent;
            switch (msg.what) {
                case 0:
                    iv1.startAnimation(ani1);
                    iv2.startAnimation(ani2);
                    iv3.startAnimation(ani3);
                    // 循环播放加载动画，不关闭页面
                    return;
                // Copies the chosen voucher's template ID, name, current amount and discount into
                // the result so the calling screen can read them in onActivityResult.
                case 10:
                    intent = new Intent();
                    intent.putExtra("couponID", voucher.getTemplateID());
                    intent.putExtra("couponName", voucher.getCouponName());
                    intent.putExtra("couponAmount", voucher.getCurrAmount());
                    intent.putExtra("discount", voucher.getDiscount());
                    setResult(RESULT_OK, intent);

                    break;
            }
            // Reached for what 10 after the result is set, and for any unknown what; closing here
            // without setResult leaves the default cancelled result.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);

        context = this;
        ibBack = (LinearLayout) findViewById(R.id.ib_back);

        ibBack.setOnClickListener(this);
        tv_nodata = (TextView) findViewById(R.id.tv_coupon_nodata);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_voucher_mode);
        lvVoucherMode = pullRefreshListView.getRefreshableView();
        // Kept in a field because createAdapter later reads the "memberID" extra from it.
        intent = getIntent();
        initListener();
        // The footer row is inflated once here and reused; addBottomLoading attaches it, and the
        // two footer methods change its contents.
        loadingLayout = (LinearLayout) LayoutInflater.from(
                this).inflate(R.layout.loading_more_progressbar_footer, null);

        Intent intent = getIntent();
        if (null != intent) {
            String isSingleSend = intent.getStringExtra("sendCoupon");
            // Only the exact value "isSingleSend" switches to the sent-coupon endpoint; a missing
            // or different extra uses the consume-based query. Both start at page 0 with 20 rows.
            if (null != isSingleSend && isSingleSend.equals("isSingleSend")) {
                flag = "isSingleSend";
                getSendCouponList(currentPage, 20);
            } else {
                getListByVoucherMode(currentPage, 20);
            }
        }
    }

    /**
     * 单独发券的经理查看
     *
     * @param page
     * @param size
     */
    private void getSendCouponList(final int page, final int size) {
        if (isflag) {
            showProgressDialog("");
            isflag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();
        // 请求成功的回调
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(TAG + "getSendCouponList," + response);
                isLoadingMore = false;
                try {
                    hideProgressDialog();
                    String status = response.getString("status");
                    LogUtils.d("lyf=status:" + status);
                    String message = response.optString("message");
                    // Status "1" means data is present; "data" holds the voucher array, read as a
                    // JSON string that Gson turns into Voucher objects.
                    if (status.equals("1")) {
                        String merchantAcctId = response.getString("data");
                        Gson gson = new Gson();
                        ArrayList<Voucher> listVocherMode = gson.fromJson(merchantAcctId, new TypeToken<ArrayList<Voucher>>() {
                        }.getType());
                        LogUtils.d("lyf=listVocherMode:" + listVocherMode);
                        createAdapter();
                        // The page is recorded only now, after success. For page 0 (first load or
                        // pull-down refresh) the existing rows are cleared so the new page
                        // replaces them instead of being appended.
                        currentPage = page;
                        if (currentPage == 0) {
                            adapter.listVoucherMode.clear();
                            if (pullRefreshListView.isRefreshing()) {
                                pullRefreshListView.onRefreshComplete();
                            }
                            pullRefreshListView.onRefreshComplete();
                        }

                        // This endpoint reports paging under "hasNextPage", while
                        // getListByVoucherMode reads "isHasNextPage". If the key is missing,
                        // getBoolean throws, the catch swallows it, and the new rows are not
                        // added.
                        boolean isHasNextPage = response.getBoolean("hasNextPage");
                        if (isHasNextPage) {
                            footloading = true;
                            initBottomLoading();
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        // Rows are appended after the footer state is updated; for example, a
                        // successful page 1 with 20 rows grows a 20-row list to 40.
                        adapter.listVoucherMode.addAll(listVocherMode);
                        adapter.notifyDataSetChanged();

                    } else if (status.equals("0")) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        pullRefreshListView.setVisibility(View.GONE);
                        lvVoucherMode.setVisibility(View.GONE);
                        pullRefreshListView.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // 请求失败的回调
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                isLoadingMore = false;
                pullRefreshListView.onRefreshComplete();
                Toast.makeText(getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            // The request body carries the page index, the row count and the merchant ID stored in
            // shared preferences.
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPage", size);
            jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://api.coupon-service.example/CubeCoreConsole/merchant/coupon/queryMerSendCoupon.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void initListener() {
        pullRefreshListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down always restarts from page 0 on the endpoint chosen in onCreate.
                if (flag.equals("isSingleSend")) {
                    getSendCouponList(0, 20);
                } else {
                    getListByVoucherMode(0, 20);
                }
            }
        });
        lvVoucherMode.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // All three conditions are needed: last row visible, a next page known to
                        // exist, and no page request already running. For example, after page 0
                        // returned a next-page flag of true, stopping the scroll at the bottom
                        // requests page 1 and blocks further requests until its callback clears
                        // isLoadingMore.
                        if (isRefreshFoot && footloading && !isLoadingMore) {
                            isLoadingMore = true;
                            if (flag.equals("isSingleSend")) {
                                getSendCouponList(currentPage + 1, 20);
                            } else {
                                getListByVoucherMode(currentPage + 1, 20);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 21 rows, first visible 15 and 6 on screen, 15 + 6 == 21, so the end is
                // reached; this check runs on every scroll event.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvVoucherMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 查询商户消费后可用的优惠券
     *
     * @param page
     * @param size
     */
    private void getListByVoucherMode(final int page, final int size) {
        if (isflag) {
            showProgressDialog("");
            isflag = false;
        }
        VolleySingleton.getInstance(this).getRequestQueue();
        // 请求成功的回调
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(TAG, "response queryCoupon:" + response);
                isLoadingMore = false;
                try {

                    // Unlike getSendCouponList, the dialog is hidden inside each status branch,
                    // and every status other than "1" shows the server's message as a toast.
                    String status = response.getString("status");
                    String message = response.optString("message");
                    if (status.equals("1")) {
                        hideProgressDialog();
                        String merchantAcctId = response.getString("data");
                        Gson gson = new Gson();
                        ArrayList<Voucher> listVocherMode = gson.fromJson(merchantAcctId, new TypeToken<ArrayList<Voucher>>() {
                        }.getType());
                        createAdapter();
                        currentPage = page;
                        if (currentPage == 0) {
                            adapter.listVoucherMode.clear();
                            if (pullRefreshListView.isRefreshing()) {
                                pullRefreshListView.onRefreshComplete();
                            }
                            pullRefreshListView.onRefreshComplete();
                        }

                        // For this endpoint the paging flag is read under "isHasNextPage".
                        boolean isHasNextPage = response.getBoolean("isHasNextPage");
                        if (isHasNextPage) {
                            footloading = true;
                            initBottomLoading();
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        adapter.listVoucherMode.addAll(listVocherMode);
                        adapter.notifyDataSetChanged();
                    } else {
                        hideProgressDialog();
                        pullRefreshListView.onRefreshComplete();
                        Toast.makeText(VoucherActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // 请求失败的回调
        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                isLoadingMore = false;
                pullRefreshListView.onRefreshComplete();
                Toast.makeText(getApplicationContext(), R.string.poor_network, Toast.LENGTH_LONG).show();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPage", size);
            jsonRequest.put("merchantID", SharedPreferencesUtil.getInstance(getApplicationContext()).getKey("merchantID"));
            VolleySingleton.getInstance(this).addJsonObjectRequest(listener, errorlistener, jsonRequest,
                    "https://api.coupon-service.example/CubeCoreConsole/MemConsume/queryCouponIsAfterConsume.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter only on the first successful response, so the member ID and flag are
     * fixed at that point. Later calls only make the list visible again, which undoes the hiding
     * done for the no-data case.
     */
    private void createAdapter() {
        if (null == adapter) {
            adapter = new VoucherModeAdapter(VoucherActivity.this, intent.getStringExtra("memberID"), handler, flag);
            addBottomLoading();
            lvVoucherMode.setAdapter(adapter);
        }
        pullRefreshListView.setVisibility(View.VISIBLE);
        lvVoucherMode.setVisibility(View.VISIBLE);
    }

    private void addBottomLoading() {
        // At first footloading is false and no footer exists, so the footer is added once and is
        // not selectable. The success callback then sets footloading from the server's paging flag
        // right after this runs.
        if (!footloading && lvVoucherMode.getFooterViewsCount() == 0) {
            lvVoucherMode.addFooterView(loadingLayout, null, false);
            footloading = true;
        }
        initBottomLoading();
    }

    private void initBottomLoading() {
        // 默认加载更多
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        // The animations are reloaded on every call and stored in the fields the handler uses, so
        // a what 0 message always restarts the latest set.
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);
        ani1 = AnimationUtils.loadAnimation(VoucherActivity.this, R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(VoucherActivity.this, R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(VoucherActivity.this, R.anim.log_move2);
        iv1.startAnimation(ani1);
        iv2.startAnimation(ani2);
        iv3.startAnimation(ani3);
        // When the third animation ends, a what 0 message is posted 50 ms later and the handler
        // restarts all three, which keeps the footer animation looping.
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
     * Used when the server reports no next page: the spinner area is hidden and the text says all
     * data is loaded. By then footloading is false, so stopping a scroll no longer fetches.
     */
    private void changeBottomLoading() {
        // 隐藏加载进度、显示数据加载完毕
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(R.string.all_data_loaded);
    }

}
