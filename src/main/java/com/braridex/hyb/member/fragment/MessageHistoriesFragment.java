/*
 * Shows a paged history of push messages for one push type, fetched from the server 20 items at a
 * time. onActivityCreated builds the adapter and the swipe container, then initData sends the
 * first request behind a progress dialog. Pull-to-refresh resets page to 0, and load-more
 * increments it. getData posts a JSON request through VolleySingleton, and its listeners forward
 * the response or error as a Message to mHandler. The handler parses the data, updates the adapter
 * and footer state, and rolls page back on failure. page, hasData and pushType are shared by the
 * swipe callbacks, getData and the handler.
 */
package com.braridex.hyb.member.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.adapter.PushMessageHistoriesAdapter;
import com.braridex.hyb.member.model.PushMessageInfo;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送的历史消息界面
 */

public class MessageHistoriesFragment extends BaseFramgment {
    private Gson mGson=new Gson();
    private List<PushMessageInfo> infoList;
    private TextView tv_noData;
    /**
     * Zero-based index of the last requested page; while it is 0, a successful result replaces the
     * list instead of being appended to it.
     */
    private int page=0;
    /**
     * Defaults to "0" and is overridden by the "type" argument in initView; it is also passed to
     * the adapter.
     */
    private String pushType="0";
    private MySwipe mySwipe;
    private static final int SUCCESS = 0x1001;
    private static final int ERROR = 0x1002;
    /**
     * Copied from the server's "hasNext" on every SUCCESS message; load-more only requests another
     * page while this is true.
     */
    private boolean hasData;
    private PushMessageHistoriesAdapter mAdapter;
    private ListView mListView;
    private Context mContext;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment; results from the Volley listeners are applied to the views here.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    JSONObject response= (JSONObject) msg.obj;
                    String status=response.optString("status");
                    // Read before status is checked, so an error response also updates it;
                    // optBoolean gives false when the key is missing.
                    hasData=response.optBoolean("hasNext");
                    LogUtils.d("返回的数据是："+response.toString());
                    // Status "0" means success; any other value shows the server's "msg" text as a
                    // toast.
                    if ("0".equals(status)){
                        // New rows reach the adapter through addData below, not through this
                        // field.
                        infoList=mGson.fromJson(response.optString("data"),new TypeToken<List<PushMessageInfo>>() {
                        }.getType());
                        if (infoList!=null&&infoList.size()>0){
                            mySwipe.setVisibility(View.VISIBLE);
                            tv_noData.setVisibility(View.INVISIBLE);
                            // Page 0 means a first load or refresh, so old rows are cleared first;
                            // after three loaded pages, a refresh leaves only the fresh 20.
                            if (page==0){
                                mAdapter.clearData();
                            }
                            mAdapter.addData(infoList);
                            mAdapter.notifyDataSetChanged();
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            // With no next page, the footer switches to its all-loaded state;
                            // otherwise its text is reset so more loading can follow.
                            if (!hasData){
                                mySwipe.loadAllData();
                            }else {
                                mySwipe.resetText();
                            }
                        }else {
                            mySwipe.setRefreshing(false);
                            mySwipe.setLoading(false);
                            // An empty first page swaps the list for the no-data text; an empty
                            // later page keeps the rows already shown.
                            if (page==0){
                                mySwipe.setVisibility(View.INVISIBLE);
                                tv_noData.setVisibility(View.VISIBLE);
                                mAdapter.clearData();
                            }
                        }
                    }else {
                        String message=response.optString("msg");
                        ToastUtil.show(message);
                        mySwipe.setRefreshing(false);
                        mySwipe.setLoading(false);
                        // Undoes the page++ from onLoad so the next load-more asks for the same
                        // page: a failed page 2 drops back to 1, and the next onLoad requests 2
                        // again. Page 0 is never decremented.
                        if (page>0) page--;
                    }
                    break;
                case ERROR:
                    ToastUtil.show(GetResourceUtil.getString(R.string.poor_network));
                    mySwipe.setRefreshing(false);
                    mySwipe.setLoading(false);
                    // Network failures roll the page back the same way and show a fixed
                    // poor-network toast.
                    if (page>0) page--;
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_message_histories,container,false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, after initView has set mContext and pushType, and before
        // initData, because the handler needs mAdapter.
        infoList=new ArrayList<>();
        mAdapter=new PushMessageHistoriesAdapter(mContext,infoList,pushType);
        mListView.setAdapter(mAdapter);
        initMySwipe();
        initData();
    }

    private void initView(View view) {
        // The hosting activity serves as the context for the adapter, the load listener and the
        // Volley queue.
        mContext=getActivity();
        tv_noData=view.findViewById(R.id.no_data);
        mySwipe=view.findViewById(R.id.lv_data);
        mListView=view.findViewById(R.id.lv_push_histories);
        Bundle bundle=this.getArguments();
        if (bundle!=null){
            // A missing "type" key yields "0".
            pushType=bundle.getString("type","0");
        }
    }

    private void initMySwipe() {

        mySwipe.setChildView(mListView);
        mySwipe.addFooterView();
        // MyLoad is an inner class of MySwipe, so it is created through the mySwipe instance.
        mySwipe.setOnLoadListener(Objects.requireNonNull(mySwipe).new MyLoad(mContext) {
            @Override
            public void onLoad() {
                super.onLoad();
                // Without a next page, no request is sent; the footer is marked all-loaded and the
                // loading flag is cleared.
                if (hasData){
                    page++;
                    getData(page,pushType,true);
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
                // Resetting to page 0 makes the handler clear the adapter before adding the new
                // rows.
                page=0;
                getData(page,pushType,true);
            }
        });
    }


    private void initData() {
        getData(page,pushType,false);
    }

    /**
     * isFromList is false only for the initial load, which shows a dialog; swipe-driven loads rely
     * on the swipe indicators instead.
     */
    private void getData(int page, String type, final boolean isFromList) {
        if (!isFromList){
            showProgressDialog("");
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("page", String.valueOf(page));
            // Page size is fixed at 20; all values are sent as strings.
            jsonParams.put("pageItems", "20");
            jsonParams.put("type", type);
            jsonParams.put("merId", GetApplicationInfoUtil.getMerchantId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hidden on both paths, whether or not this request showed the dialog.
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = SUCCESS;
                mHandler.sendMessage(msg);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.obj = error.getMessage();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        };
        VolleySingleton.getInstance(mContext).addJsonObjectRequest(listener,
                errorListener, jsonParams, "https://agent.example/AdminConsole/pushMessage/queryPushMessage.do");
    }
}
