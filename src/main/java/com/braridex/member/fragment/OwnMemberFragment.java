/*
 * Loads a merchant's members page by page from a JSON endpoint and shows them in a pull-to-refresh
 * list. Pulling down asks for page 0, and scrolling idle onto the last row asks for the next page,
 * but only while the server reports more pages and no other page request is waiting. Each
 * successful response appends its rows, and a page 0 response clears the list first. The footer
 * shows either a loading state or an all-loaded state. Tapping a row opens MemberRecordActivity,
 * and a returned name is written back into that row.
 */
package com.braridex.member.fragment;

import android.app.Activity;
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
import com.braridex.member.activity.MemberRecordActivity;
import com.braridex.member.activity.SearchMemberActivity;
import com.braridex.member.adapter.IntegraAdapter;
import com.braridex.member.lib.PullToRefreshBase;
import com.braridex.member.lib.PullToRefreshListView;
import com.braridex.member.model.ZeroBean;
import com.braridex.member.utils.CommonMethod;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员
 */
public class OwnMemberFragment extends SearchMemberFragment {

    /**
     * Host activity kept from onAttach; onCreateView runs after onAttach, so it is set when used
     * as the Context for inflation, preferences, requests and intents.
     */
    private Context instance;
    private View rootView;
    /**
     * Wrapper view; lvQueryRecord is its inner ListView, and both get the same visibility changes.
     */
    private PullToRefreshListView mpullListView;
    private ListView lvQueryRecord;
    private LinearLayout loadingLayout;
    private IntegraAdapter mIntegraAdapter;
    /**
     * Set by onScroll: true while the last row, counting the footer, is on screen.
     */
    private boolean isRefreshFoot = false;
    /**
     * True while the server says more pages exist; together with isRefreshFoot it allows a
     * next-page load.
     */
    private boolean footloading = false;
    /**
     * Taken from the response's "page" field rather than from the page asked for, so the next load
     * asks for that value + 1.
     */
    private int currentPage = 0;
    /**
     * Starts false, so no scroll-triggered load can happen until the first response or error
     * arrives.
     */
    private boolean position = false;
    private ImageView iv1, iv2, iv3;
    private Animation ani1, ani2, ani3;
    private TextView tv_nodata;
    private static final String TAG = OwnMemberFragment.class.getSimpleName();
    /**
     * Index of the last tapped row, which onActivityResult uses to find the item to update.
     */
    private int currentPosition = 0;
    String merchantID;
    /**
     * When non-empty, refreshes and next-page loads pass it on, which switches the request to the
     * search endpoint.
     */
    private String code = null;

