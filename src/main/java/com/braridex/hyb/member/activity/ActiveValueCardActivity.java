/*
 * Lists the stored-value card templates for one member and lets staff grant a card from a row.
 * onCreate reads the member bean from the intent, shows name and phone, binds an adapter over a
 * shared list of JSON rows, then requests the member's card status. The status response appends
 * each cardTemplateList entry to that list. The adapter is given the Handler. A message whose arg1
 * is a row index starts a grant request for that row's templateID. On success, the row's cardID
 * becomes "1" and the list redraws. Both requests send the member ID and a merchantID read from
 * shared preferences.
 */
package com.braridex.hyb.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.adapter.MyAdaper;
import com.braridex.hyb.member.model.ZeroBean;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员办理--发放储值卡
 */
public class ActiveValueCardActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView listView;
    private LinearLayout ib_backLayout;
    private TextView tv_mem_name;
    private TextView tv_mem_phone;
    private MyAdaper adapter;
    private List<JSONObject> list;
    private JSONObject jsonObject = new JSONObject();
    /**
     * Replaced by the cardTemplateList array of a successful status response; the rows themselves
     * live in list.
     */
    private JSONArray jsonArray = new JSONArray();
    private ZeroBean zeroBean;
    /**
     * Row index of the latest grant request. The grant response reads it to know which row to
     * update, because the listener has no index of its own.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_valuecard);
        listView = (ListView) this.findViewById(R.id.lv_valuecard_list);
        ib_backLayout = (LinearLayout) this.findViewById(R.id.ib_back);
        tv_mem_name = (TextView) findViewById(R.id.tv_mem_name);
        tv_mem_phone = (TextView) findViewById(R.id.tv_mem_phone);
        ib_backLayout.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both server requests read the member ID from this bean.
            zeroBean = (ZeroBean) intent.getSerializableExtra("object");
            tv_mem_name.setText(zeroBean.getUserName());
            tv_mem_phone.setText(zeroBean.getCellPhone());
        }
        // The list must exist before creatAdapter, because the adapter wraps this exact instance.
        // Rows added later show up through notifyDataSetChanged.
        list = new ArrayList<JSONObject>();
        creatAdapter();
        listView.setAdapter(adapter);
        getMerMemValueCard();
    }

    // 列表项点击发放时，arg1 为所在位置
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Kept in the field so the asynchronous grant response can find the same row.
            position = msg.arg1;
            activeValueCard(msg.arg1);

        }
    };

    // 发放储值卡
    protected void activeValueCard(int position) {
        // Supplies the templateID sent to the server for this row.
        JSONObject json = list.get(position);
        showProgressDialog(null);
        // The returned queue is not used; the request is queued by addJsonObjectRequest below.
        VolleySingleton.getInstance(this).getRequestQueue();
        // 回调
        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    hideProgressDialog();
                    // Status is compared as the string "1". Any other value shows the server's
                    // message. A missing key throws JSONException, which the catch below logs.
                    if (response.getString("status").equals("1")) {
                        Toast.makeText(getApplicationContext(), "发放储值卡成功！",
                                Toast.LENGTH_SHORT).show();
                        // 修改cardID的值
                        list.get(ActiveValueCardActivity.this.position)
                                .remove("cardID");
                        // Setting cardID to "1" marks the row as granted, so the redraw shows the
                        // new state without reloading the list.
                        list.get(ActiveValueCardActivity.this.position).put(
                                "cardID", "1");
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // 错误回调
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(ActiveValueCardActivity.this, "网络连接不佳", Toast.LENGTH_LONG)
                        .show();
            }
        };

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActivePerson", "0");
            jsonObject.put("memberID", zeroBean.getMemID());
            jsonObject.put("templateID", json.getString("templateID"));
            // Merchant is taken from shared preferences under the key "merchantID". The member
            // comes from the intent bean.
            jsonObject.put("merchantID",
                    SharedPreferencesUtil.getInstance(getApplicationContext())
                            .getKey("merchantID"));
            // The body is sent as the JSON request body. The listeners above handle the reply on
            // success or on a network error.
            VolleySingleton.getInstance(this).addJsonObjectRequest(response,
                    errorListener, jsonObject,
                    "https://agent.example/HYBAdminConsole/merchant/valuecard/activeCard.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取储值卡发放状态
    private void getMerMemValueCard() {
        showProgressDialog(null);
        VolleySingleton.getInstance(this).getRequestQueue();
        // 回调
        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("1")) {
                        // Rows are appended, not replaced, so each call adds to whatever list
                        // already holds. onCreate calls this once.
                        jsonArray = response.getJSONArray("cardTemplateList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes for success, for a non-"1" status, and
                // for a parse error alike.
                hideProgressDialog();
            }
        };

        // 错误回调
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActiveValueCardActivity.this, "网络连接不佳", Toast.LENGTH_LONG)
                        .show();
                hideProgressDialog();

            }
        };
        try {
            JSONObject jsonObject = new JSONObject();
            // Only member and merchant are sent; the server returns every template with its grant
            // state for that pair.
            jsonObject.put("memberID", zeroBean.getMemID());
            jsonObject.put("merchantID",
                    SharedPreferencesUtil.getInstance(getApplicationContext())
                            .getKey("merchantID"));
            VolleySingleton.getInstance(this).addJsonObjectRequest(response,
                    errorListener, jsonObject,
                    "https://agent.example/HYBAdminConsole/merchant/valuecard/cardActiveStatus.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void creatAdapter() {
        // The null check makes repeat calls reuse one adapter. The cast works because onCreate
        // assigns an ArrayList to list.
        if (adapter == null) {
            adapter = new MyAdaper(this, (ArrayList<JSONObject>) list, handler);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener, so that is the one case handled.
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
        }
    }

}
