/*
 * Shows a merchant's transaction-flow list in pages, with pull-to-refresh and load-more. initView
 * builds the header, the network-error panel and the swipe list, then initMySwipe wires the
 * refresh and load listeners and fetches page 0. Every fetch goes through getDataFromHttp, whose
 * Volley callbacks turn the reply into a SUNCCESS or ERROR message for mHandler, which fills the
 * adapter or shows the error panel. The page field is shared state: refresh and the error button
 * reset it to 0, load-more increments it, and the handler clears the list only when it is 0.
 */
package com.braridex.huiorder.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.braridex.hyb.huiorder.adapter.HuiOrderTransactionFlowAdapter;
import com.braridex.hyb.huiorder.model.HuiOrderFlowBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：  -->交易流水
 */
public class HuiOrderTransactionFlow extends BaseActivity implements View.OnClickListener {

    private HuiOrderTransactionFlow mContext;
    private LinearLayout network_err_show;
    private Button network_err_refresh;
    /**
     * Lets only the first request show the progress dialog; later ones rely on the swipe view's
     * own indicators.
     */
    private boolean isFirst = true;
    private MySwipe mMySwipe;
    private ListView mListView;
    private HuiOrderTransactionFlowAdapter mAdapter;
    /**
     * Set from the reply's top-level hasData flag; when false the handler calls loadAllData on the
     * swipe view.
     */
    private boolean hasData = false;
    private List<HuiOrderFlowBean> mDataList;
    private Gson gson;
    /**
     * Message codes that mHandler switches on.
     */
    private static final int SUNCCESS = 4097;
    private static final int ERROR = 4098;
    /**
     * Zero-based page sent to the server; after two load-mores it is 2, and a refresh puts it back
     * to 0.
     */
    private int page = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.hui_order_transaction_flow);
        mContext = this;
        gson = new Gson();
        ImageView head_back = findViewById(R.id.hui_head_back);
        head_back.setOnClickListener(this);
        TextView head_text = findViewById(R.id.hui_head_text);
        head_text.setOnClickListener(this);
        head_text.setText("交易流水");

        //联网失败显示的页面
        network_err_show = findViewById(R.id.network_err_show);
        network_err_refresh = findViewById(R.id.network_err_refresh);
        network_err_refresh.setOnClickListener(mContext);
        network_err_show.setVisibility(View.INVISIBLE);
        mMySwipe = findViewById(R.id.mMySwipe);
        mListView = findViewById(R.id.mListView);
        initMySwipe();
    }

    private void initMySwipe() {
        mMySwipe.setChildView(mListView);
        mMySwipe.addFooterView();
        // Load-more advances the page before fetching, so each pull asks for the next 20 rows.
        mMySwipe.setOnLoadListener(Objects.requireNonNull(mMySwipe).new MyLoad(mContext) {

            @Override
            public void onLoad() {
                super.onLoad();
                Log.i("SUN", "上画的事件启动了...");
                page++;
                getDataFromHttp(page);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                Log.i("SUN", "上画的事件结束了...");
                mMySwipe.clearFootAnimation();
            }
        });
        mMySwipe.startOnRefresh(new MySwipe.MyOnRefresh() {
            @Override
            public void onRefresh() {
                page = 0;
                getDataFromHttp(page);
            }
        });

        // The adapter must be attached before the first fetch, since the handler writes into it.
        mDataList = new ArrayList<>();
        mAdapter = new HuiOrderTransactionFlowAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        //获取交易流水列表
        getDataFromHttp(page);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the dialog again because the button handler may show it after the request has
            // been sent.
            hideProgressDialog();
            switch (msg.what) {
                case SUNCCESS:
                    network_err_show.setVisibility(View.INVISIBLE);
                    mMySwipe.setVisibility(View.VISIBLE);
                    List<HuiOrderFlowBean> objList = (List<HuiOrderFlowBean>) msg.obj;
                    // Reads the field, not the fetch argument, so a page-0 reply replaces the list
                    // and any later page appends to it.
                    if(page ==0){
                        mAdapter.clearData();
                    }
                    mAdapter.addData(objList);
                    mAdapter.notifyDataSetChanged();
                    mMySwipe.setRefreshing(false);
                    mMySwipe.setLoading(false);
                    // Runs after refreshing and loading are switched off, so the end-of-data state
                    // is applied last.
                    if(!hasData){
                        mMySwipe.loadAllData();
                    }
                    break;
                // Any failure hides the whole list, even when earlier pages were shown.
                case ERROR:
                    mMySwipe.setVisibility(View.INVISIBLE);
                    network_err_show.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hui_head_back:
                this.finish();
                // Passing 0 as the enter animation leaves the screen underneath without an
                // animation while this one slides out.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            //联网失败的刷新按钮
            case R.id.network_err_refresh:
                // Retries from the first page, so a successful reply clears whatever the list
                // held.
                page = 0;
                getDataFromHttp(page);
                showProgressDialog(null);
                break;
        }
    }

    //获取交易流水数据
    private void getDataFromHttp(int page) {
        if(isFirst){
            showProgressDialog(null);
            isFirst = false;
        }
        JSONObject object = new JSONObject();
        try {
            // The merchant id comes from shared preferences under the key merchantID.
            object.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            // The page goes out as a string, for example 3 becomes "3", while rowsPerPage stays a
            // number.
            String strPage = page+"";
            object.put("page",strPage);
            object.put("rowsPerPage",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrariDexVolleyApi.getHuiOrderFlow(mContext, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    // Only status "0" counts as success; any other value takes the error path.
                    if ("0".equals(status)) {
                        JSONArray data = response.getJSONObject("body").getJSONArray("data");
                        // Gson maps body.data into beans through a TypeToken so the generic list
                        // type survives.
                        List<HuiOrderFlowBean> list = gson.fromJson(data.toString(), new TypeToken<List<HuiOrderFlowBean>>(){}.getType());
                        boolean flag = response.getBoolean("hasData");
                        if(flag){
                            hasData = true;
                        }else{
                            hasData = false;
                        }
                        // Results are handed to mHandler rather than applied here, so all view
                        // updates go through one place.
                        Message msg = Message.obtain();
                        msg.what = SUNCCESS;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = ERROR;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Message msg = Message.obtain();
                msg.what = ERROR;
                mHandler.sendMessage(msg);
            }
        });
    }
}
