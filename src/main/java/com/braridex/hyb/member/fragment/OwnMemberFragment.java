/*
 * Shows a paged list of members in a swipe view, fetching 20 rows per request over Volley and
 * appending them to an IntegraAdapter. onCreateView inflates the layout once, wires the swipe view
 * through initMySwipe and requests page 0; later calls reuse the cached view. Pull-to-refresh
 * restarts at page 0, and load-more asks for the next page while the last response reported
 * another page. The success listener drives the adapter contents and the swipe state, and reports
 * the total count to SearchMemberActivity. Tapping a row opens MemberRecordActivity, and a name it
 * returns is written back into the tapped row.
 */
package com.braridex.hyb.member.fragment;

import android.app.Activity;
import android.content.Context;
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

public class OwnMemberFragment extends SearchMemberFragment {

    private static final String TAG = OwnMemberFragment.class.getSimpleName();
    /**
     * Request code used both by startActivityForResult in the row click and by the check in
     * onActivityResult.
     */
    public static final int REQUEST_SHOP_DETAIL = 1731;
    private boolean isRefreshFoot = false;
    private boolean footloading = false;
    private int currentPage = 0;
    /**
     * Copied from the server's hasNextPage after each successful page; load-more reads it to
     * choose between requesting another page and showing the all-loaded footer.
     */
    private boolean hasdata;
    private boolean position = false;
    private MySwipe mySwipe;
    private IntegraAdapter mIntegraAdapter;
    String merchantID;
    private ListView lvQueryRecord;
    private TextView tv_nodata;
    /**
     * Static, so the latest total from any instance is shared class-wide; it is set from the
     * response's count field.
     */
    public static String allCount = "";
    SearchMemberActivity searchMemberActivity;
    private View rootView;
    /**
     * Row index of the last tapped member, kept so onActivityResult can update that same row.
     */
    private int currentPosition=0;
    private String code=null;
    /**
     * Evaluated at construction, before the fragment is attached, so it is null until onAttach
     * assigns the activity; the requests and the row click use it as their Context.
     */
    private Context instance=getActivity();
    /**
     * Lets the progress dialog appear only for the first request of this instance; later refreshes
     * and page loads rely on the swipe view's own indicators.
     */
    private boolean flag=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instance=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first load happen only once; later the cached view is returned, so the
        // loaded rows survive without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_today_consume, null);
            tv_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
            lvQueryRecord = (ListView) rootView.findViewById(R.id.lv_dish);
            mySwipe = (MySwipe) rootView.findViewById(R.id.lv_query_consume_data);
            initMySwipe();
            getListByCondition(null, currentPage, 20);
        } else {
            // A cached view can still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        FragmentActivity activity = getActivity();
        // Held only when the host is SearchMemberActivity; onResponse reports counts through it.
        if (activity instanceof SearchMemberActivity) {
            searchMemberActivity = (SearchMemberActivity) activity;
        }
        return rootView;
    }


    private void initMySwipe() {
        mySwipe.setChildView(lvQueryRecord);
        mySwipe.addFooterView();
        // Load-more advances currentPage before requesting; if the request fails, the error
        // listener rolls the page back, so the next load-more asks for the same page again.
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(getActivity()) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasdata) {
                    currentPage++;
                    getListByCondition(null, currentPage, 20);
                } else {
                    // With no further pages the footer shows the all-loaded state, and loading is
                    // cleared at once without any request.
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
                // Refresh restarts at page 0, and the success handler clears the adapter when the
                // response page is 0, so the list is replaced rather than extended.
                currentPage = 0;
                getListByCondition(null, currentPage, 20);
            }
        });

        mIntegraAdapter = new IntegraAdapter(getActivity(), 1);
        lvQueryRecord.setAdapter(mIntegraAdapter);
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the last row is the footer view
                if (position < lvQueryRecord.getCount() - 1) {
                    currentPosition = position;
                    // The tapped member's id, name and phone travel with flag "0"; the result
                    // comes back to onActivityResult under REQUEST_SHOP_DETAIL.
                    Intent intent = new Intent();
                    intent.setClass(instance, MemberRecordActivity.class);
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
     * Builds the request body and queues it; code chooses the endpoint, and page and size are sent
     * as page and rowsPerPage. Results arrive later in the two listeners, which update
     * currentPage, hasdata, the adapter and the swipe view.
     */
    private void getListByCondition(String code, int page, int size) {
        if(flag){
            showProgressDialog(null);
            flag=false;
        }

        VolleySingleton.getInstance(instance).getRequestQueue();
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d(TAG, "response getListByCondition:" + response);
                try {
                    String status = response.getString("status");
                    position = true;
                    if (status.equals("1")) {
                        // On status 1 the count goes to the activity, memberList is parsed by Gson
                        // into ZeroBean objects, and the page number echoed by the server becomes
                        // currentPage.
                        allCount = response.getString("count");
                        searchMemberActivity.updateCount(allCount);

                        Gson gson = new Gson();
                        ArrayList<ZeroBean> list = gson.fromJson(response.getString("memberList"),
                                new TypeToken<ArrayList<ZeroBean>>() {
                                }.getType());
                        currentPage = response.getInt("page");

                        // Page 0 means a first load or a refresh, so old rows are dropped first;
                        // refreshing after pages 0 to 2 were loaded leaves only the 20 rows of
                        // page 0.
                        if (currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                        }

                        // This local shadows the field, which is why the field is assigned through
                        // OwnMemberFragment.this below.
                        boolean hasdata = response.getBoolean("hasNextPage");

                        if (hasdata) {

                            OwnMemberFragment.this.hasdata = true;
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        } else {
                            OwnMemberFragment.this.hasdata = false;
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();

                        }
                        mIntegraAdapter.listBean.addAll(list);
                        mIntegraAdapter.notifyDataSetChanged();

                    } else if (status.equals("3")) {
                        // On status 3 for page 0 the list is hidden, the empty-state text is shown
                        // and the count becomes 0; on a later page only the indicators are
                        // stopped.
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                        if (page == 0) {
                            mySwipe.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            searchMemberActivity.updateCount("0");
                        }

                    }
                } catch (Exception e) {
                    // Missing keys, Gson errors and a null searchMemberActivity all end here,
                    // where they are printed and otherwise ignored.
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener failedListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                // Uses the page argument of this call: a failure on page 3 sets currentPage to 2,
                // and a failed page 0 leaves it unchanged.
                if (page > 0) {
                    currentPage = page - 1;
                }
                Toast.makeText(instance, "网络连接不佳", Toast.LENGTH_LONG).show();
            }
        };
        try {
            String url="https://agent.example/AdminConsole/merchant/membermanage/queryAllMember.do";

            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // A non-null code switches to the member-lookup URL; every call in this class passes
            // null, so the default list URL is used.
            if (code != null) {
                jsonObject.put("code", code);
                url="https://agent.example/AdminConsole/merchant/membermanage/querymember.do";
            }
            jsonObject.put("page", page);
            jsonObject.put("rowsPerPage", size);
            merchantID=SharedPreferencesUtil.getInstance(instance).getKey("merchantID");
            // A missing or empty stored merchant ID is sent as an empty string rather than left
            // out.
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
            // A non-empty returned name replaces the row's user name, and setItem writes the bean
            // back at currentPosition.
            String reName = data.getExtras().getString("name");
            ZeroBean bean = (ZeroBean) mIntegraAdapter.getItem(currentPosition);
            if(CommonMethod.isEmpty(reName)){
                bean.getUserName();
            }else {
                bean.setUserName(reName);
            }

            mIntegraAdapter.setItem(currentPosition, bean);

        }
    }
}
