/*
 * Shows a paged member list in a swipe view, with the order-amount header visible, fetching 20
 * rows per request over Volley into an IntegraAdapter. onCreateView inflates the layout once,
 * wires the swipe view in initMySwipe and requests page 0; later calls reuse the cached view.
 * Refresh restarts at page 0, and load-more requests the next page while the server's hasNextPage
 * was true. The success listener fills the adapter, updates the swipe indicators and reports the
 * total to SearchMemberActivity. A tapped row opens MemberRecordActivity, and a name it returns
 * updates that row.
 */
package com.braridex.hyb.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.activity.MemberRecordActivity;
import com.braridex.hyb.member.activity.SearchMemberActivity;
import com.braridex.hyb.member.adapter.IntegraAdapter;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayMemberFragment extends SearchMemberFragment{

    private static final String TAG = TodayMemberFragment.class.getSimpleName();
    /**
     * Request code shared by startActivityForResult in the row click and the check in
     * onActivityResult.
     */
    public static final int REQUEST_SHOP_DETAIL = 1731;
    private TextView tv_orderamount;
    private int currentPage = 0;
    private boolean position = false;
    private MySwipe mySwipe;
    private IntegraAdapter mIntegraAdapter;
    String merchantID;
    private ListView lvQueryRecord;
    private TextView tv_nodata;
    /**
     * Set from the server's hasNextPage; load-more reads it to decide whether to request another
     * page.
     */
    private boolean hasData;
    /**
     * Static and initialised to "0", so it reads as zero until the first successful response sets
     * it from count.
     */
    public static String allCount = "0";
    SearchMemberActivity searchMemberActivity;
    private View rootView;
    private String code=null;
    private int currentPosition=0;
    /**
     * Ensures the progress dialog is shown only for the first request of this instance.
     */
    private boolean flag=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, header setup and the first load run only once; afterwards the cached rootView
        // is returned with its rows intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_today_consume, null);
            tv_orderamount = (TextView) rootView.findViewById(R.id.tv_orderamount);
            // This fragment turns on the order-amount header in the layout it shares with other
            // lists.
            tv_orderamount.setVisibility(View.VISIBLE);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
            lvQueryRecord = (ListView) rootView.findViewById(R.id.lv_dish);
            mySwipe = (MySwipe) rootView.findViewById(R.id.lv_query_consume_data);
            initMySwipe();

            getListByCondition(null, currentPage, 20);
        } else {
            // The cached view may still sit in its old container, and a view can have only one
            // parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchMemberActivity) {
            searchMemberActivity = (SearchMemberActivity) activity;
        }
        return rootView;
    }

    private void initMySwipe() {
        mySwipe.setChildView(lvQueryRecord);
        mySwipe.addFooterView();
        // Load-more increments currentPage before requesting; the error listener decrements it
        // again if the request fails.
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(getActivity()) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasData) {
                    currentPage++;
                    getListByCondition(null, currentPage, 20);

                } else {
                    // Nothing more to fetch: the footer shows the all-loaded state and loading
                    // stops without a request.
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
                // Refresh asks for page 0, and a page-0 response clears the adapter before adding
                // rows.
                currentPage = 0;
                getListByCondition(null, currentPage, 20);
            }
        });
        mIntegraAdapter = new IntegraAdapter(getActivity(), 4);
        lvQueryRecord.setAdapter(mIntegraAdapter);
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last row is the footer view
                if (position < lvQueryRecord.getCount() - 1) {
                    currentPosition = position;
                    // Sends the tapped member's id, name and phone with flag "0"; the result
                    // returns under REQUEST_SHOP_DETAIL.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MemberRecordActivity.class);
                    intent.putExtra("flag", "0");
                    intent.putExtra("memberId", mIntegraAdapter.listBean.get(position).getMemID());
                    intent.putExtra("UserName", mIntegraAdapter.listBean.get(position).getUserName());
                    intent.putExtra("phone", mIntegraAdapter.listBean.get(position).getCellPhone());
                    startActivityForResult(intent, REQUEST_SHOP_DETAIL);
                }
            }
        });

    }

    /**
     * Queues one request with page and size sent as page and rowsPerPage, choosing the URL by
     * code; the listeners below update the paging state when the response or error arrives.
     */
    private void getListByCondition(String code, int page, int size) {
        if(flag){
            showProgressDialog(null);
            flag=false;
        }

        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d(TAG, "response getListByCondition:" + response);
                try {
                    String status = response.getString("status");
                    position = true;
                    if (status.equals("1")) {
                        allCount = response.getString("count");
                        searchMemberActivity.updateCount(allCount);

                        Gson gson = new Gson();
                        ArrayList<ZeroBean> list = gson.fromJson(response.getString("memberList"),
                                new TypeToken<ArrayList<ZeroBean>>() {
                                }.getType());

                        // The server's page number becomes currentPage, and page 0 drops the old
                        // rows so a refresh replaces the list.
                        currentPage = response.getInt("page");
                        if (currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                        }
                            // A local that shadows the field, hence the explicit
                            // TodayMemberFragment.this.hasData assignments.
                            boolean hasdata = response.getBoolean("hasNextPage");

                            if (hasdata) {

                                TodayMemberFragment.this.hasData = true;
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.resetText();
                            } else {
                                TodayMemberFragment.this.hasData = false;
                                mySwipe.setRefreshing(false);
                                mySwipe.setLoading(false);
                                mySwipe.loadAllData();

                            }
                            mIntegraAdapter.listBean.addAll(list);
                            mIntegraAdapter.notifyDataSetChanged();
                            // Indicators are stopped again after the adapter update, repeating the
                            // calls made in both branches.
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);

                    } else if (status.equals("3")) {
                        // Status 3 tests the currentPage field, not the page argument; after
                        // load-more has raised it from 1 to 2, the empty-state screen is not
                        // shown.
                        mySwipe.loadAllData();
                        mySwipe.setLoading(false);
                        if (currentPage == 0) {
                            mySwipe.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            searchMemberActivity.updateCount("0");
                        }
                    }
                } catch (Exception e) {
                    // Missing keys, Gson errors and a null searchMemberActivity are printed here
                    // and otherwise ignored.
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener failedListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideProgressDialog();
                // Rolls back the field: a load-more that raised currentPage from 1 to 2 returns it
                // to 1, while a failed refresh at 0 stays at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                // The toast is skipped if the fragment has been detached by the time the error
                // arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接不佳", Toast.LENGTH_LONG).show();
                }
            }
        };
        try {
            String url="https://agent.example/AdminConsole/merchant/membermanage/queryTodayMember.do";

            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // A non-null code switches to the lookup URL; every call in this class passes null, so
            // the today-member URL is used.
            if (code != null) {
                jsonObject.put("code", code);
                url="https://agent.example/AdminConsole/merchant/membermanage/querymember.do";
            }
            jsonObject.put("page", page);
            jsonObject.put("rowsPerPage", size);
            merchantID=SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");
            // A missing or empty stored merchant ID is sent as an empty string.
            if(CommonMethod.isEmpty(merchantID)){

                jsonObject.put("merchantID", "");
            }else {
                jsonObject.put("merchantID", merchantID);
            }
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(successListener,
                    failedListener, jsonObject, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = getActivity();
        if (resultCode == activity.RESULT_OK && requestCode == REQUEST_SHOP_DETAIL) {
            // The row at currentPosition is updated only when a non-empty name comes back;
            // otherwise it is left unchanged.
            String reName = data.getExtras().getString("name");
            ZeroBean mBean = (ZeroBean) mIntegraAdapter.getItem(currentPosition);
            if(!CommonMethod.isEmpty(reName)){
                mBean.setUserName(reName);
                mIntegraAdapter.setItem(currentPosition, mBean);
            }

        }
    }
}
