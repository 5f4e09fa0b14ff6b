/*
 * Lets a merchant look up stored-value cards in a start-to-end card number range and open the
 * activation screen for that range. The query button, pull-to-refresh and the load-more footer all
 * call getValueCardList. It posts a paged JSON request with the merchant ID from shared
 * preferences and fills the list adapter from the reply. The fields startNum, endNum and page are
 * shared by these paths, so refresh and load-more reuse the range last entered or returned. When
 * the activation screen returns RESULT_OK, the inputs are cleared and the first page of the
 * returned range is loaded.
 */
package com.braridex.hyb.valuecard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.common.view.MySwipe;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.valuecard.adapter.VCActivateHomeAdapter;
import com.braridex.hyb.valuecard.model.VcActivateHomeBean;
import com.braridex.hyb.valuecard.view.ImIput;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller: wires the input fields, buttons and swipe list, and routes every data load
 * through getValueCardList.
 */
public class ValueCardActivateHomeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout btn_back, lin_cardList;
    private TextView tv_title;
    private ImIput imiput_startNum, imiput_endNum;
    private Button btn_activate, btn_query;
    private ListView lv_dish;
    private VCActivateHomeAdapter adapter;
    private MySwipe mySwipe;
    private LinearLayout loadingLayout;
    /**
     * Cards parsed from the latest reply, which holds one page only; the adapter keeps the running
     * list.
     */
    private ArrayList<VcActivateHomeBean> listCard;
    /**
     * Zero-based index of the page last requested, raised by load-more and reset to 0 by refresh
     * and by any first-page request.
     */
    private int page = 0;
    /**
     * Range used by refresh and load-more, set by the query button, the activate button or the
     * activation screen's result.
     */
    private String startNum;
    private String endNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuecard_activate_home);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        lin_cardList = (LinearLayout) findViewById(R.id.lin_cardList);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("储值卡激活");
        imiput_startNum = (ImIput) findViewById(R.id.imiput_startNum);
        imiput_endNum = (ImIput) findViewById(R.id.imiput_endNum);
        btn_activate = (Button) findViewById(R.id.btn_activate);
        btn_activate.setOnClickListener(this);
        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        lv_dish = (ListView) findViewById(R.id.lv_dish);
        mySwipe = (MySwipe) findViewById(R.id.activateSwipe);
        // The swipe container wraps the list and gets a footer, which serves as the load-more
        // indicator.
        mySwipe.setChildView(lv_dish);
        mySwipe.addFooterView();
        initListener();
    }

    private void initListener(){
        adapter = new VCActivateHomeAdapter(this);
        lv_dish.setAdapter(adapter);
        // Load-more raises page before requesting, and the error listener lowers it again if that
        // request fails.
        mySwipe.setOnLoadListener(mySwipe.new MyLoad(this){
            @Override
            public void onLoad() {
                super.onLoad();
                page = page + 1;
                getValueCardList(page, startNum, endNum);
            }
            @Override
            public void onLoadEnd() {
                mySwipe.clearFootAnimation();
                super.onLoadEnd();
            }
        });
        // Refresh reloads page 0 with the stored range, which is still null if nothing has been
        // queried or returned yet.
        mySwipe.startOnRefresh(new MySwipe.MyOnRefresh(){
            @Override
            public void onRefresh() {
                page = 0;
                getValueCardList(0, startNum, endNum);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_activate:
                // The activate path passes the raw inputs on without the checks the query path
                // makes; request code 0 is handled in onActivityResult.
                startNum = imiput_startNum.getText().toString();//开始卡号
                endNum = imiput_endNum.getText().toString();//结束卡号
                Intent intent = new Intent(ValueCardActivateHomeActivity.this, ValueCardActivateActivity.class);
                intent.putExtra("startNum", startNum);
                intent.putExtra("endNum", endNum);
                intent.putExtra("flag", "ValueCardActivateHomeActivity");
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_query:
                startNum = imiput_startNum.getText().toString();//开始卡号
                endNum = imiput_endNum.getText().toString();//结束卡号
                // A query needs both numbers and a start that does not sort after the end; each
                // failing case only shows a toast.
                if (TextUtils.isEmpty(startNum)) {
                    Toast.makeText(ValueCardActivateHomeActivity.this, "请输入起始编号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(endNum)) {
                    Toast.makeText(ValueCardActivateHomeActivity.this, "请输入结束编号", Toast.LENGTH_SHORT).show();
                } else if (startNum.compareTo(endNum) <= 0) {
                    getValueCardList(0, startNum, endNum);
                    showInput(imiput_endNum,false);
                } else {
                    Toast.makeText(ValueCardActivateHomeActivity.this, "结束编号需大于等于起始编号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getValueCardList(final int pageIndex, String firstNum, String lastNum) {
        VolleySingleton.getInstance(this).getRequestQueue();
        // A first-page request also resets the shared page counter, so the next load-more asks for
        // page 1.
        if (pageIndex == 0) { page = 0; }
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both swipe indicators stop before the reply is parsed, so they stop even when
                // parsing fails.
                hideProgressDialog();
                mySwipe.setLoading(false);
                mySwipe.setRefreshing(false);
                LogUtils.d("dbg---response" + response);
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Status "0" is success. Any other status shows the server message and empties
                    // and hides the list.
                    if ("0".equals(status)) {
                        Gson gson = new Gson();
                        // cardList is read as a string and then parsed by Gson into a list of
                        // beans.
                        listCard = gson.fromJson(response.getString("cardList"), new TypeToken<ArrayList<VcActivateHomeBean>>() {
                        }.getType());
                        if(listCard != null && listCard.size()>0){
                            lin_cardList.setVisibility(View.VISIBLE);
                            // Only a first-page reply replaces the rows; later pages are appended
                            // to them.
                            if(pageIndex == 0){
                                adapter.clearList();
                            }
                            // A missing hasData throws before addList, so that page's cards are
                            // not shown. True restores the footer text for more loading, and false
                            // marks the end through loadAllData.
                            boolean hasData=response.getBoolean("hasData");
                            if (hasData) {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.resetText();
                            } else {
                                mySwipe.setLoading(false);
                                mySwipe.setRefreshing(false);
                                mySwipe.loadAllData();
                            }
                            adapter.addList(listCard);
                            adapter.notifyDataSetChanged();
                        }else if(listCard == null && pageIndex == 0){
                            adapter.clearList();
                            lin_cardList.setVisibility(View.GONE);
                        }
                    }else {
                        Toast.makeText(ValueCardActivateHomeActivity.this,message,Toast.LENGTH_SHORT).show();
                        adapter.clearList();
                        lin_cardList.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                mySwipe.setLoading(false);
                mySwipe.setRefreshing(false);
                // Example: a load-more for page 2 fails, so page goes back to 1 and the next
                // load-more asks for 2 again. If a refresh set page to 0 in the meantime, page no
                // longer equals pageIndex and is left alone.
                if (pageIndex > 0 && page == pageIndex) { page = pageIndex - 1; }
                Toast.makeText(
                        ValueCardActivateHomeActivity.this,
                        getResources().getString(R.string.poor_network),
                        Toast.LENGTH_LONG).show();
            }
        };
        String url = "https://www.cardservice.example/CubeCoreConsole/merchant/valuecard/queryValueCardData.do";
        try {
            // The request is an object whose "body" holds the range, the page index and the page
            // size of 20 as strings, and the merchant ID.
            JSONObject body_json = new JSONObject();
            body_json.put("firstNum", firstNum);
            body_json.put("lastNum", lastNum);
            body_json.put("page", pageIndex + "");
            body_json.put("rowsPerPage", "20");
            body_json.put("merId", SharedPreferencesUtil.getInstance(this).getKey("merchantID"));
            JSONObject json = new JSONObject();
            json.put("body", body_json);
            LogUtils.d("dbg---jsonRequest" + json);
            VolleySingleton.getInstance(ValueCardActivateHomeActivity.this).addJsonObjectRequest(responseListener,
                    errorListener, json, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    imiput_startNum.setText("");
                    imiput_endNum.setText("");
                    imiput_startNum.requestFocus();
                    startNum = data.getStringExtra("startNum");
                    endNum = data.getStringExtra("endNum");
                    LogUtils.d("dbg----0:"+startNum + "===" +endNum);
                    getValueCardList(0, startNum, endNum);
                    break;

                case 1:
                    imiput_startNum.setText("");
                    imiput_endNum.setText("");
                    imiput_startNum.requestFocus();
                    startNum = data.getStringExtra("startNum");
                    endNum = data.getStringExtra("endNum");
                    LogUtils.d("dbg----1:"+startNum + "===" +endNum);
                    getValueCardList(0, startNum, endNum);
                    break;
            }
        }
    }

    /**
     * Shows or hides the soft keyboard for the given field; hiding uses the field's window token.
     */
    private void showInput(EditText et, boolean isShow) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            im.showSoftInput(et, 0);
        } else {
            im.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

}
