/*
 * Lists goods redeemable with points for the current merchant, loading them twenty at a time from
 * a server query and showing them through IntegralAdapter inside a pull-to-refresh list. Every
 * load goes through getListByCondition, keyed by currentPage. Pull-down, search, resume and return
 * from the detail screen reset currentPage to 0, while an idle scroll at the bottom advances it by
 * one. isRefreshFoot and footloading gate paging: the first says the last row is visible, the
 * second that the server reported another page and no request for it is pending. The total count
 * is kept in a static field and also written into the host activity's count view.
 */
package com.braridex.member.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.braridex.member.activity.DisplayGoodsActivity;
import com.braridex.hyb.member.activity.SolveGoodsShowActivitity;
import com.braridex.member.adapter.IntegralAdapter;
import com.braridex.hyb.member.lib.PullToRefreshBase;
import com.braridex.hyb.member.lib.PullToRefreshListView;
import com.braridex.hyb.member.model.GoodsShow;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 *
 */
public class IntegralExchangeFragment extends DisplayMianFramgment {

    private static final String TAG = IntegralExchangeFragment.class.getSimpleName();
    private View rootView;
    private ListView lvQueryRecord;
    private IntegralAdapter integalAdapter;
    private boolean isRefreshFoot = false;
    private boolean footloading = false;
    private int currentPage = 0;
    /**
     * Static, so the last reported total outlives this fragment instance; onResume writes it back
     * into the host's count view before the reload returns.
     */
    public static String allCount = "0";
    private TextView tv_nodata;
    private ImageView iv1, iv2, iv3;
    private Animation ani1, ani2, ani3;
    private LinearLayout loadingLayout;
    private TextView emptyText;
    private boolean position = false;
    private PullToRefreshListView mpullListView;
    String merchantID;

