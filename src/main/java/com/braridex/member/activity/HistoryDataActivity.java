/*
 * Loads the merchant's cumulative statistics once at creation and shows the total consumption
 * amount, consumer count and new member count. getHistoryStatusticsData posts the stored merchant
 * ID, and its success callback reads only the first element of the returned data array. A JSON
 * error or network error shows a failure toast. formatAmount turns the amount text into a plain
 * decimal with at least one fractional digit.
 */
package com.braridex.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class HistoryDataActivity extends BaseActivity implements View.OnClickListener {


    private TextView hrt_data_todaydata_tv_history_consumeamount;
    private TextView hrt_data_todaydata_tv_history_consumecount;
    private TextView hrt_data_todaydata_tv_history_newmem;
    private TextView tv_hrt_handoutCount,tv_new_mempoint;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrt_data_historydata);
        layout= (LinearLayout) findViewById(R.id.ib_back);
        layout.setOnClickListener(this);

        hrt_data_todaydata_tv_history_consumecount= (TextView) findViewById(R.id.hrt_data_todaydata_tv_history_consumecount);//历史累计消费数量
        hrt_data_todaydata_tv_history_consumeamount= (TextView) findViewById(R.id.hrt_data_todaydata_tv_history_consumeamount);//历史累计消费金额
        hrt_data_todaydata_tv_history_newmem= (TextView) findViewById(R.id.hrt_data_todaydata_tv_history_newmem);//历史新会员数量


        getHistoryStatusticsData();

    }

    /*
    * 请求历史数据统计
    * */
    private void getHistoryStatusticsData() {
        // Both the success and the error callback hide this dialog.
        this.showProgressDialog(null);
        String merchantID =  SharedPreferencesUtil.getInstance(this).getKey("merchantID");
        VolleySingleton.getInstance(this).getRequestQueue();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("lyj",response+"....");
                hideProgressDialog();
                try {
                    String status = response.getString("status");
                    // Any status other than 1 leaves the text views as laid out and shows no
                    // toast.
                    if (status.equals("1")) {
                        JSONArray data=response.getJSONArray("data");
                        // An empty data array makes getJSONObject(0) throw JSONException, which
                        // leads to the failure toast.
                        JSONObject jsonObject=data.getJSONObject(0);
                        // sumAmount is shown with at least one decimal and the yuan suffix: "100"
                        // becomes "100.0元" and "12.5" stays "12.5元".
                        hrt_data_todaydata_tv_history_consumeamount.setText(formatAmount(jsonObject.isNull("sumAmount") ? null : jsonObject.getString("sumAmount"))+"元");
                        hrt_data_todaydata_tv_history_consumecount.setText(jsonObject.getString("consumerCount"));
                        hrt_data_todaydata_tv_history_newmem.setText(jsonObject.getString("memCount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistoryDataActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

        };
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error");
                hideProgressDialog();
                Toast.makeText(HistoryDataActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        };
        try {
            JSONObject jsonRequest = new JSONObject();
            // The stored merchant ID is sent as read, with no empty check.
            jsonRequest.put("merchantID", merchantID);
            VolleySingleton.getInstance(this).addJsonObjectRequest(
                    listener,
                    errorlistener,
                    jsonRequest,
                    "https://www.app-backend.example/CubeCoreConsole/historyData/queryHistoryData.do");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    private String formatAmount(String amount) {
        // A null or blank amount, including a JSON null mapped by the caller, is shown as zero
        // with one decimal.
        if (amount == null || amount.trim().isEmpty()) {
            return "0.0";
        }
        // Removing trailing zeros first means "12.50" keeps one decimal while "3.456" keeps all
        // three; text that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal value = new BigDecimal(amount.trim()).stripTrailingZeros();
        // toPlainString avoids exponent output such as 1E+2, which stripping zeros from 100 would
        // otherwise produce.
        return value.setScale(Math.max(1, value.scale())).toPlainString();
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is handled; it closes the screen.
        switch (v.getId())
        {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
