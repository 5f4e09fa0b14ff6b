/*
 * Shows all VIP members page by page inside a host activity and reports the list's summary values
 * back to that host. onCreateView inflates the layout once, caches it and requests page 0; later
 * calls only detach the cached view from its old parent. Refresh and load-more from MySwipe call
 * getListByCondition, always with a null code, so only the all-VIP query is used. A successful
 * response sends vipDesc to the host through CallBackValue and the member count through
 * updateCount, then adopts the server's page number and appends memberList to the adapter. Tapping
 * a row opens MemberRecordActivity for a result, and a returned name is written back into that
 * row's alias.
 */
package com.braridex.hyb.member.fragment;

import android.app.Activity;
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

public class VipMemberFragment extends SearchMemberFragment {

    private View rootView;
    private TextView tv_nodata;
    private ListView lvQueryRecord;
    private MySwipe mySwipe;
    private IntegraAdapter mIntegraAdapter;
    String merchantID;
    SearchMemberActivity searchMemberActivity;

    /**
     * Zero-based page index; after each successful response it is overwritten with the "page"
     * value the server returns.
     */
    private int currentPage = 0;
    /**
     * Mirrors the last response's hasNextPage and decides whether load-more sends a request.
     */
    private boolean hasData;
    private boolean position = false;
    private String code = null;
    /**
     * Static, so every instance sees the count from the most recent successful response.
     */
    public static String allCount = "0";
    private String Tips;
    /**
     * Row opened last; onActivityResult writes the returned name back into this position.
     */
    private int currentPosition = 0;
    private static final String TAG = VipMemberFragment.class
            .getSimpleName();
    private TextView emptyText;
    public static final int REQUEST_SHOP_DETAIL=1731;
    /**
     * Makes the progress dialog appear only for the first request; refresh and load-more run
     * without it.
     */
    private boolean flag = true;
    private TextView tv_orderamount,tv_order_number,tv_id;