    private Context instance = getActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 查询得到商品数据 填充UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and the first load started only once per fragment instance; later
        // calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_integral, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_integral_record_nodata);
            loadingLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_integral);
            lvQueryRecord = mpullListView.getRefreshableView();
            initListener();
            getListByCondition("", currentPage, 20);
        }

        // A reused rootView may still be attached to the container from an earlier onCreateView,
        // and a view can have only one parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);//设置开启下拉刷新功能
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down restarts from page 0 with the stored search keyword, or with an empty
                // keyword when none is stored.
                currentPage = 0;
                if (!CommonMethod.isEmpty(code)) {
                    getListByCondition(code, currentPage, 20);
                } else {
                    getListByCondition("", currentPage, 20);
                }
            }
        });

        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断标识对适配器个数进行处理
                //处理适配器提供加载更多数据
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && footloading) {
                    footloading = false;
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot) {
                        if (!CommonMethod.isEmpty(code)) {
                            currentPage += 1;
                            getListByCondition(code, currentPage, 20);
                        } else {
                            currentPage += 1;
                            getListByCondition("", currentPage, 20);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断listview是否滚动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), SolveGoodsShowActivitity.class);
                // position indexes listBean directly; the row's id, name, price and point cost are
                // passed to the detail screen together with the integral process type.
                intent.putExtra("itemId", integalAdapter.listBean.get(position).getItemId());
                intent.putExtra("itemName", integalAdapter.listBean.get(position).getItemName());
                intent.putExtra("itemPrice", integalAdapter.listBean.get(position).getItemPrice());
                intent.putExtra("purchasePoints", integalAdapter.listBean.get(position).getPurchasePoints());
                intent.putExtra("type", com.braridex.hyb.member.utils.Enum.GoodsProcess.integral.ordinal());
                // Request code 1; onActivityResult reloads whatever the request or result code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the detail screen refreshes from page 0 so that changes made there show
        // up.
        currentPage = 0;
        getListByCondition(code, currentPage, 20);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String code = null;

    /**
     * Stores the keyword so that later refresh, paging and resume calls filter by it too, then
     * restarts from page 0.
     */
    public void doSearch(String code) {
        this.code = code;
        currentPage = 0;
        getListByCondition(code, currentPage, 20);
    }

    /**
     * True until the first load, so the blocking progress dialog appears only for the first
     * request, while every response or error hides it.
     */
    private boolean flag = true;

    /**
     * page is captured as final so the callbacks can compare it with currentPage, which may have
     * moved on by the time the response arrives.
     */
    private void getListByCondition(final String code, final int page, int size) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.dlyj(response + "返回数据");//从服务器获得数据
                hideProgressDialog();
                // A stale response, such as page 2 arriving after a refresh reset currentPage to
                // 0, is dropped so it cannot mix rows into the new list.
                if (page != currentPage) {
                    return;
                }
                try {
                    String status = response.getString("status");
                    position = true;
                    // Status "0" means success; any other status leaves the rows unchanged and
                    // only ends a running refresh.
                    if (status.equals("0")) {
                        allCount = response.getString("count");
                        DisplayGoodsActivity.tv_count.setText(allCount);

                        Gson gson = new Gson();
                        ArrayList<GoodsShow> listMember = gson.fromJson(response.getString("data"),
                                new TypeToken<ArrayList<GoodsShow>>() {
                                }.getType());
                        // Creates the adapter and footer on the first successful response and
                        // makes the list visible again in case an earlier zero count hid it.
                        createAdapter();
                        // Responses for a page other than the current one were dropped above.
                        // Page 0 replaces the rows, any other page appends them.
                        if (currentPage == 0) {
                            integalAdapter.listBean.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }

                        boolean hasNext = response.getBoolean("hasNextPage");
                        // With another page, the footer shows the animated loader and paging is
                        // re-armed; otherwise the footer shows the all-loaded text and no further
                        // page is requested.
                        if (hasNext) {
                            initBottomLoading();
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }

                        // Rows are appended after the page-0 clear, so page 0 replaces the list
                        // and later pages extend it.
                        integalAdapter.listBean.addAll(listMember);
                        integalAdapter.notifyDataSetChanged();

                    } else if (mpullListView.isRefreshing()) {
                        mpullListView.onRefreshComplete();
                    }

                    // Checked on every response, failures included, against the last stored total;
                    // a zero count hides both list views and shows the no-data text.
                    if (allCount.equals("0")) {
                        mpullListView.setVisibility(View.GONE);
                        lvQueryRecord.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            //服务器未返回数据
            @Override
            public void onErrorResponse(VolleyError error) {
                // If a next-page request fails while it is still current, currentPage rolls back
                // and paging is re-armed, so the next idle scroll at the bottom retries it: page 3
                // failing sets currentPage to 2, and the retry asks for 3 again.
                if (page > 0 && page == currentPage) {
                    currentPage = page - 1;
                    footloading = true;
                }
                if (mpullListView.isRefreshing()) {
                    mpullListView.onRefreshComplete();
                }
                // The fragment may be detached by the time the error arrives, and getResources
                // would then throw, so the dialog and the toast are skipped.
                if(getActivity() != null) {
                    hideProgressDialog();
                    System.out.println("error");
                    Toast.makeText(getActivity(), getResources().getString(R.string.poor_network), Toast.LENGTH_LONG).show();
                }
            }
        };

        try {
            JSONObject requestData = new JSONObject();
            // The body holds the page index, rows per page, a fixed type of "1", the search
            // keyword and the merchant id saved in shared preferences; org.json drops itemName
            // when code is null, as on a resume before any search.
            requestData.put("page", page);
            requestData.put("rowsPage", size);
            requestData.put("type","1");
            requestData.put("itemName", code);
            requestData.put("merId", SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID"));
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, requestData,
                    "https://www.merchant-console.example/CubeCoreConsole/mer/item/getGoodsInfByMer.do");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createAdapter() {
        // The footer is added once, before setAdapter, which older ListView versions require.
        if (integalAdapter == null) {
            integalAdapter = new IntegralAdapter(getActivity());
            addBottomLoading();
            lvQueryRecord.setAdapter(integalAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
    }

    private void addBottomLoading() {
        // Adds the footer only if none is attached and paging is not already armed; either way the
        // loader animation is started.
        if (!footloading && lvQueryRecord.getFooterViewsCount() == 0) {
            lvQueryRecord.addFooterView(loadingLayout, null, false);
            footloading = true;
        }
        initBottomLoading();
    }

    private void changeBottomLoading() {
        // Turns the footer into a static end-of-list message by hiding the spinner and replacing
        // its text.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setText(getResources().getString(R.string.all_data_loaded));
    }

    /**
     * 下滑到底部时，填充下滑动画
     */
    private void initBottomLoading() {
        // Shows the spinner and restarts the three image animations; fresh Animation objects are
        // loaded on each call and kept in fields, so the handler always restarts the latest ones.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(
                View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setTextColor(Color.GRAY);
        iv1 = (ImageView) loadingLayout.findViewById(R.id.iv1);
        iv2 = (ImageView) loadingLayout.findViewById(R.id.iv2);
        iv3 = (ImageView) loadingLayout.findViewById(R.id.iv3);

        ani1 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move);
        ani2 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move1);
        ani3 = AnimationUtils.loadAnimation(getActivity(), R.anim.log_move2);
        iv1.startAnimation(ani1);
        iv2.startAnimation(ani2);
        iv3.startAnimation(ani3);
        ani3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each time the third animation ends, all three restart 50 ms later, which keeps
                // the loader looping.
                handler.sendEmptyMessageDelayed(0, 50);//发送
            }
        });
        tv.setText(getString(R.string.loading));
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is ever sent, from the animation listener above.
            switch (msg.what) {    //根据发送信息的不同，来进行不同的ui控制操作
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

    /**
     * Each resume reloads page 0 with the stored search keyword, if any. The
     * stored count is shown until the response replaces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentPage = 0;
        DisplayGoodsActivity.tv_count.setText(allCount);
        getListByCondition(code, currentPage, 20);
    }

}