    /**
     * Message 0 starts the three image animations on the thread whose Looper the handler was bound
     * to at construction.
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

    public OwnMemberFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instance = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once, and the first page is loaded only then; on later calls it
        // is detached from its old parent, because addView throws if a view already has a parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_today_consume, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
            // Inflated here but attached to the list only when the adapter is first created.
            loadingLayout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.loading_more_progressbar_footer, null);
            mpullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_query_consume_data);
            lvQueryRecord = mpullListView.getRefreshableView();
            initListener();
            // First load: page 0, 20 rows, no code, so queryAllMember.do is used.
            getListByCondition(null,currentPage, 20);
        } else {

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initListener() {
        mpullListView.setPullToRefreshEnabled(true);
        mpullListView.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response clear the old rows before the new ones are
                // appended.
                currentPage = 0;
                if (!CommonMethod.isEmpty(code)) {
                    getListByCondition(code,currentPage, 20);
                } else {
                    getListByCondition(null,currentPage, 20);
                }
            }
        });

        lvQueryRecord.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A next page is requested only when scrolling has stopped, the last row is
                // visible and more pages exist.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot
                        && footloading) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && isRefreshFoot) {
                        if (!CommonMethod.isEmpty(code)) {
                            // position works as a single-request guard. It is cleared before
                            // asking for the next page and set again when the answer or an error
                            // arrives.
                            if (position) {
                                position = false;
                                getListByCondition(code,currentPage + 1, 20);
                            }
                        } else {
                            if (position) {
                                position = false;
                                getListByCondition(null,currentPage + 1, 20);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 12 plus 8 visible equals a total of 20, so the end is
                // reached.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });

        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
                currentPosition = itemPosition;
                Intent memberIntent = new Intent();
                memberIntent.setClass(instance, MemberRecordActivity.class);
                // Reads the bean at the clicked index from the adapter's listBean and passes its
                // member id and user name as extras.
                memberIntent.putExtra("memberId", mIntegraAdapter.listBean.get(itemPosition).getMemID());
                memberIntent.putExtra("alias", mIntegraAdapter.listBean.get(itemPosition).getUserName());
                // The result returns to onActivityResult under REQUEST_SHOP_DETAIL.
                startActivityForResult(memberIntent, REQUEST_SHOP_DETAIL);
            }
        });
    }

    /**
     * Last "count" from a successful response; it is also written to
     * SearchMemberActivity.tv_count.
     */
    public static String allCount = "";
    /**
     * Limits the progress dialog to the first request of this instance; later loads show only the
     * pull or footer indicators.
     */
    private boolean flag = true;
    /**
     * Builds a JSON body with page, rowsPerPage, merchantID and an optional code, picks the
     * endpoint, and queues the request; the callbacks fill the adapter and set the footer and
     * guard state.
     */
    private void getListByCondition(String code, int page, int rows) {

        if (flag) {
            showProgressDialog(null);
            flag = false;
        }

        // public interface Listener<T> 将会通过这个接口来传递成功的消息或数据，此处为JSONObject对象。
        // OnResponse(T response)  T-表示要返回的任何类型。

        // public static interface ErrorListener  将会通过这个接口来传递错误的消息或数据。
        // OnErrorResponse(VolleyError error)
        VolleySingleton.getInstance(instance).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d(TAG, "response getListByCondition:" + response);
                try {
                    String status = response.getString("status");
                    // Re-arms the scroll guard for every status value; if "status" is missing, the
                    // exception skips this and the guard stays cleared.
                    position = true;
                    if (status.equals("1")) {
                        allCount = response.getString("count");
                        SearchMemberActivity.tv_count.setText(allCount);
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds ZeroBean
                        // objects from the "memberList" string.
                        ArrayList<ZeroBean> listMember = (ArrayList<ZeroBean>) gson
                                .fromJson(response.getString("memberList"),
                                        new TypeToken<ArrayList<ZeroBean>>() {
                                        }.getType());
                        currentPage = response.getInt("page");
                        // The first success creates the adapter; every success makes the list
                        // visible and hides the no-data text.
                        createAdapter();

                        // Page 0 means a first load or a refresh, so the old rows go and the pull
                        // indicator is closed.
                        if (currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                            if (mpullListView.isRefreshing()) {
                                mpullListView.onRefreshComplete();
                            }
                            mpullListView.onRefreshComplete();
                        }
                        // With more pages the footer shows loading and scroll loads stay enabled;
                        // otherwise the footer says everything is shown and scroll loads stop.
                        boolean hasNext = response.getBoolean("hasNextPage");
                        if (hasNext) {
                            initBottomLoading();
                            footloading = true;
                        } else {
                            footloading = false;
                            changeBottomLoading();
                        }
                        // Because of the clear above, page 0 replaces the list while later pages
                        // extend it.
                        mIntegraAdapter.listBean.addAll(listMember);
                        mIntegraAdapter.notifyDataSetChanged();
                    } else if (status.equals("3")) {
                        mpullListView.setVisibility(View.GONE);
                        lvQueryRecord.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        SearchMemberActivity.tv_count.setText("0");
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
                // Closes the pull indicator and re-arms the guard, so the user can retry by
                // pulling or scrolling.
                mpullListView.onRefreshComplete();
                position = true;
                Toast.makeText(instance, "网络连接不佳", Toast.LENGTH_LONG).show();
            }
        };
        try {
            String url = "https://www.member-portal.example/CubeCoreConsole/merchant/membermanage/queryAllMember.do";
            JSONObject jsonRequest = new JSONObject();
            // Callers pass null instead of an empty code, so a non-null value here means a search
            // and selects querymember.do.
            if (code != null) {
                jsonRequest.put("code", code);
                url = "https://www.member-portal.example/CubeCoreConsole/merchant/membermanage/querymember.do";
            }
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPerPage", rows);
            merchantID = SharedPreferencesUtil.getInstance(instance).getKey("merchantID");
            // A missing merchant id is sent as an empty string rather than being left out.
            if (CommonMethod.isEmpty(merchantID)) {
                jsonRequest.put("merchantID", "");
            } else {
                jsonRequest.put("merchantID", merchantID);
            }

            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorListener, jsonRequest,url);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Request code linking the startActivityForResult call in the click listener to
     * onActivityResult.
     */
    public final static int REQUEST_SHOP_DETAIL = 1731;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only RESULT_OK results are handled; the returned intent is expected to carry a "name"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOP_DETAIL:
                    Bundle bundle = data.getExtras();
                    String reName = bundle.getString("name");
                    ZeroBean itemShop = (ZeroBean) mIntegraAdapter.getItem(currentPosition);
                    // An empty name keeps the current user name; otherwise the bean gets the new
                    // name before setItem stores it back.
                    if (CommonMethod.isEmpty(reName)) {
                        reName = itemShop.getUserName();
                    } else {
                        itemShop.setUserName(reName);
                    }
                    mIntegraAdapter.setItem(currentPosition, itemShop);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Creates the adapter once; the footer is added before setAdapter, which Android versions
     * before 4.4 require.
     */
    private void createAdapter() {
        if (mIntegraAdapter == null) {
            mIntegraAdapter = new IntegraAdapter(instance, 1);
            addBottomLoading();
            lvQueryRecord.setAdapter(mIntegraAdapter);
        }
        mpullListView.setVisibility(View.VISIBLE);
        lvQueryRecord.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }

    private void addBottomLoading() {
        // The footer is added at most once, guarded by the footer count, and it starts in the
        // loading state.
        if (!footloading) {
            if (lvQueryRecord.getFooterViewsCount() == 0) {

                lvQueryRecord.addFooterView(loadingLayout, null, false);

                footloading = true;
            }
        }
        initBottomLoading();
    }

    /**
     * 更改底部刷新状态
     */
    private void changeBottomLoading() {
        // All-loaded state: the spinner is hidden and the text says everything is shown.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.GONE);
        ((TextView) loadingLayout.findViewById(R.id.emptyText)).setText("以上是全部数据");

    }

    /**
     * 初始化底部刷新状态
     */
    private void initBottomLoading() {
        // Loading state: gray "loading" text with the spinner visible.
        loadingLayout.findViewById(R.id.emptyProgress).setVisibility(View.VISIBLE);
        TextView tv = (TextView) loadingLayout.findViewById(R.id.emptyText);
        tv.setTextColor(Color.GRAY);
        tv.setText("努力加载中...");
    }
}
