/*
 * Withdrawal history screen. onCreate wires the back button and calls queryRecords, which posts
 * the merchant number as a form field and shows a progress dialog until a reply or error arrives.
 * The obj array of a successful reply goes to showRecords, which turns each row into a two-line
 * list item and shows the empty view when there are no rows.
 */
package com.braridex.hyb.payment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.member.volley.VolleySingleton;
import com.braridex.hyb.payment.utils.SavedInfoUtil;
import com.braridex.net.utils.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录: 按商户号 mid 查询, 每行显示金额、申请时间和状态
 */
public class CashWithDrawRecordActivity extends BaseActivity {

    private ListView lv_record;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw_record);
        lv_record = (ListView) findViewById(R.id.lv_record);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryRecords();
    }

    private void queryRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SavedInfoUtil.getMid(this));
        showProgressDialog(null);
        VolleySingleton.getInstance(this).addMap(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the dialog closes on every outcome, including bad
                // JSON.
                hideProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // A false or missing success flag shows the server's msg and leaves the list
                    // unchanged.
                    if (!json.optBoolean("success")) {
                        ToastUtil.show(json.optString("msg"));
                        return;
                    }
                    showRecords(json.optJSONArray("obj"));
                } catch (JSONException e) {
                    // Reply text that is not a JSON object ends here with a generic message.
                    ToastUtil.show(getString(R.string.an_exception_occurred));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.show(getString(R.string.an_exception_occurred));
            }
        }, params, URL.WITHDRAW_RECORD_LIST);
    }

    private void showRecords(JSONArray rows) {
        List<Map<String, String>> data = new ArrayList<>();
        // A null array gives an empty list, which still replaces the adapter and shows the empty
        // view.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Map<String, String> item = new HashMap<>();
            // A row with money 12.50 and status X shows as "￥12.50  X"; missing fields become
            // empty text.
            item.put("title", "￥" + row.optString("money") + "  " + row.optString("status"));
            item.put("time", row.optString("applyTime"));
            data.add(item);
        }
        tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        // simple_list_item_2 shows the title in text1 and the time in text2.
        lv_record.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
