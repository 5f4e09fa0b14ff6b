/*
 * Shows a member's consumption records as a paged list, fetched 20 rows at a time using memberId
 * from MemberRecordActivity and merchantID from shared preferences. onCreateView inflates the
 * layout once, wires the MySwipe refresh/load-more container and the list through initListener,
 * then requests page 0. Refresh resets currentPage to 0, and load-more increments it only while
 * hasNext from the last response is true. Each successful response either replaces the adapter's
 * list (page 0) or appends to it. A failed request moves currentPage back so that the next
 * load-more asks for the same page again. Tapping a row opens ConsumeRecordDetailActivity with
 * that record and member fields.
 */
package com.braridex.hyb.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.activity.ConsumeRecordDetailActivity;
import com.braridex.hyb.member.activity.MemberRecordActivity;
import com.braridex.hyb.member.adapter.ConsumeRecordAdapter;
import com.braridex.hyb.member.model.ConsumeRecord;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录的fragment<br>
 * 消费记录的item的点击事件:{@link ConsumRecordFragment#initListener()};<br>
 * 联网获取消费记录:{@link ConsumRecordFragment#getRecordListByCondition(String, int, int)}
 *
 */
public class ConsumRecordFragment extends SuperRecordFragment {

    private static final String TAG = ConsumRecordFragment.class.getSimpleName();

    /**
     * Holds the records shown in the list; the item-click handler reads rows back from
     * adapter.listRecord by position.
     */
    public ConsumeRecordAdapter adapter;
    /**
     * Kept across onCreateView calls so the inflated view and the records already loaded survive
     * when the fragment's view is recreated.
     */
    private View rootView;
    private ListView lvRecord;
    private boolean position = false;
    /**
     * Zero-based page index; overwritten by the server's "page" value on every status-1 response.
     */
    private int currentPage = 0;
    /**
     * Only the most recently parsed page; the full list lives in the adapter.
     */
    private ArrayList<ConsumeRecord> listRecord;

    private MySwipe mySwipe;


    /**
     * Copied from "hasNextPage" of the latest status-1 response; it starts false, so a load-more
     * before any response only shows the all-loaded state.
     */
    boolean hasNext;
    //对加载框的判断
    private boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and load only on the first call; later calls detach the cached view from its old
        // parent, because a View with a parent cannot be added to a new container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_consume_record, null);
            LayoutInflater.from(getActivity());
            tv_consume_record_nodata = (TextView) rootView.findViewById(R.id.tv_consume_record_nodata);
            mySwipe = (MySwipe) rootView.findViewById(R.id.lv_consume_record_data);
            lvRecord = (ListView) rootView.findViewById(R.id.lv_dish);
            // Must run before the first request, because the response handler writes into the
            // adapter that initListener creates.
            initListener();
            getConsumeRecordList();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initListener() {
        mySwipe.setChildView(lvRecord);
        mySwipe.addFooterView();
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(getActivity()) {

            @Override
            public void onLoad() {
                super.onLoad();

                // With no further page, no request is sent; the footer is switched to the
                // all-loaded state and loading ends.
                if (hasNext) {
                    currentPage++;
                    getConsumeRecordList();
                }else {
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
                // Page 0 makes the response handler clear the adapter before adding, so a refresh
                // replaces the list instead of duplicating it.
                currentPage = 0;
                getConsumeRecordList();
            }
        });

        adapter = new ConsumeRecordAdapter(getActivity());
        lvRecord.setAdapter(adapter);
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps at positions outside the record list, such as extra rows after the last
                // record, are ignored.
                if (position < adapter.listRecord.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("record", adapter.listRecord.get(position));
                    intent.putExtra("member_name", MemberRecordActivity.alias);
                    intent.putExtra("merchantName", adapter.listRecord.get(position).getPayAmount());
                    intent.putExtra("time", adapter.listRecord.get(position).getTradeDate());
                    intent.putExtra("phone", MemberRecordActivity.phone);
                    intent.putExtra("name", MemberRecordActivity.username);
                    intent.setClass(getActivity(), ConsumeRecordDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void getConsumeRecordList() {
        // Fixed page size of 20 rows.
        getRecordListByCondition(MemberRecordActivity.memberId, currentPage, 20);
    }



    /**
     * 获取消费记录的list
     *
     * @param page
     */
    private void getRecordListByCondition(String memberID, final int page, final int rowsPerPage) {

        // flag is never set back to true, so the progress dialog appears only for the first
        // request; refreshes and load-more rely on the swipe indicators.
        if(flag){
            showProgressDialog(null);
            flag=false;
        }

        VolleySingleton.getInstance(getActivity()).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.d(TAG, "response:" + jsonObject);

                hideProgressDialog();
                try {
                    String status = jsonObject.getString("status");
                    // status arrives as a string: 1 carries a page of data, 2 and 3 are handled
                    // below, and any other value changes nothing.
                    int statusInt = Integer.parseInt(status);
                    position = true;
                    if (1 == statusInt) {
                        currentPage = jsonObject.getInt("page");
                        String consumeList = jsonObject.getString("consumeList");
                        Gson gson = new Gson();
                        listRecord = gson.fromJson(consumeList, new TypeToken<ArrayList<ConsumeRecord>>() {}.getType());
                        // Example: a refresh requests page 0, the server echoes page 0, and the
                        // old rows are dropped before the new 20 are added; page 2 would append
                        // instead.
                        if (0 == currentPage) {
                            adapter.listRecord.clear();
                        }
                        //显示分页
                        hasNext = jsonObject.getBoolean("hasNextPage");

                        // resetText restores the normal footer while more pages exist; loadAllData
                        // marks the end so that load-more stops requesting.
                        if (hasNext) {
                            hasNext=true;
                            mySwipe.setLoading(false);
                            mySwipe.setRefreshing(false);
                            mySwipe.resetText();
                        }else {
                            hasNext=false;
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            mySwipe.loadAllData();
                        }

                        // The new page is added after any clearing, so the rows stay in page
                        // order.
                        adapter.listRecord.addAll(listRecord);
                        adapter.notifyDataSetChanged();
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                    } else if (2 == statusInt) {
                        if (0 == currentPage) {
                            tv_consume_record_nodata.setVisibility(View.GONE);
                            lvRecord.setVisibility(View.VISIBLE);
                        }
                    }else if(3==statusInt){

                        // Status 3 is treated as no more data; on the first page the list and the
                        // swipe container are hidden and the no-data text is shown.
                        mySwipe.loadAllData();
                        mySwipe.setLoading(false);
                        if (0 ==currentPage) {
                            mySwipe.setVisibility(View.GONE);
                            lvRecord.setVisibility(View.GONE);
                            tv_consume_record_nodata.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // Example: load-more moved currentPage from 1 to 2 and the request for page 2
                // fails, so currentPage returns to 1 and the next load-more requests 2 again. A
                // failure on page 0 leaves it at 0.
                if (page > 0) {
                    currentPage = page - 1;
                }
                mySwipe.setRefreshing(false);
                mySwipe.setLoading(false);
            }
        };

        try {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("memberID", memberID);
            jsonRequest.put("page", page);
            jsonRequest.put("rowsPerPage", rowsPerPage);
            // merchantID is read from the value stored under the "merchantID" key.
            jsonRequest.put("merchantID", sharedPreferencesUtil.getKey("merchantID"));
            LogUtils.d(TAG, "消费记录：request json:" + jsonRequest.toString());
            // The request is queued asynchronously; Volley delivers the listener callbacks on the
            // main thread, so they can touch views directly.
            VolleySingleton.getInstance(getActivity()).addJsonObjectRequest(listener, errorlistener,
                    jsonRequest,
                    "https://agent.merchant.example/HYBAdminConsole/merchant/membermanage/memberConsumeList.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
