/*
 * Shows the merchant's non-member transaction history as a paged list inside a pull-to-refresh
 * view. Refresh resets page to 0 and load-more increments it. Each fetch posts page, merId and
 * rowsPerPage 10 through BrariDexVolleyApi.getNonMemberHis. A successful reply is either handled
 * directly (an empty first page shows the no-data text) or passed to mHandler, which clears the
 * adapter on page 0, appends the rows and stops the swipe indicators. Failures send ERROR, so the
 * indicators stop and a toast appears.
 */
package com.braridex.member.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.member.adapter.NonMemberConsumInforAdapter;
import com.braridex.member.model.NonMemberConsumeWater;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NonMemberHistoryActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout back;
    private TextView title;
    private ListView mListView;
    private TextView nodata;
    private NonMemberConsumInforAdapter mAdapter;
    private List<NonMemberConsumeWater> mDataList;
    private MySwipe mMySwipe;
    private NonMemberHistoryActivity mContext;
    /**
     * Zero-based page index shared by refresh, load-more and the handler; the handler uses it to
     * decide whether to clear the list before appending.
     */
    private int page = 0;
    private static final int SUNCCESS = 0x1011;//获取流水记录数据
    private static final int ERROR = 0x1012;//获取流水记录数据失败
    /**
     * Only the first request shows the progress dialog; later ones rely on the swipe's own
     * indicators.
     */
    private boolean isFirst = true;
    /**
     * Mirrors the last reply's hasNextPage. When it is false, the handler calls loadAllData after
     * appending.
     */
    private boolean hasData = false;
    /**
     * Created while the activity is constructed, so messages are handled on that thread's looper.
     * The network callbacks post SUNCCESS with the parsed list, or ERROR with no payload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUNCCESS:
                    mMySwipe.setVisibility(View.VISIBLE);
                    List<NonMemberConsumeWater> objList = (List<NonMemberConsumeWater>) msg.obj;
                    if (page == 0) {//首次刷新时先清理已经加载过的数据
                        mAdapter.clear();
                    }
                    // Example: page 0 with 10 rows replaces the list; page 1 with 4 rows is then
                    // appended, for 14 rows shown.
                    mAdapter.addData(objList);
                    mAdapter.notifyDataSetChanged();
                    mMySwipe.setRefreshing(false);
                    mMySwipe.setLoading(false);
                    if (! hasData) {
                        mMySwipe.loadAllData();
                    }
                    break;
                case ERROR:
                    // On failure the list stays shown, so the user can pull to retry.
                    mMySwipe.setVisibility(View.VISIBLE);
                    mMySwipe.setRefreshing(false);
                    mMySwipe.setLoading(false);
                    ToastUtil.shortShow(mContext, "网络异常");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_non_member_history);
        mContext = this;
        back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_head);
        title.setText(R.string.his);
        mMySwipe = (MySwipe) findViewById(R.id.mMySwipe);
        mListView = (ListView) findViewById(R.id.mListView);
        nodata = (TextView) findViewById(R.id.nodata);
        initMySwipe();
    }

    private void initMySwipe() {
        mMySwipe.setChildView(mListView);
        mMySwipe.addFooterView();
        // MyLoad is an inner class of MySwipe, so it is created through the mMySwipe instance.
        mMySwipe.setOnLoadListener(mMySwipe.new MyLoad(mContext) {
            @Override
            public void onLoad() {
                super.onLoad();
                //加载时
                page++;
                // page is advanced before the request, so the handler sees a non-zero value and
                // appends instead of clearing.
                getDataFromHttp(page);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mMySwipe.clearFootAnimation();
            }
        });
        mMySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the handler clear the old rows before it shows the
                // first page again.
                page = 0;
                getDataFromHttp(page);
            }
        });
        //初始化适配器及数据源
        mDataList = new ArrayList<>();
        mAdapter = new NonMemberConsumInforAdapter(mContext);
        mListView.setAdapter(mAdapter);
        //从网络获取数据
        getDataFromHttp(page);
    }

    /**
     * The page parameter shadows the field: the reply callback checks the parameter, while the
     * handler checks the field.
     */
    private void getDataFromHttp(int page) {
        if (isFirst) {
            showProgressDialog(null);
            isFirst = false;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("merId", SharedPreferencesUtil.getInstance(getApplication()).getKey("merchantID"));
            object.put("rowsPerPage", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(object + "debug");
        BrariDexVolleyApi.getNonMemberHis(mContext, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    LogUtils.d("debug==" + response);
                    String status = response.getString("status");
                    if ("1".equals(status)) {
                        Gson gson = new Gson();
                        ArrayList<NonMemberConsumeWater> list = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<NonMemberConsumeWater>>() {
                        }.getType());
                        // hasNextPage must be present; a reply without it throws JSONException,
                        // which is only printed.
                        boolean flag = response.getBoolean("hasNextPage");
                        if (flag) {
                            hasData = true;
                        } else {
                            hasData = false;
                        }
                        // An empty first page clears the list and shows nodata directly, without
                        // going through the handler. An empty later page still goes through
                        // SUNCCESS and appends nothing.
                        if (list.size() == 0 && page == 0) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            mMySwipe.setRefreshing(false);
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            nodata.setVisibility(View.GONE);
                            Message msg = Message.obtain();
                            msg.what = SUNCCESS;
                            msg.obj = list;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // Any status other than "1" is treated like a network failure.
                        Message msg = Message.obtain();
                        msg.what = ERROR;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures also go through ERROR, so the swipe indicators stop and the list
                // stays visible.
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