    CallBackValue callBackValue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement CallBackValue, otherwise this cast throws ClassCastException on
        // attach.
        callBackValue = (CallBackValue) getActivity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the first request are made only once per fragment instance; a repeated
        // onCreateView reuses rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_today_consume, null);
            tv_orderamount=(TextView)rootView.findViewById(R.id.tv_orderamount);
            tv_order_number=(TextView)rootView.findViewById(R.id.tv_ordernum);
            tv_id=(TextView)rootView.findViewById(R.id.tv_id);
            tv_id.setVisibility(View.GONE);
            tv_order_number.setVisibility(View.VISIBLE);
            tv_orderamount.setVisibility(View.VISIBLE);
            tv_nodata=(TextView)rootView.findViewById(R.id.tv_consume_record_nodata);
            lvQueryRecord = (ListView) rootView.findViewById(R.id.lv_dish);
            mySwipe = (MySwipe) rootView.findViewById(R.id.lv_query_consume_data);
            initMySwipe();
            getListByCondition(null, currentPage, 20);
        } else {
            // A view can belong to only one parent, so the cached rootView is removed from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        FragmentActivity activity=getActivity();
        // searchMemberActivity stays null with any other host, while the response handler calls
        // updateCount on it.
        if(activity instanceof SearchMemberActivity) {
            searchMemberActivity = (SearchMemberActivity) activity;
        }

        return rootView;
    }

    private void initMySwipe() {
        mySwipe.setChildView(lvQueryRecord);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(getActivity()) {
            @Override
            public void onLoad() {
                super.onLoad();
                if (hasData) {
                    currentPage++;
                    getListByCondition(null, currentPage, 20);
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
                currentPage = 0;
                getListByCondition(null, currentPage, 20);
            }
        });
        mIntegraAdapter = new IntegraAdapter(getActivity(),3);
        lvQueryRecord.setAdapter(mIntegraAdapter);
        lvQueryRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last list position is ignored; other positions index
                // mIntegraAdapter.listBean directly to fill the extras for MemberRecordActivity.
                if (position < lvQueryRecord.getCount() - 1) {
                    currentPosition = position;
                    Intent intMember = new Intent();
                    intMember.setClass(getActivity(), MemberRecordActivity.class);
                    intMember.putExtra("flag", "1");
                    intMember.putExtra("memberId", mIntegraAdapter.listBean.get(position).getMemID());
                    intMember.putExtra("alias", mIntegraAdapter.listBean.get(position).getUserAlias());
                    LogUtils.dlyj(mIntegraAdapter.listBean.get(position).getUserAlias()+"昵称名字");
                    intMember.putExtra("phone", mIntegraAdapter.listBean.get(position).getCellPhone());
                    startActivityForResult(intMember, REQUEST_SHOP_DETAIL);
                }
            }
        });
    }

    /**
     * 根据条件查询
     *
     * @param code       查询的code值，为空时查询全部数据
     * @param currentPage 页码
     * @param rowsPerPage 查询条数
     */
    private void getListByCondition(String code, int currentPage, int rowsPerPage) {
        if (flag) {
            showProgressDialog(null);
            flag = false;
        }
        // Get a RequestQueue
        VolleySingleton.getInstance(getActivity())
                .getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                LogUtils.d(TAG, "response getListByCondition:" + response);
                try {
                    String status = response.getString("status");
                    position = true;
                    // Status "1" carries data. "3" is handled below, and any other status changes
                    // nothing.
                    if (status.equals("1")) {
                        Tips=response.getString("vipDesc");
                        callBackValue.SendMessageValue(Tips);
                        allCount =  response.getString("count");
                        searchMemberActivity.updateCount(allCount);
                        Gson gson = new Gson();
                        ArrayList<ZeroBean> listMember = gson.fromJson(response.getString("memberList"), new TypeToken<ArrayList<ZeroBean>>() {
                        }.getType());
                        // The page echoed by the server replaces the local counter, so later
                        // load-more increments start from that number.
                        VipMemberFragment.this.currentPage = response.getInt("page");
                        // Page 0 clears the old rows, so refresh replaces the list; other pages
                        // append, for example 20 rows plus a page-1 reply of 20 gives 40.
                        if (VipMemberFragment.this.currentPage == 0) {
                            mIntegraAdapter.listBean.clear();
                        }
                        // getBoolean throws if hasNextPage is missing; like every exception in
                        // this listener, that is caught below and only printed.
                        boolean hasNextPage = response.getBoolean("hasNextPage");
                        if (hasNextPage) {
                            hasData = true;
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        } else {
                            hasData = false;
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        }
                        mIntegraAdapter.listBean.addAll(listMember);
                        mIntegraAdapter.notifyDataSetChanged();
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                    } else if (status.equals("3")) {
                        mySwipe.loadAllData();
                        mySwipe.setLoading(false);
                        if (VipMemberFragment.this.currentPage == 0) {
                            mySwipe.setVisibility(View.GONE);
                            lvQueryRecord.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                            searchMemberActivity.updateCount("0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
                // getActivity() is null once the fragment is detached, and then no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接不佳", Toast.LENGTH_LONG).show();
                }
            }
        };
        try {
            String url = "https://agent.merchant-admin.example/HYBAdminConsole/merchant/membermanage/queryAllVipMember.do";
            JSONObject jsonRequest = new JSONObject();
            // A non-null code adds it to the body and switches to the member query endpoint; every
            // call in this class passes null.
            if (code != null) {
                jsonRequest.put("code", code);
                url = "https://agent.merchant-admin.example/HYBAdminConsole/merchant/membermanage/querymember.do";
            }
            // page and rowsPerPage are sent as JSON numbers, and all calls here use 20 rows.
            jsonRequest.put("page", currentPage);
            jsonRequest.put("rowsPerPage", rowsPerPage);
            merchantID = SharedPreferencesUtil.getInstance(getActivity()).getKey("merchantID");

            // A missing or empty stored merchantID is sent as an empty string rather than left
            // out.
            if (CommonMethod.isEmpty(merchantID)) {
                jsonRequest.put("merchantID", "");
            } else {
                jsonRequest.put("merchantID", merchantID);
            }
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(
                    listener, errorlistener, jsonRequest, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Only a RESULT_OK reply to REQUEST_SHOP_DETAIL is handled, and a non-empty "name" extra
        // replaces the alias of the row at currentPosition.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SHOP_DETAIL) {
                Bundle extras = data.getExtras();
                String reName = extras.getString("name");
                ZeroBean zeroBean= (ZeroBean) mIntegraAdapter.getItem(currentPosition);
                if (!CommonMethod.isEmpty(reName)) {
                    zeroBean.setUserAlias(reName);
                    mIntegraAdapter.setItem(currentPosition,zeroBean);
                }
            }
        }
    }



    //定义接口
    public interface CallBackValue{
        /**
         * Implemented by the host activity; it receives the vipDesc text from each successful
         * response.
         */
        public void SendMessageValue(String strValue);
    }
}
